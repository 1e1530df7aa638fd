// Plain stand-in for the ad-consent SDK (com.google.ads.consent), which is not rebuilt here.
// It answers from the device's country (its default locale) and keeps the answer in SharedPreferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import consent.ConsentUpdateListener;

public class ConsentInformation {
    // The EEA: the EU members, Iceland, Liechtenstein and Norway.
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");
    static final String KEY_IN_EEA = "in_eea";
    private static ConsentInformation instance;
    private Context context;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    static boolean isEeaCountry() {
        return EEA_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ads_consent", Context.MODE_PRIVATE);
    }

    // Answers on the main thread: onUpdated(in the EEA), or onFailed when no publisher id is given.
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentUpdateListener listener) {
        final boolean noId = publisherIds == null || publisherIds.length == 0 || TextUtils.isEmpty(publisherIds[0]);
        final Context appContext = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noId) {
                    listener.onFailed("no publisher id");
                    return;
                }
                boolean inEea = isEeaCountry();
                prefs(appContext).edit().putBoolean(KEY_IN_EEA, inEea).apply();
                listener.onUpdated(inEea);
            }
        });
    }
}
