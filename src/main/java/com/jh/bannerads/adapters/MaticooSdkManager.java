package com.jh.bannerads.adapters;

import android.content.Context;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import p1.AdLogger;

/**
 * Starts the Maticoo SDK once per app and remembers when it is ready.
 */
public class MaticooSdkManager {
    private static final MaticooSdkManager instance = new MaticooSdkManager();
    private boolean isInit;

    public static MaticooSdkManager getInstance() {
        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    // listener may be null; it hears the SDK's answer after the manager
    public void initSDK(Context context, String appId, final MaticooAds.InitCallback listener) {
        MaticooAds.init(context, appId, new MaticooAds.InitCallback() {
            @Override
            public void onSuccess() {
                AdLogger.LogDByDebug("Maticoo initSDK onSuccess");
                isInit = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Error error) {
                AdLogger.LogDByDebug("Maticoo initSDK onError " + error.getMessage());
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
