/*
 * Normalizes a style id by its length, with different length bounds for ids that contain
 * "NFT_houtu_".
 */
package com.priririx.amemori.util;

public class NFTUtils
{
    public static String CropStyleId(String mStyleType)
    {
        if (mStyleType.contains("NFT_houtu_"))
        {
            // Ids longer than 12 lose their last three characters (a 14-character id becomes 11
            // characters); lengths 11 and 12 stay as they are; shorter ids are replaced by
            // BitmapUtils.getQueenieType().
            if (mStyleType.length() > 12)
            {
                mStyleType = mStyleType.substring(0, mStyleType.length() - 3);
            }
            else if (mStyleType.length() < 11)
            {
                mStyleType = BitmapUtils.getQueenieType();
            }
        }
        else
        {
            // The same rule shifted down by two: ids longer than 10 lose three characters, lengths
            // 9 and 10 are kept, and shorter ids are replaced.
            if (mStyleType.length() > 10)
            {
                mStyleType = mStyleType.substring(0, mStyleType.length() - 3);
            }
            else if (mStyleType.length() < 9)
            {
                mStyleType = BitmapUtils.getQueenieType();
            }
        }

        return mStyleType;
    }
}
