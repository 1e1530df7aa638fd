/*
 * Adapts a server-to-server bidding banner from the imported banner SDK to the base banner
 * adapter. preLoadBid builds a bid request once the SDK is initialized. onBidResult stores the bid
 * id and reports the price. startRequestAd loads the banner against that bid id, and the ready
 * callback caches the returned view for startShowBannerAd to attach on the UI thread. The stored
 * bid result is reused in receiveBidResult, and onFinishClearCache tears the banner down;
 * startRequestAd needs onBidResult to have run first, since it refuses to load without a request
 * id.
 */
package com.jh.bannerads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.core.MaticooAds;

import g1.BidRequestBuilder;
import g1.BidResultBidder;
import j1.AdPlatConfigHolder;
import j1.AdzConfigHolder;
import m1.AdPlatListener;
import p1.AdLogger;

import java.util.Map;

public class MaticooS2SBannerAdapter extends BaseS2SBannerAdapter {
    public static final int ADPLAT_S2S_ID = 256;
    private static final String TAG = "------ZMaticoo S2S Banner ";
    private View cacheView = null;
    private BidResultBidder resultBidder;
    private BannerAd mBannerAd;
    private String requestId;
    private String placementId;
    public MaticooS2SBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfigHolder adPlatConfig, AdzConfigHolder adzConfig, AdPlatListener adPlatListener) {
        super(viewGroup,context,adPlatConfig,adzConfig,adPlatListener);
    }
    /**
     * start bid
     * override
     */
    @Override
    public BidRequestBuilder preLoadBid() {

        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals is read as comma-separated values, with index 0 as the app id and index 1 as
        // the placement id; for example "a,b" gives app id a and placement b, while a value with
        // no comma gives one element and no bid.
        String[] str=adPlatConfig.adIdVals.split(",");
        if(str.length<2){
            return null;
        }
        // the SDK is initialized first; no bid is made until it is ready
        if(!MaticooSdkManager.getInstance().isInit()){
            // Init is started here and this call still returns null, so bid attempts made before
            // the SDK is ready are skipped; a later preLoadBid call bids once isInit reports true.
            MaticooSdkManager.getInstance().initSDK(ctx,str[0], null);
            return null;
        }
        // Kept in a field because loadBanner needs it after the bid answer arrives.
        placementId = str[1];
        long timestamp = System.currentTimeMillis();
        // The same timestamp is used for the token and sent with the request, so the two match.
        String token = MaticooAds.getBiddingToken(placementId, timestamp);
        return new BidRequestBuilder()
                .setAppId(str[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId+"")
                .setToken(token)
                .setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(BidResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder=resultBidder;
        // The bid id becomes the request id that startRequestAd checks and that loadAd uses to
        // fetch the won creative.
        requestId = resultBidder.getBidId();
        double price=resultBidder.getPrice();
        notifyBidPrice(price);
    }


    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so a non-Activity context would throw ClassCastException here.
        if(ctx==null||((Activity)ctx).isFinishing()){
            return false;
        }
        if(TextUtils.isEmpty(requestId)){
            return false;
        }
        log("startRequestAd ");
        loadBanner(placementId);
        return true;
    }

    @Override
    public void startShowBannerAd() {
        log(" startShowBannerAd ");
        if (ctx==null||((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // cacheView is only set by onBannerAdReady with a non-null view, so nothing is
                // shown or reported before a load succeeds.
                if (cacheView != null) {
                    showBannerView(cacheView);
                    notifyShowAd();
                }
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The banner is taken out of rootView before destroy, so no destroyed view stays in the
        // layout.
        if (mBannerAd != null&&rootView!=null) {
              rootView.removeView(mBannerAd);
              mBannerAd.destroy();
            mBannerAd = null;
        }
        if (cacheView != null) {
            cacheView = null;
        }
    }

    private void loadBanner(String placementId) {
        BannerAdOptions options = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();
        // A new BannerAd is created on each load and replaces mBannerAd; onFinishClearCache is
        // where the previous one is removed and destroyed.
        mBannerAd = new BannerAd(ctx, options);
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd(requestId);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {

        @Override
        public void onBannerAdReady(String s, View view) {
            // Results arriving after the base class timeout, or once the activity is finishing,
            // are dropped without any notify call.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                if (view != null) {
                    cacheView = view;
                    log("onBannerAdReady ");
                    notifyRequestAdSuccess();
                } else {
                    log("onBannerAdFailed ");
                    notifyRequestAdFail("view is null");
                }
            }
        }

        @Override
        public void onBannerAdShow(String s) {
            log("onBannerAdShow ");
        }

        @Override
        public void onBannerAdShowFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {

        }

        @Override
        public void onBannerAdClicked(String s) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error adError) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                String errMsg = "";
                if (adError != null) {
                    errMsg = "errcode: " + adError.getCode() + " errMsg: " + adError.getMessage();
                }
                log("onBannerAdFailed " + errMsg);
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onBannerAdClosed(String s) {
        }
    };


    private void showBannerView(final View view) {
        // A View can have only one parent, and adding an attached view again would throw, so it is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addAdView(view);
    }
    private void log(String msg){
        String logMsg=adPlatConfig.platId+TAG;
        AdLogger.LogDByDebug(logMsg+msg);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String currency, Map<String, Object> otherInfo) {
        super.receiveBidResult(isWin, price, currency, otherInfo);
        // Without a stored bid result there are no win or loss urls to pass on, so the outcome is
        // not forwarded.
        if(resultBidder==null){
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),price,currency);
    }
}
