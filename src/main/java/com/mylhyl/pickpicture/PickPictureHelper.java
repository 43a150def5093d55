/*
 * readPicture calls onStart synchronously, then one background thread queries MediaStore and
 * groups picture paths by parent folder in first-seen order. It sends a folder summary list to
 * PickPictureHandler, and each summary's index matches the index of its paths in mChildPathLists.
 */
package com.mylhyl.pickpicture;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's JPEG and PNG pictures from MediaStore on a worker thread and groups them by
 * folder. The result reaches the callback on the thread that called readPicture.
 */
public class PickPictureHelper {
    /**
     * Written by the worker thread while it builds the summaries, one list per folder in summary
     * order.
     */
    private final List<List<String>> mChildPathLists = new ArrayList<>();

    private PickPictureHelper() {
    }

    public static PickPictureHelper readPicture(Context context, PickPictureCallback callback) {
        PickPictureHelper helper = new PickPictureHelper();
        callback.onStart();
        helper.scan(context.getApplicationContext(), new PickPictureHandler(callback));
        return helper;
    }

    /**
     * The pictures of the folder at this index of the list given to onSuccess, newest first.
     */
    public List<String> getChildPathList(int folderIndex) {
        // Valid only after the scan has delivered its list; an index out of range throws
        // IndexOutOfBoundsException.
        return mChildPathLists.get(folderIndex);
    }

    private void scan(final Context context, final PickPictureHandler handler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Rows come newest-modified first, so folders enter the map in the order of
                    // their newest picture.
                    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                    // query can return null, and that case is reported the same way as an
                    // exception.
                    if (cursor == null) {
                        handler.sendEmptyMessage(PickPictureHandler.SCAN_ERROR);
                        return;
                    }
                    Map<String, List<String>> groups = new LinkedHashMap<>();
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // For example, /sdcard/DCIM/Camera/a.jpg groups under /sdcard/DCIM/Camera,
                        // and that folder's summary is named Camera.
                        String folder = new File(path).getParent();
                        List<String> paths = groups.get(folder);
                        if (paths == null) {
                            paths = new ArrayList<>();
                            groups.put(folder, paths);
                        }
                        paths.add(path);
                    }
                    cursor.close();
                    List<PictureTotal> totals = new ArrayList<>();
                    for (Map.Entry<String, List<String>> group : groups.entrySet()) {
                        List<String> paths = group.getValue();
                        Collections.sort(paths, new SortPictureList());
                        PictureTotal total = new PictureTotal();
                        total.setFolderName(new File(group.getKey()).getName());
                        // A group is created only when a path is added to it, so element 0 always
                        // exists.
                        total.setTopPicturePath(paths.get(0));
                        totals.add(total);
                        mChildPathLists.add(paths);
                    }
                    handler.sendMessage(handler.obtainMessage(PickPictureHandler.SCAN_OK, totals));
                } catch (RuntimeException e) {
                    // Runtime exceptions, such as a SecurityException when storage permission is
                    // missing, are caught here and sent as SCAN_ERROR.
                    handler.sendEmptyMessage(PickPictureHandler.SCAN_ERROR);
                }
            }
        }.start();
    }
}
