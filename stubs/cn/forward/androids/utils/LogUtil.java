// Stands in for Androids' cn.forward.androids.utils.LogUtil: logging helper.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
