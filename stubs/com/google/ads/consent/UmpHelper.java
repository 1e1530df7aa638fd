// Plain stand-in for Google's UMP consent SDK, which is not rebuilt here and has no form: it answers
// from the same country rule as ConsentInformation and grants no consent inside the EEA.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

public class UmpHelper {
    private static final UmpHelper instance = new UmpHelper();
    private UmpResultListener listener;

    public static UmpHelper getInstance() {
        return instance;
    }

    public void setUmpResultListener(UmpResultListener listener) {
        this.listener = listener;
    }

    // On the main thread: 1 outside the EEA, 0 inside (no form shown, nothing granted).
    public void showGDPRInLauncher(Context context, final NewGDPRDelegate delegate) {
        final int result = isLocationInEur(context) ? 0 : 1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onComplete(0, result, result == 1 ? "not in the EEA" : "no UMP form here");
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void showPrivacyOptionsForm(Context context) {
        Log.d("UmpHelper", "no privacy options form here");
    }

    public boolean isLocationInEur(Context context) {
        return ConsentInformation.isEeaCountry();
    }

    // Outside the EEA no consent is needed; inside, no consent is granted here.
    public boolean getUserConsent(Context context) {
        return !isLocationInEur(context);
    }
}
