package com.common.common;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallHelper {
    private static final String PREFS = "install_info";
    private static final String KEY_VERSION = "installVersion";

    /**
     * The app's version name at first install: the running version, kept on the first call.
     */
    public static synchronized String getInstallVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String version = prefs.getString(KEY_VERSION, null);
        if (version == null) {
            version = AppHelper.getVersionName(context);
            prefs.edit().putString(KEY_VERSION, version).apply();
        }
        return version;
    }
}
