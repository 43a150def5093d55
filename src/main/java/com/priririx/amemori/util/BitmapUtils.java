package com.priririx.amemori.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;

import com.priririx.amemori.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

public class BitmapUtils {
    private static final Random RANDOM = new Random();

    /**
     * Blocking download; null when the picture cannot be fetched or decoded.
     */
    public static Bitmap returnBitMap(String url) {
        // A malformed url also ends in the catch and gives null.
        try {
            // Blocks the calling thread; Android forbids network calls on the main thread.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // An error status such as 404 makes getInputStream throw IOException, so the result is
            // null.
            InputStream in = conn.getInputStream();
            try {
                // decodeStream gives null, not an exception, when the bytes are not a picture.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap downloadBitmapFromUrlDirectly(String url) {
        return returnBitMap(url);
    }

    /**
     * Writes the bitmap as a JPEG into the cache folder.
     */
    public static File saveFile(Bitmap bitmap) throws IOException {
        // The cache folder may be cleared by the system, so the file is short-lived.
        File file = new File(BaseApplication.getContext().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG keeps no alpha channel, so transparent areas do not survive.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // NO_WRAP keeps the result on one line, without a newline every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null for an empty string or one that is not a Base64 picture.
     */
    public static Bitmap stringToBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // An empty or non-picture byte array gives null here; bad Base64 throws and is caught
            // below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Blurs by shrinking the picture by the radius and scaling it back up with filtering.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // E.g. 1000x600 with radius 25 shrinks to 40x24, then back to 1000x600; Math.max keeps
        // each side at least 1. The radius must be above 0.
        int width = Math.max(1, Math.round(bitmap.getWidth() / radius));
        int height = Math.max(1, Math.round(bitmap.getHeight() / radius));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * A file Uri gives its own file; any other Uri is copied into the cache folder.
     */
    public static File uriToFileApiQ(Uri uri, Context context) throws IOException {
        if ("file".equals(uri.getScheme())) {
            // No copy is made; deleting the returned file deletes the original.
            return new File(uri.getPath());
        }
        // The copy is named .jpg whatever the source type.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Decodes the picture scaled down by powers of two until its longer side is at most 1920.
     */
    public static Bitmap ImageSizeCompress(Uri uri, Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the size; no pixels are allocated.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // E.g. 5000x3000: 5000, 2500, then 1250 at sample 4, which decodes about 1250x750. An
            // unreadable size leaves -1, so sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1920) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Where the cropper writes its result: a new file in the cache folder.
     */
    public static Uri setUriPath(Context context) {
        // Only a path; the file is not created here.
        return Uri.fromFile(new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * A picture of random coloured blocks, written into the cache folder, as the source of a
     * random NFT; returns its path.
     */
    public static String Random(Context context) {
        // 512 is a multiple of 64, so the loops fill an 8x8 grid with no partial edge.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int x = 0; x < 512; x += 64) {
            for (int y = 0; y < 512; y += 64) {
                paint.setColor(Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256)));
                canvas.drawRect(x, y, x + 64, y + 64, paint);
            }
        }
        try {
            return saveFile(bitmap).getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty path means the save failed.
            return "";
        }
    }

    /**
     * A random style from one of the three NFT families.
     */
    public static String getType() {
        switch (RANDOM.nextInt(3)) {
            case 0:
                return getNFT_SHOUHUI();
            case 1:
                return getNFT_CG4();
            default:
                return getNFT_HOUTU();
        }
    }

    public static String getQueenieType() {
        return getNFT_HOUTU();
    }

    public static String getNFT_CG4() {
        return randomStyle("NFT_CG4_");
    }

    public static String getNFT_HOUTU() {
        return randomStyle("NFT_houtu_");
    }

    public static String getNFT_SHOUHUI() {
        return randomStyle("NFT_shouhui_");
    }

    /**
     * The family prefix and a two-digit number from 01 to 10, e.g. "NFT_houtu_07".
     */
    private static String randomStyle(String prefix) {
        // Locale.US keeps the padded digits ASCII in every locale.
        return prefix + String.format(Locale.US, "%02d", RANDOM.nextInt(10) + 1);
    }
}
