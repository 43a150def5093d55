/*
 * Wraps one private SharedPreferences file behind a static instance that each init call replaces.
 * Reads return fixed defaults for missing keys, and writes use apply, which saves to disk
 * asynchronously.
 */
package com.example.moduledframe.utils.spfkey;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide SharedPreferences; init(Context) is called by the Application before any use.
 */
public final class SPfUtil {

    private static SPfUtil instance;
    private final SharedPreferences sp;

    private SPfUtil(Context context) {
        sp = context.getSharedPreferences("SPfUtil", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SPfUtil(context.getApplicationContext());
    }

    /**
     * Null until init has run, so callers must not use it earlier.
     */
    public static SPfUtil getInstance() {
        return instance;
    }

    /** The stored value, or "" when there is none. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
