/*
 * Fetches a URL into a file in the background and reports progress, success or failure to a
 * listener. download() queues the request on one shared OkHttpClient and returns at once, and the
 * reply is then streamed to the file in 8 KiB chunks.
 */
package com.priririx.amemori.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with OkHttp. The listener is called on OkHttp's worker thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Builds the single instance on the first call and returns it afterwards, so every download
     * shares one client.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, String saveDir, String fileName, final OnDownloadListener listener) {
        // FileOutputStream truncates an existing file with this name, so a new download replaces
        // it.
        final File file = new File(saveDir, fileName);
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException so that it reaches
                    // onDownloadFailed through the same catch as a read error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength() is -1 when the server sends no length, and the total > 0
                    // check below then skips progress reports.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            if (total > 0) {
                                // sum * 100 is computed as a long before the cast, so large files
                                // do not overflow; for example, 250 of 1000 bytes gives 25.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // Success is reported only after the file stream is closed, so the listener
                    // gets a complete file.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                } finally {
                    // Closing the response in every path also closes the body stream that was read
                    // above.
                    response.close();
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
