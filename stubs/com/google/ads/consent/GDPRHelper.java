// Plain stand-in for the ad-consent SDK (com.google.ads.consent), which is not rebuilt here.
// It reads the location that ConsentInformation recorded and the choice kept in ConsentStore.
package com.google.ads.consent;

import android.content.Context;

import consent.ConsentStore;

public class GDPRHelper {
    private static final String KEY_LAUNCHER_SHOWN = "launcher_act_show";
    private static final GDPRHelper instance = new GDPRHelper();

    public static GDPRHelper getInstance() {
        return instance;
    }

    // True until the launcher flag is saved or a request found the device outside the EEA.
    public boolean needRequestGDPRInfo(Context context) {
        return !ConsentInformation.prefs(context).getBoolean(KEY_LAUNCHER_SHOWN, false)
                && isRequestLocationInEeaOrUnknown(context);
    }

    // True unless a request found the device outside the EEA.
    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        return ConsentInformation.prefs(context).getBoolean(ConsentInformation.KEY_IN_EEA, true);
    }

    // Outside the EEA no consent is needed; inside, personal ads need the user's yes.
    public boolean isAllowShowPersonalAds(Context context) {
        if (!isRequestLocationInEeaOrUnknown(context)) {
            return true;
        }
        int code = ConsentStore.getInstance().getStateCode(context);
        return code == 12 || code == 2;
    }

    public boolean needInitSDK(Context context) {
        return isAllowShowPersonalAds(context);
    }

    public void saveLauncherActShowFlag(Context context) {
        ConsentInformation.prefs(context).edit().putBoolean(KEY_LAUNCHER_SHOWN, true).apply();
    }
}
