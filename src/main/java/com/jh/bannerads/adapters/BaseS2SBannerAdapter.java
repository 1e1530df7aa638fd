package com.jh.bannerads.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

import adconfig.AdTypes;
import adstats.AdShowCounter;
import g1.BidRequestBuilder;
import g1.BidResultBidder;
import j1.AdPlatConfigHolder;
import j1.AdzConfigHolder;
import m1.AdPlatListener;
import p1.AdLogger;

import java.util.Map;

/**
 * Base of the server-to-server banner adapters: the mediation layer asks for a bid request
 * (preLoadBid), hands in the bid answer (onBidResult), then loads, shows and clears the ad; the
 * adapter reports back through the AdPlatListener.
 */
public abstract class BaseS2SBannerAdapter {
    protected ViewGroup rootView;
    protected Context ctx;
    protected AdPlatConfigHolder adPlatConfig;
    protected AdzConfigHolder adzConfig;
    protected AdPlatListener adPlatListener;
    // set by the mediation layer when the request ran out of time
    protected boolean isTimeOut;

    public BaseS2SBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfigHolder adPlatConfig, AdzConfigHolder adzConfig, AdPlatListener adPlatListener) {
        this.rootView = viewGroup;
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
        this.adzConfig = adzConfig;
        this.adPlatListener = adPlatListener;
    }

    public abstract BidRequestBuilder preLoadBid();

    public abstract void onBidResult(BidResultBidder resultBidder);

    public abstract boolean startRequestAd();

    public abstract void startShowBannerAd();

    public abstract void onFinishClearCache();

    // the auction's outcome; the adapters send the win or loss notice themselves
    public void receiveBidResult(boolean isWin, double price, String currency, Map<String, Object> otherInfo) {
        AdLogger.LogDByDebug(adPlatConfig.platId + " receiveBidResult isWin: " + isWin + " price: " + price + " currency: " + currency);
    }

    protected void notifyBidPrice(double price) {
        adPlatListener.onBidPrice(this, price);
    }

    protected void notifyRequestAdSuccess() {
        adPlatListener.onRequestAdSuccess(this);
    }

    protected void notifyRequestAdFail(String msg) {
        adPlatListener.onRequestAdFail(this, msg);
    }

    // counted under the banner's show key, which AdRequestBuilder.getDbtClickURL reads for "ban"
    protected void notifyShowAd() {
        AdShowCounter.getInstance().addNumCount(AdTypes.ADS_TYPE_BANNER + "_521_show");
        adPlatListener.onShowAd(this);
    }

    protected void notifyClickAd() {
        adPlatListener.onClickAd(this);
    }

    /**
     * Fires nurl on a win or lurl on a loss as a GET, with the ${AUCTION_PRICE} and
     * ${AUCTION_CURRENCY} macros replaced; an empty url fires nothing.
     */
    protected void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String currency) {
        String url = isWin ? nurl : lurl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.replace("${AUCTION_PRICE}", String.valueOf(price)).replace("${AUCTION_CURRENCY}", String.valueOf(currency));
        final String noticeUrl = url;
        StringRequest request = new StringRequest(noticeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AdLogger.LogDByDebug("notifyDisplayWinner onResponse " + noticeUrl);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AdLogger.LogDByDebug("notifyDisplayWinner onErrorResponse " + error);
            }
        });
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);
    }

    // puts the ad view into rootView, centred
    protected void addAdView(View view) {
        if (rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rootView.addView(view, params);
        } else {
            rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
