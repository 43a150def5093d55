package com.priririx.amemori;

import android.app.Application;
import android.content.Context;

import com.example.moduledframe.utils.spfkey.SPfUtil;

/**
 * Holds the application context for code that has none of its own, and sets up SPfUtil.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before SPfUtil.init, so both are ready before any other component
        // starts.
        context = getApplicationContext();
        SPfUtil.init(context);
    }

    public static Context getContext() {
        // This is null until onCreate has run.
        return context;
    }
}
