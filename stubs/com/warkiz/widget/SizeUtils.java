// Stands in for IndicatorSeekBar's com.warkiz.widget.SizeUtils: dp to pixel conversion.
package com.warkiz.widget;

import android.content.Context;

public class SizeUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
