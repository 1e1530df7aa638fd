/*
 * Tests a banner adapter that renders the bid's media itself. Type 1 media is markup loaded into a
 * WebView; type 2 is an image fetched over HTTP and shown in a clickable view. The adapter helper
 * gives each adapter a 2.0 bid with the given media. The media helper points the impression and
 * click trackers at a LocalServer so the tests can count tracker hits. JUnit makes a new instance
 * for each test, so the layout, activity and events fields start fresh every time.
 */
package com.jh.bannerads.adapters;

import static com.jh.bannerads.adapters.MaticooS2SBannerAdapterTest.plat;
import static com.jh.bannerads.adapters.MaticooS2SBannerAdapterTest.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.biddingkit.bidbean.BidMediaBean;

import g1.BidResultBidder;
import j1.AdzConfigHolder;

import adconfig.AdTypes;
import adstats.AdShowCounter;
import app.ads.AdRequestBuilder;
import app.ads.AdRequestBuilderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmaatoS2SBannerAdapterTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout layout = new FrameLayout(activity);
    final List<String> events = new ArrayList<>();

    SmaatoS2SBannerAdapter adapter(BidMediaBean media) {
        SmaatoS2SBannerAdapter adapter = new SmaatoS2SBannerAdapter(layout, activity, plat("app1,place1"), new AdzConfigHolder(), recorder(events));
        BidResultBidder bid = new BidResultBidder();
        bid.setPrice(2.0);
        bid.setBidMediaBean(media);
        adapter.onBidResult(bid);
        return adapter;
    }

    BidMediaBean media(int type, LocalServer server) {
        BidMediaBean media = new BidMediaBean();
        media.setMediaType(type);
        media.setCtaUrl("https://cta.example/go");
        media.setImpressiontrackers(Arrays.asList(server.url("/imp1"), server.url("/imp2")));
        media.setClicktrackers(Collections.singletonList(server.url("/click")));
        return media;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rendersMarkupOrImageShowsAndClicks() throws Exception {
        // With no second value in adIdVals there is no placement, so no bid request is built.
        assertNull(new SmaatoS2SBannerAdapter(layout, activity, plat("app1"), new AdzConfigHolder(), null).preLoadBid());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x2 PNG is served so that the type 2 path has an image it can decode.
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        LocalServer server = new LocalServer(png.toByteArray());

        // media type 1: the markup in a WebView
        BidMediaBean html = media(1, server);
        html.setMediaContent("<b>ad</b>");
        SmaatoS2SBannerAdapter adapter = adapter(html);
        assertEquals("place1", adapter.preLoadBid().getPlacementId());
        assertTrue(adapter.startRequestAd());
        adapter.startShowBannerAd();
        idle();
        // The adapter adds its ad view to layout inside a container, so the WebView sits one level
        // down.
        WebView web = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        assertEquals("<b>ad</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(Arrays.asList("price 2.0", "success", "show"), events);
        // The two impression trackers fire on show without any click. Waiting for them here keeps
        // their hits from reaching the image case, which clears the list.
        LocalServer.await(() -> server.hits.size() == 2);

        // media type 2: the image from the local server
        events.clear();
        server.hits.clear();
        BidMediaBean image = media(2, server);
        image.setImgUrl(server.url("/ad.png"));
        adapter = adapter(image);
        assertTrue(adapter.startRequestAd());
        // Loading type 2 fetches the image asynchronously, so success only arrives after the
        // looper has run, and show has to wait for it.
        LocalServer.await(() -> events.contains("success"));
        adapter.startShowBannerAd();
        idle();
        ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
        // A click starts an activity whose intent data is the CTA URL.
        assertEquals("https://cta.example/go", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("price 2.0", "success", "show", "click"), events);
        LocalServer.await(() -> server.hits.size() == 4);
        // The list is sorted because the tracker requests arrive in no fixed order. It holds the
        // image fetch, the one click tracker and both impression trackers.
        assertEquals(Arrays.asList("/ad.png", "/click", "/imp1", "/imp2"), sorted(server.hits));
        adapter.onFinishClearCache();
        idle();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void showIsCountedAndTrackersFireOnce() throws Exception {
        // Resets the stored banner show count under this key so that the single show below reads
        // as AdShow=1.
        AdShowCounter.getInstance().clearNumCount(AdTypes.ADS_TYPE_BANNER + "_521_show");
        LocalServer server = new LocalServer(new byte[0]);
        BidMediaBean html = media(1, server);
        html.setMediaContent("<b>ad</b>");
        SmaatoS2SBannerAdapter adapter = adapter(html);
        adapter.startRequestAd();
        adapter.startShowBannerAd();
        idle();

        String url = new AdRequestBuilder().getDbtClickURL(activity, "ban", "pkg", "https://r.example");
        // The click URL carries encrypted data after "ENCODE_DATA=", which is 12 characters long.
        // Decrypting it shows the show count the adapter recorded.
        String data = AdRequestBuilderTest.decrypt(url.substring(url.indexOf("ENCODE_DATA=") + 12));
        // The leading "&" lets the match for "&AdShow=1&" also hit the first parameter.
        assertTrue(data, ("&" + data).contains("&AdShow=1&"));

        adapter.startShowBannerAd();
        idle();
        WebView web = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://cta.example/go");
        client.shouldOverrideUrlLoading(web, "https://cta.example/go");
        // Listener events repeat on every call, so show and click each appear twice. The trackers
        // fire only on the first show and the first click, giving three hits, not six.
        assertEquals(Arrays.asList("price 2.0", "success", "show", "show", "click", "click"), events);
        LocalServer.await(() -> server.hits.size() == 3);
        // The pause gives any repeated tracker hit time to arrive before the exact list is
        // checked.
        Thread.sleep(300);
        assertEquals(Arrays.asList("/click", "/imp1", "/imp2"), sorted(server.hits));
    }

    @Test
    public void adWithoutTrackersShowsAndClicks() {
        BidMediaBean html = new BidMediaBean();
        html.setMediaType(1);
        html.setMediaContent("<b>ad</b>");
        SmaatoS2SBannerAdapter adapter = adapter(html);
        adapter.startRequestAd();
        adapter.startShowBannerAd();
        idle();
        WebView web = (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        // With no tracker lists set, show and click still complete and notify the listener.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://cta.example/go");
        assertEquals(Arrays.asList("price 2.0", "success", "show", "click"), events);
    }

    @Test
    public void noRequestWithoutBidResult() {
        // An adapter given a bid with null media, and an adapter never given a bid result, both
        // refuse to start a request.
        assertFalse(adapter(null).startRequestAd());
        assertFalse(new MaticooS2SBannerAdapter(layout, activity, plat("app1,place1"), new AdzConfigHolder(), null).startRequestAd());
    }

    static List<String> sorted(List<String> hits) {
        List<String> list = new ArrayList<>(hits);
        Collections.sort(list);
        return list;
    }
}
