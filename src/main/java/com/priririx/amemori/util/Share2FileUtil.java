package com.priririx.amemori.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.priririx.amemori.contract.ShareContentType;

import java.io.File;

public class Share2FileUtil {

    /**
     * A Uri other apps may read: below Android N the file Uri; from N on the file's MediaStore
     * content Uri, found by its path or added, else the file Uri. Null if the file is missing.
     */
    public static Uri getFileUri(Context context, @ShareContentType String shareContentType, File file) {
        // Checked first, so a missing file never gets a MediaStore row added for it.
        if (!file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        Uri table = getContentTable(shareContentType);
        String path = file.getAbsolutePath();
        // Looks up a row by its DATA path first, so sharing the same file again reuses that row
        // rather than inserting a second one.
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
                }
            } finally {
                // Runs on every path, including the early return above.
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(table, values);
        } catch (IllegalArgumentException e) {
            // From Android 10 on MediaStore refuses a _data value ("Mutation of _data is not
            // allowed"); the file Uri is used then, with the VM policy that forbids it cleared.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // A null from insert also falls back to the file Uri.
        return uri != null ? uri : Uri.fromFile(file);
    }

    private static Uri getContentTable(String shareContentType) {
        if (ShareContentType.IMAGE.equals(shareContentType)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (ShareContentType.VIDEO.equals(shareContentType)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (ShareContentType.AUDIO.equals(shareContentType)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        // Any other type, null included, uses the generic files table.
        return MediaStore.Files.getContentUri("external");
    }
}
