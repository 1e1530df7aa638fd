/*
 * Drives a banner adapter through a full bid cycle: it builds a bid request, takes a bid result,
 * loads, shows and clicks the ad, sends win and loss notices, and clears. The other adapter test
 * imports the static recorder and plat helpers from here. The recorder turns each listener call
 * into a string, so the event order can be checked as one list. Notices go to a LocalServer, and
 * LocalServer.await idles the main looper until both hits have arrived.
 */
package com.jh.bannerads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import g1.BidRequestBuilder;
import g1.BidResultBidder;
import j1.AdPlatConfigHolder;
import j1.AdzConfigHolder;
import m1.AdPlatListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaticooS2SBannerAdapterTest {

    /** An AdPlatListener writing each notification into events. */
    static AdPlatListener recorder(List<String> events) {
        return new AdPlatListener() {
            public void onBidPrice(BaseS2SBannerAdapter a, double price) { events.add("price " + price); }
            public void onRequestAdSuccess(BaseS2SBannerAdapter a) { events.add("success"); }
            public void onRequestAdFail(BaseS2SBannerAdapter a, String msg) { events.add("fail " + msg); }
            public void onShowAd(BaseS2SBannerAdapter a) { events.add("show"); }
            public void onClickAd(BaseS2SBannerAdapter a) { events.add("click"); }
        };
    }

    static AdPlatConfigHolder plat(String adIdVals) {
        AdPlatConfigHolder plat = new AdPlatConfigHolder();
        plat.adIdVals = adIdVals;
        return plat;
    }

    @Test
    public void bidLoadShowClickNoticeClear() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        List<String> events = new ArrayList<>();
        MaticooS2SBannerAdapter adapter = new MaticooS2SBannerAdapter(layout, activity, plat("app1,place1"), new AdzConfigHolder(), recorder(events));
        // The first preLoadBid gives null. A bid request only becomes available after the main
        // looper has run the work the adapter posted to it.
        assertNull(adapter.preLoadBid());
        shadowOf(Looper.getMainLooper()).idle();
        BidRequestBuilder request = adapter.preLoadBid();
        // The token is the placement (the second comma-separated value of adIdVals) joined to the
        // request timestamp, e.g. "place1:" followed by that timestamp.
        assertEquals("place1:" + request.getTimestamp(), request.getToken());

        LocalServer server = new LocalServer(new byte[0]);
        BidResultBidder bid = new BidResultBidder();
        bid.setBidId("bid1");
        bid.setPrice(1.5);
        // The adapter must fill in the macros: ${AUCTION_PRICE} becomes 1.5 in the win URL, and
        // ${AUCTION_CURRENCY} becomes USD in the loss URL.
        bid.setNurl(server.url("/win?p=${AUCTION_PRICE}"));
        bid.setLurl(server.url("/loss?c=${AUCTION_CURRENCY}"));
        adapter.onBidResult(bid);
        assertTrue(adapter.startRequestAd());
        adapter.startShowBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        layout.getChildAt(0).performClick();
        assertEquals(Arrays.asList("price 1.5", "success", "show", "click"), events);

        adapter.receiveBidResult(true, 1.5, "USD", null);
        adapter.receiveBidResult(false, 1.5, "USD", null);
        // The notices are sent asynchronously, so the test waits for both hits. containsAll
        // ignores the order in which they arrived.
        LocalServer.await(() -> server.hits.size() == 2);
        assertTrue(server.hits.containsAll(Arrays.asList("/win?p=1.5", "/loss?c=USD")));
        adapter.onFinishClearCache();
        assertEquals(0, layout.getChildCount());
        server.server.stop(0);
    }
}
