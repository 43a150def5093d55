package com.priririx.amemori.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.priririx.amemori.contract.ShareContentType;

import java.io.File;

public class Share2FileUtil {

    /**
     * A Uri other apps may read: below Android N the file Uri; from N on the file's MediaStore
     * content Uri when its path is indexed, else a FileProvider Uri. Null if the file is missing.
     */
    public static Uri getFileUri(Context context, @ShareContentType String shareContentType, File file) {
        if (!file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        Uri table = getContentTable(shareContentType);
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
                }
            } finally {
                cursor.close();
            }
        }
        // Q and later refuse a MediaStore row written with its file path (_data); the file is
        // then served through the app's FileProvider.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".share_provider", file);
    }

    private static Uri getContentTable(String shareContentType) {
        if (ShareContentType.IMAGE.equals(shareContentType)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (ShareContentType.VIDEO.equals(shareContentType)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (ShareContentType.AUDIO.equals(shareContentType)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Files.getContentUri("external");
    }
}
