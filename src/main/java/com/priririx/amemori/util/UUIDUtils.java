package com.priririx.amemori.util;

import android.content.Context;

import com.example.moduledframe.utils.spfkey.SPfUtil;

import java.util.UUID;

public class UUIDUtils {

    /**
     * The id saved under "deviceId" by an earlier start, else a new random UUID; MainActivity
     * saves the result, so it stays the same across runs.
     */
    public static String getDeviceId(Context context) {
        // An empty value means no id was saved yet; the new id is not stored here, so two calls
        // before it is saved give different ids.
        String deviceId = SPfUtil.getInstance().getString("deviceId");
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
