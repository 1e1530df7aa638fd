// Stand-in for the Maticoo ad SDK's banner callbacks (com.maticoo.sdk.ad.banner.BannerAdListener);
// the ad SDK is not rebuilt here.
package com.maticoo.sdk.ad.banner;

import android.view.View;

import com.maticoo.sdk.ad.utils.error.Error;

public interface BannerAdListener {
    void onBannerAdReady(String placementId, View view);

    void onBannerAdShow(String placementId);

    void onBannerAdShowFailed(String placementId, Error error);

    void onBannerAdClicked(String placementId);

    void onBannerAdFailed(String placementId, Error error);

    void onBannerAdClosed(String placementId);
}
