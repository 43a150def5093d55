/*
 * Makes an upright copy of a picture. It reads the rotation from the file's EXIF data, rotates the
 * decoded bitmap by that amount and saves the result as a new file.
 */
package com.priririx.amemori.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageCompressUtils {

    /**
     * The EXIF rotation of the picture: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) throws IOException {
        // A missing tag falls back to ORIENTATION_NORMAL, and that value and the mirrored
        // orientations all return 0.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Writes an upright JPEG copy of the picture into the cache folder and returns its path.
     */
    public static String compressBmpFromBmp(String path) throws IOException {
        int degree = readPictureDegree(path);
        // decodeFile ignores EXIF orientation and loads the full-size picture, so the rotation has
        // to be applied by hand below.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The saved JPEG carries no EXIF rotation, so the pixels themselves must already be
        // upright.
        return BitmapUtils.saveFile(rotated).getPath();
    }
}
