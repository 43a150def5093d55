// Stands in for Androids' cn.forward.androids.utils.ImageUtils: decodes a picture file.
package cn.forward.androids.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Decodes the file at its full size, so points given in the picture's pixels land where they
     * belong; null when the file is not a picture.
     */
    public static Bitmap createBitmapFromPath(String path, Context context) {
        return BitmapFactory.decodeFile(path);
    }
}
