/*
 * Bitmap helpers: one rescales a bitmap to an exact width and height, and the other joins two
 * bitmaps side by side into a new ARGB_8888 bitmap.
 */
package com.priririx.amemori.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class HistoryUtil
{
    public static Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight)
    {
        // 获得图片的宽高.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        // Each axis scales on its own, so the aspect ratio is not kept: resizing 200x100 to
        // 100x100 gives scaleWidth 0.5 and scaleHeight 1.0.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }


    //横向
    public static Bitmap newBitmap(Bitmap bit1, Bitmap bit2)
    {
        // The height comes from bit1 alone, so any part of a taller bit2 below that height is cut
        // off.
        Bitmap bt = Bitmap.createBitmap(bit1.getWidth() + bit2.getWidth(), bit1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bt);

        canvas.drawBitmap(bit1, 0, 0, null);
        canvas.drawBitmap(bit2, bit1.getWidth(), 0, null);

        return bt;
    }

}
