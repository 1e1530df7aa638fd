/*
 * Runs PayNetUtil.querySubscriptions against a local PayServerStub whose base URL is put into
 * ConfigCenter under "pay" before each test. The query helper sends two items and then pumps the
 * main looper until the callback fills response or failure. Tests read these shared fields, so a
 * field must be reset before a second query. One test checks the reply order, the paid flags and
 * the JSON fields the request carries; the other checks that the query fails when the server is
 * down or no URL is set.
 */
package com.common.ad.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.common.common.AppHelper;
import com.common.common.ConfigCenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import http.HttpCallback;
import payserver.PayServerStub;

@RunWith(RobolectricTestRunner.class)
public class PayNetUtilTest {
    private static final String GIFT = PayConstant.PayItem.gift1.sku;
    private static final String NO_ADS = PayConstant.PayItem.AdMove.sku;

    private PayServerStub server;
    private QuerySubsResponse response;
    private String failure;

    @Before
    public void startServer() throws Exception {
        server = new PayServerStub();
        ConfigCenter.setOnlineConfigParams("pay", server.getBaseUrl());
        ConfigCenter.setOnlineConfigParams("game_id", "g42");
    }

    @After
    public void stopServer() {
        server.stop();
        // The online config entries are process-wide, so they are cleared here to keep a later
        // test from reaching a stopped server.
        ConfigCenter.setOnlineConfigParams("pay", null);
        ConfigCenter.setOnlineConfigParams("game_id", null);
    }

    private void query() throws InterruptedException {
        List<QuerySubsRequest.QueryItem> items = Arrays.asList(
                new QuerySubsRequest.QueryItem(GIFT, "t1"), new QuerySubsRequest.QueryItem(NO_ADS, "t2"));
        PayNetUtil.querySubscriptions(items, new HttpCallback<QuerySubsResponse>() {
            @Override
            public void onSuccess(QuerySubsResponse result) {
                response = result;
            }

            @Override
            public void onFailed(String msg) {
                failure = msg;
            }
        });
        // Polls at most 100 times at 50 ms, about 5 s in all, and idles the main looper each round
        // so callbacks posted to it can run. The loop ends early once either field is set.
        for (int i = 0; i < 100 && response == null && failure == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void querySubscriptionsAnswersTheStateOfEachItem() throws Exception {
        query();
        assertNull(failure);
        // Replies keep the request order: the gift item first and the no-ads item second. On a
        // fresh server neither is paid.
        assertEquals(2, response.getSpList().size());
        assertEquals(GIFT, response.getSpList().get(0).getProductId());
        assertFalse(response.getSpList().get(0).isPaid());
        assertFalse(response.getSpList().get(1).isPaid());

        JsonObject sent = JsonParser.parseString(server.getLastRequest()).getAsJsonObject();
        assertEquals(AppHelper.getContext().getPackageName(), sent.get("pkg").getAsString());
        assertEquals(AppHelper.getDbtId(), sent.get("dbtId").getAsString());
        assertEquals("g42", sent.get("gameId").getAsString());
        assertEquals(AppHelper.getChannel(), sent.get("chnl").getAsString());
        assertEquals(Build.MODEL, sent.get("model").getAsString());
        assertEquals(NO_ADS, sent.getAsJsonArray("spList").get(1).getAsJsonObject().get("productId").getAsString());

        // Only the no-ads sku is marked paid. The response is reset so the polling loop waits for
        // the new reply instead of stopping at once.
        server.setPaid(NO_ADS);
        response = null;
        query();
        assertFalse(response.getSpList().get(0).isPaid());
        assertTrue(response.getSpList().get(1).isPaid());
    }

    @Test
    public void querySubscriptionsFailsWithoutAServer() throws Exception {
        server.stop();
        query();
        assertNull(response);
        assertNotNull(failure);

        // Even with the pay URL removed, the query must end in onFailed. The failure field is
        // reset first because a leftover value would end the wait at once.
        ConfigCenter.setOnlineConfigParams("pay", null);
        failure = null;
        query();
        assertNull(response);
        assertNotNull(failure);
    }
}
