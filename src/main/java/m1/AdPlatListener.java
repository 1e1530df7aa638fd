package m1;

import com.jh.bannerads.adapters.BaseS2SBannerAdapter;

/**
 * What an S2S banner adapter reports to the mediation layer.
 */
public interface AdPlatListener {
    void onBidPrice(BaseS2SBannerAdapter adapter, double price);

    void onRequestAdSuccess(BaseS2SBannerAdapter adapter);

    void onRequestAdFail(BaseS2SBannerAdapter adapter, String msg);

    void onShowAd(BaseS2SBannerAdapter adapter);

    void onClickAd(BaseS2SBannerAdapter adapter);
}
