package com.priririx.amemori.util;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.BuildConfig;
import com.priririx.amemori.contract.AmemoriKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getBaseAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * True while the rewards dialog has not been shown today. A new day, kept under
     * TODAY_TIME_DAY, clears the is_open_reward flag that ShareRewardsDialog sets when shown.
     */
    public static boolean isStartReward() {
        // Locale.US keeps the date in ASCII digits whatever the device language, so the stored
        // value still compares equal after a language change.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Anything other than today's date, including nothing stored, counts as a new day.
        if (!today.equals(SPfUtil.getInstance().getString(AmemoriKey.TODAY_TIME_DAY))) {
            SPfUtil.getInstance().setString(AmemoriKey.TODAY_TIME_DAY, today);
            SPfUtil.getInstance().setBoolean(AmemoriKey.IS_OPEN_REWARD, false);
        }
        return !SPfUtil.getInstance().getBoolean(AmemoriKey.IS_OPEN_REWARD);
    }
}
