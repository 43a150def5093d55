/*
 * Downloads an image by URL on a new background thread, writes it as a JPEG into an "amemori"
 * folder under the public Pictures directory, and reports the saved path or a failure through an
 * optional callback. Each download thread calls one of the save methods, which records the target
 * file in the thread-local slot. The same thread then reads that slot in its finally block to
 * choose between success and failure. The first pair of methods also asks the media scanner to
 * index the file, while the "Tow" pair does not send that broadcast. deleteFile works on its own.
 */
package com.priririx.amemori.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds the file written by the most recent save on each thread, so concurrent downloads each
 * report their own path.
 */
public class FileUtil {
    private static final ThreadLocal<File> currentFile = new ThreadLocal<>();

    /**
     *
     * @param context
     * @param imgUrl                图片的url
     * @param callBack              回调监听 传 null 则不进行回调
     */
    public static void startDownload(final Context context, final String imgUrl, final ImageDownLoadCallBack callBack) {
        // A new thread per call keeps the blocking Glide get() off the caller's thread, so the
        // callback also runs on this worker thread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // SIZE_ORIGINAL on both axes asks Glide for the image at its full decoded size
                    // instead of a size fitted to a view; get() blocks until the image loads or
                    // throws.
                    bitmap = Glide.with(context).asBitmap().load(imgUrl).into(ViewTarget.SIZE_ORIGINAL,
                            ViewTarget.SIZE_ORIGINAL).get();//这可能抛出异常

                    if (bitmap != null) {
                        saveImageToGallery(context, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This reports in every case: a failed load leaves bitmap null, and the &&
                    // then stops before currentFile.get() is read, so the slot that was never set
                    // on this new thread is not dereferenced on that path.
                    if (callBack != null) {
                        // A failed write deletes its file, so it is reported as a failure.
                        if (bitmap != null && currentFile.get().exists()) {
                            callBack.onDownLoadSuccess(currentFile.get().getAbsolutePath());
                        } else {
                            callBack.onDownLoadFailed();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Both methods are called from the download thread, not from the thread that started the
     * download.
     */
    public interface ImageDownLoadCallBack {
        //下载成功
        void onDownLoadSuccess(String imgCachePath);

        //下载失败
        void onDownLoadFailed();
    }

    //保存文件到指定路径
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "amemori");
        // mkdirs also creates any missing parent folders; its result is ignored, so a failure here
        // shows up later as FileNotFoundException when the stream is opened.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name is the current epoch time in milliseconds plus ".jpg", so a save made in a
        // later millisecond gets a new file.
        String fileName = System.currentTimeMillis() + ".jpg";
        // Assigned before writing; a failed write deletes the file at this path.
        currentFile.set(new File(appDir,fileName));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile.get());
            // Quality 100 is the maximum for JPEG; any alpha channel is dropped by this format.
            // compress returns false when the stream's write fails.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("image not written");
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            currentFile.get().delete();
        } finally {
            // Closing in finally releases the file handle whether the write succeeded or threw.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentFile.get().getPath()))));
    }


    /**
     *
     * @param context
     * @param imgUrl                图片的url
     * @param callBack              回调监听 传 null 则不进行回调
     */
    public static void startDownloadTow(final Context context, final String imgUrl, final ImageDownLoadCallBack callBack) {
        // Follows the same flow as startDownload but saves through saveImageToGalleryTow, which
        // does not notify the media scanner.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(context).asBitmap().load(imgUrl).into(ViewTarget.SIZE_ORIGINAL,
                            ViewTarget.SIZE_ORIGINAL).get();//这可能抛出异常

                    if (bitmap != null) {
                        saveImageToGalleryTow(context, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callBack != null) {
                        if (bitmap != null && currentFile.get().exists()) {
                            callBack.onDownLoadSuccess(currentFile.get().getAbsolutePath());
                        } else {
                            callBack.onDownLoadFailed();
                        }
                    }
                }
            }
        }.start();
    }


    //保存文件到指定路径
    public static void saveImageToGalleryTow(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "amemori");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Uses the same naming and thread-local bookkeeping as saveImageToGallery; the path stored
        // here is the one startDownloadTow passes to its callback.
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile.set(new File(appDir,fileName));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile.get());
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("image not written");
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            currentFile.get().delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     *            被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // isFile() is false for directories and for paths that don't exist, so both return false
        // without any delete being attempted.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
}
