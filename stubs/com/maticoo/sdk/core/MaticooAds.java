// Stand-in for the Maticoo ad SDK's entry point (com.maticoo.sdk.core.MaticooAds); the ad SDK is not
// rebuilt here. Only what the code calls: init with its callback and the bidding token.
package com.maticoo.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.utils.error.Error;

public class MaticooAds {

    public interface InitCallback {
        void onSuccess();

        void onError(Error error);
    }

    // answers success on the main thread
    public static void init(Context context, String appId, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    // the token is made from the placement and the timestamp it was asked with
    public static String getBiddingToken(String placementId, long timestamp) {
        return placementId + ":" + timestamp;
    }
}
