// Stands in for ImageSelector's ISFileProvider: lets the camera app write the picture file through
// a content Uri (authority <package>.image_provider). Manifest: <provider
// android:name="com.yuyh.library.imgsel.utils.ISFileProvider"
// android:authorities="com.priririx.amemori.image_provider" android:exported="false"
// android:grantUriPermissions="true" />
package com.yuyh.library.imgsel.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.yuyh.library.imgsel.ui.ISCameraActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Turns a file's name into a content Uri under the package's image_provider authority, and opens
 * that name back, in the requested mode, inside the folder ISCameraActivity.photoDir returns; the
 * other operations return null or zero.
 */
public class ISFileProvider extends ContentProvider {

    public static Uri uriFor(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".image_provider")
                .appendPath(file.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(ISCameraActivity.photoDir(getContext()), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
