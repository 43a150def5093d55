package com.example.moduledframe.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class StatusCompat {

    /** Sets the status bar to the colour resource colorResId. */
    public static void setStatusBarColors(Activity activity, int colorResId) {
        // colorResId is a colour resource id, not a colour value. setStatusBarColor needs API 21
        // or later.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }
}
