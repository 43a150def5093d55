package com.priririx.amemori.util;

import android.content.Context;

import com.priririx.amemori.BaseApplication;

/**
 * The app's toast entry point; it hands on to the framework ToastUtil, which posts to the main
 * thread, so it may be called from any thread.
 */
public class ToastUtil {

    /**
     * Shown through the application context; the duration argument is not used.
     */
    public static void show(String msg, int duration) {
        // The duration is dropped, so this overload gives no choice of a long toast.
        show(BaseApplication.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        com.example.moduledframe.utils.ToastUtil.show(context, msg);
    }
}
