package com.common.common.utils;

import android.content.Context;

public class DisplayUtils {

    // dp to pixels for the context's screen density, rounded
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
