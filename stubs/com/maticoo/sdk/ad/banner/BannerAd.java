// Stand-in for the Maticoo ad SDK's banner view (com.maticoo.sdk.ad.banner.BannerAd); the ad SDK is
// not rebuilt here. A placeholder view showing "Ad" that loads at once and reports taps.
package com.maticoo.sdk.ad.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.maticoo.sdk.ad.utils.error.Error;

public class BannerAd extends TextView {
    private final String placementId;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        placementId = options.getPlacementId();
        setText("Ad");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerAdClicked(placementId);
                }
            }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    // ready with this view for a bid id, failed without one
    public void loadAd(String bidId) {
        if (TextUtils.isEmpty(bidId)) {
            listener.onBannerAdFailed(placementId, new Error(1, "no bid id"));
        } else {
            listener.onBannerAdReady(placementId, this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
