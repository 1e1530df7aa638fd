/*
 * Renders a server-to-server bid banner whose creative arrives inside the bid response, either as
 * HTML markup in a WebView or as an image fetched with Volley, and fires its impression and click
 * tracker urls itself. preLoadBid builds the request from the configured ids, and onBidResult
 * keeps the media bean and reports the price. startRequestAd renders the creative on the UI thread
 * and reports success once a banner layout exists, and startShowBannerAd places that layout into
 * rootView. bannerLayout, bidMediaBean, the Volley queue and the two tracking flags are shared
 * across these steps, so they must run in that order; onFinishClearCache releases the layout,
 * WebView and pending image request.
 */
package com.jh.bannerads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.DisplayUtils;
import com.common.common.utils.FormatUtil;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.safedk.android.utils.Logger;

import g1.BidRequestBuilder;
import g1.BidResultBidder;
import j1.AdPlatConfigHolder;
import j1.AdzConfigHolder;
import m1.AdPlatListener;
import p1.AdLogger;

import java.util.Map;

public class SmaatoS2SBannerAdapter extends BaseS2SBannerAdapter{

    public static final int ADPLAT_S2S_ID = 886;//adplat id
    private BidResultBidder resultBidder;
    private RelativeLayout bannerLayout;
    /**
     * Volley queue set in startRequestAd; while it is null, image loads fail and tracker requests
     * are skipped.
     */
    private VolleySingleton singleton;
    private ImageRequest mImageRequest;

    private BidMediaBean bidMediaBean;
    /**
     * Set when a creative is ready and cleared by trackShow, so impression trackers fire at most
     * once per rendered creative.
     */
    private boolean canTrackShow;
    /**
     * Set by doShow and cleared by trackClick, so click trackers fire only after a show, and at
     * most once per show.
     */
    private boolean canTrackClick;


    public SmaatoS2SBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfigHolder adPlatConfig, AdzConfigHolder adzConfig, AdPlatListener adPlatListener) {
        super(viewGroup,context, adPlatConfig,adzConfig,adPlatListener);
    }

    // puts the prepared banner into the root view and fires the impression trackers
    private void doShow(){

        if (rootView != null) {
            // Existing children are cleared so the banner is the only view in rootView.
            rootView.removeAllViews();
            // Width wraps the content, and height is fixed at 50 dp converted to pixels with
            // DisplayUtils.dip2px; the banner is centered in the parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(UserApp.curApp(), 50));
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(params);
                rootView.addView(bannerLayout);
            }

        }
        notifyShowAd();
        // Click tracking is armed here, so a click before any show fires no click trackers.
        canTrackClick = true;
        trackShow();
    }

    // opens the click url and fires the click trackers
    private void doClick(Uri uri){
        try{
            // ACTION_VIEW lets the system pick an app that handles the url.
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            if(ctx != null){
                startContextActivity(ctx,intent);
                notifyClickAd();
                trackClick();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // renders the html markup in a WebView
    private void renderWebViewBanner(){

        // The media content holds the HTML markup; empty or null markup reports failure straight
        // away.
        String adMarkup = bidMediaBean.getMediaContent();
        if (!TextUtils.isEmpty(adMarkup)){
            WebView  webView = new WebView(ctx);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            // JavaScript, DOM storage and automatic window opening are enabled so that scripted
            // markup can run.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);
            // setMixedContentMode exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    log("onReceivedSslError " + sslError.toString());
                    // The super call keeps the default WebViewClient handling, which cancels the
                    // load after the error is logged.
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }

                // every navigation inside the banner is handled as a click
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    log(" shouldOverrideUrlLoading Url " + s);
                    if(!TextUtils.isEmpty(s)){
                        Uri uri = Uri.parse(s);
                        doClick(uri);
                    }

                    // Returning true stops the WebView from navigating itself, so the banner page
                    // stays in place while the url opens externally.
                    return true;
                }
            });

            bannerLayout = new RelativeLayout(ctx);
            // The creative is sized 320 by 50 dp inside the wrapper layout that doShow later
            // positions.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(ctx,320), DisplayUtils.dip2px(ctx, 50));
            bannerLayout.addView(webView,params);
            // Null base and history urls; the markup is loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL(null,adMarkup,"text/html","utf-8",null);
            canTrackShow = true;
            // Success is reported as soon as loading starts, not when the page finishes, because
            // onPageFinished does nothing.
            notifyRequestAdSuccess();
            log(" webView");

        } else {
            notifyRequestAdFail("");
        }
    }

    // loads the banner image
    private void renderImageBanner(){
        String imgUrl = bidMediaBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // maxWidth and maxHeight of 0 make Volley keep the decoded size, and RGB_565 is used
            // as the bitmap config.
            mImageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(final Bitmap bitmap) {
                    if (bitmap != null) {
                        log(" onResponse 请求图片成功");
                        initImageBannerView(bitmap, bidMediaBean);
                    } else {
                        log(" onResponse 请求图片错误");
                        notifyRequestAdFail("image null");
                    }
                }

            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    log(" onResponse 请求图片错误");
                    notifyRequestAdFail("image null");
                }
            });

            // Without the queue the image cannot be fetched, so failure is reported at once.
            if(singleton != null){
                singleton.addToRequestQueue(mImageRequest);
            }else{
                notifyRequestAdFail("");
            }
        } else {
            notifyRequestAdFail("");
        }
    }

    // set Bitmap
    private void initImageBannerView(Bitmap bitmap,BidMediaBean bidMediaBean){
        // Each successful image builds a new wrapper layout, replacing any earlier bannerLayout.
        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log(" onAdClicked ");
                // A click with no CTA url does nothing, so no click is reported or tracked.
                String url = bidMediaBean.getCtaUrl();
                if(!TextUtils.isEmpty(url)){
                    Uri uri = Uri.parse(url);
                    doClick(uri);
                }
            }
        });

        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(ctx,320), DisplayUtils.dip2px(ctx, 50));
        bannerLayout.addView(imageView,params);
        canTrackShow = true;
        notifyRequestAdSuccess();

        log(" imageView");
    }

    // trackShow
    private void trackShow() {
        if(canTrackShow){
            canTrackShow = false;
            // Each tracker url from the media bean gets its own GET request through Volley, and
            // only the result is logged.
            for (String url : bidMediaBean.getImpressiontrackers()) {
                doTrack(url);
            }
        }
    }

    // trackClick
    private void trackClick() {
        if(canTrackClick){
            canTrackClick = false;
            for (String url : bidMediaBean.getClicktrackers()) {
                doTrack(url);
            }
        }
    }

    // do fire trackURL
    private void doTrack(String url) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" onResponse ");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(" onErrorResponse " + error);
            }
        });
        // With no queue the tracker request is dropped.
        if(singleton != null){
            singleton.addToRequestQueue(request);
        }
    }

    /**
     * start bid
     * override
     */
    @Override
    public BidRequestBuilder preLoadBid() {
        log(" prLoadBid");
        // Same comma-separated layout as the other adapters: index 0 is the app id and index 1 the
        // placement id; fewer than two parts means no bid.
        String[] str=adPlatConfig.adIdVals.split(",");
        if(str.length<2){
            return null;
        }
        // Both ids go through FormatUtil.formatId, and the platform id is a fixed value rather
        // than taken from config.
        String platId = FormatUtil.formatId(31);
        String adzTag = FormatUtil.formatId(adPlatConfig.platId);
        return new BidRequestBuilder().setAppId(str[0]).setPlacementId(str[1]).setPlatId(platId).setAdzTag(adzTag).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(BidResultBidder resultBidder) {
        this.resultBidder=resultBidder;
        // The media bean carries the creative and its tracker lists; startRequestAd returns false
        // without it.
        bidMediaBean = resultBidder.getBidMediaBean();  // get BidMediaBean

        double price = resultBidder.getPrice();
        notifyBidPrice(price);
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx==null||((Activity) ctx).isFinishing()) {
            return false;
        }

        if(bidMediaBean == null){
            return false;
        }

        // The queue is obtained from UserApp.curApp() and is then shared by image loading and
        // tracking.
        singleton = VolleySingleton.getInstance(UserApp.curApp());
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1: html markup, 2: image
                int adMediaType = bidMediaBean.getMediaType();
                // Any other media type reaches no render path, so no success or failure is
                // notified from here.
                switch (adMediaType) {
                    case 2:
                        renderImageBanner();
                        break;
                    case 1:
                        renderWebViewBanner();
                        break;
                    default:
                        break;
                }
            }
        });

        // true only means rendering was scheduled; the outcome arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;

    }
    @Override
    public void startShowBannerAd() {
        log(" startShowBannerAd");
        if (ctx==null||((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // doShow touches views, so it runs on the UI thread.
                doShow();
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // If the activity is gone, nothing is released here.
        if (ctx==null||((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout != null) {
                    if (rootView != null) {
                        rootView.removeView(bannerLayout);
                    }
                    // A markup banner's WebView is destroyed too, so its page stops and lets go of
                    // the context.
                    if (bannerLayout.getChildAt(0) instanceof WebView) {
                        ((WebView) bannerLayout.getChildAt(0)).destroy();
                    }
                    bannerLayout = null;
                }

                if (singleton != null) {
                    // Clearing the reference turns later tracker requests into no-ops and makes
                    // image loads fail until startRequestAd sets it again.
                    singleton = null;
                }

                if (mImageRequest != null) {
                    // A cancelled Volley request delivers no response, so a late image cannot
                    // build a new banner after clearing.
                    mImageRequest.cancel();
                    mImageRequest = null;
                }
            }
        });
    }

    private void log(String msg){
        String logMsg=adPlatConfig.platId+"------Smaato S2S banner ";
        AdLogger.LogDByDebug(logMsg+msg);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String currency, Map<String, Object> otherInfo) {
        super.receiveBidResult(isWin, price, currency, otherInfo);
        // Without a stored bid result there are no win or loss urls, so the outcome is not
        // forwarded.
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),price,currency);
    }

    public static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; otherwise the given context starts the activity directly.
        if(intent == null){
            return;
        }

        context.startActivity(intent);
    }
}
