package com.example.moduledframe.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Uses the simple class name of owner as the tag. */
    public static void i(Object owner, String msg) {
        // owner must not be null, because the tag comes from its class.
        Log.i(owner.getClass().getSimpleName(), msg);
    }
}
