/*
 * Robolectric tests of AdRequestBuilder's URLs and device getters. The ad request URL holds an
 * encrypted query that is decoded here with the same AES key. The tracking and config URLs carry
 * plain query params, and the click URL is encrypted and signed. Most tests call initParams before
 * reading device-derived values. A test that needs a host sets the online "adsapi" key first, and
 * resetConfig clears it afterwards.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.common.common.ConfigCenter;
import com.common.common.utils.AdCrypto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import adconfig.AdTypes;
import adstats.AdShowCounter;

@RunWith(RobolectricTestRunner.class)
public class AdRequestBuilderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdRequestBuilder builder = new AdRequestBuilder();

    @After
    public void resetConfig() {
        // Online config is global; clearing adsapi keeps one test's host out of the fallback test.
        ConfigCenter.setOnlineConfigParams("adsapi", null);
    }

    /** Decrypts an ENCODE_DATA value as the ad server does. */
    public static String decrypt(String data) throws Exception {
        // AES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of AdCrypto.KEY.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AdCrypto.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // URL-safe Base64 with no padding or wrapping, so the value sits in the query unescaped;
        // these flags must match the encoder's.
        byte[] raw = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
    }

    /**
     * Splits on & and then on the first =, URL-decoding only the value, so "a=1&b=x%20y" gives a=1
     * and b="x y"; every pair must contain =.
     */
    private static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            params.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private Map<String, String> requestParams(int adapterId) throws Exception {
        String url = builder.getURL(app, "ban", adapterId, "pub1", "loc1");
        // The URL itself is the failure message, which shows the host actually used when adsapi
        // was not applied.
        assertTrue(url, url.startsWith("https://ads.test/AdsApiServer/api.do?ENCODE_DATA="));
        // The first = ends the ENCODE_DATA key; the Base64 text is unpadded, so the rest of the
        // URL is the whole cipher text.
        return parseQuery(decrypt(url.substring(url.indexOf('=') + 1)));
    }

    @Test
    public void getURLEncryptsTheRequestParamsForTheConfiguredHost() throws Exception {
        ConfigCenter.setOnlineConfigParams("adsapi", "https://ads.test");
        builder.initParams(app);
        Map<String, String> params = requestParams(520);
        assertEquals("pub1", params.get(AdRequestBuilder.APIPublishId));
        assertEquals("loc1", params.get(AdRequestBuilder.APILocationId));
        assertEquals("520", params.get(AdRequestBuilder.AdapterID));
        assertEquals("5.8", params.get(AdRequestBuilder.AdvAPIVersion));
        assertEquals(app.getPackageName(), params.get(AdRequestBuilder.AppPackageName));
        assertEquals(Build.MODEL, params.get(AdRequestBuilder.DeviceMode));
        assertEquals(DeviceInfoProvider.getInstance().getDeviceUUID(), params.get(AdRequestBuilder.DeviceUUID));
        assertEquals(DeviceInfoProvider.getInstance().getAppChannel(), params.get(AdRequestBuilder.AppChannel));
    }

    @Test
    public void adapter21LeavesOutDeviceIdsAndSendsGoogleChannel() throws Exception {
        ConfigCenter.setOnlineConfigParams("adsapi", "https://ads.test");
        builder.initParams(app);
        Map<String, String> params = requestParams(21);
        // Adapter 21 must send no device identifier key at all, not merely empty values.
        for (String key : new String[]{"aid", "imei", "sim", "imsi", "uuid", "oaid"}) {
            assertFalse(key, params.containsKey(key));
        }
        // For adapter 21 the channel is fixed to google instead of the device's channel.
        assertEquals("google", params.get(AdRequestBuilder.AppChannel));
    }

    @Test
    public void getURLFallsBackToItsBuiltInAddressWithoutADomain() {
        // adsapi is unset here, so getURL falls back to its own base and only the ENCODE_DATA
        // query key is shared.
        String url = builder.getURL(app, "ban", 520, "pub1", "loc1");
        assertFalse(url.contains("/AdsApiServer/api.do"));
        assertTrue(url.contains("?ENCODE_DATA="));
    }

    @Test
    public void trackParamsAndURLCarryTheEventPlainly() {
        builder.initParams(app);
        Map<String, Object> params = AdRequestBuilder.getTrackParams(app, "ban", "show", 21);
        // Exactly nine entries, so adding a tracking field means updating this count.
        assertEquals(9, params.size());
        assertEquals("21", params.get(AdRequestBuilder.AdapterID));
        // DeviceOS is stored as the Integer 1, not a string; assertEquals compares the boxed
        // values.
        assertEquals(1, params.get(AdRequestBuilder.DeviceOS));
        String url = AdRequestBuilder.getTrackURL(app, "ban", "show", 21);
        // getUrlParams reads the track URL's query back directly, which shows that this URL is not
        // encrypted.
        HashMap<String, Object> query = builder.getUrlParams(url);
        assertEquals("show", query.get(AdRequestBuilder.TrackType));
        assertEquals("ban", query.get(AdRequestBuilder.AdvRequestPositionType));
        assertEquals(app.getPackageName(), query.get(AdRequestBuilder.AppPackageName));
    }

    @Test
    public void configURLCarriesTheRequestParamsUrlEncoded() throws Exception {
        builder.initParams(app);
        String url = builder.getConfigURL(app, "itst", 21, "pub 1", "loc1");
        Map<String, String> params = parseQuery(url.substring(url.indexOf('?') + 1));
        assertEquals("pub 1", params.get(AdRequestBuilder.APIPublishId));
        // The raw URL holds pid=pub+1, so the publish id is sent form-encoded, with the space as
        // +.
        assertTrue(url.contains("pid=pub+1"));
        assertEquals("itst", params.get(AdRequestBuilder.AdvRequestPositionType));
        assertEquals("google", params.get(AdRequestBuilder.AppChannel));
        // Adapter 21 again leaves out the IMEI and sends the google channel.
        assertFalse(params.containsKey(AdRequestBuilder.DeviceIMEI));
    }

    @Test
    public void dbtClickURLSendsShowsSinceLastCallSigned() throws Exception {
        String key = AdTypes.ADS_TYPE_BANNER + "_521_show";
        // Two shows are counted under the key the click URL reads for this ad type.
        AdShowCounter.getInstance().addNumCount(key);
        AdShowCounter.getInstance().addNumCount(key);
        String url = builder.getDbtClickURL(app, "ban", "com.game", "https://go.example/a b");
        String prefix = "https://tracking.example/AdsUpServ/localAdsup.do?ENCODE_DATA=";
        assertTrue(url.startsWith(prefix));
        String data = decrypt(url.substring(prefix.length()));
        Map<String, String> params = parseQuery(data);
        // AdShow is the show count since the previous click URL; the second call below sees 0
        // because this call consumed the count.
        assertEquals("2", params.get("AdShow"));
        assertEquals("ban", params.get("AdType"));
        assertEquals("com.game", params.get("AdPkg"));
        // The space in the redirect URL survives encryption and decoding.
        assertEquals("https://go.example/a b", params.get("redirectUrl"));
        // The signature covers everything before &sign=, so sign must be the last param.
        String signed = data.substring(0, data.indexOf("&sign="));
        assertEquals(AdCrypto.hash(signed + "YOUR_SIGN_SECRET"), params.get("sign"));

        url = builder.getDbtClickURL(app, "ban", "com.game", "r");
        assertEquals("0", parseQuery(decrypt(url.substring(prefix.length()))).get("AdShow"));
    }

    @Test
    public void getUrlParamsKeepsOnlyPairsWithOneEquals() {
        // b= has an empty value and c=x=y has two =, so both are dropped and only a and d remain.
        HashMap<String, Object> params = builder.getUrlParams("http://h/p?a=1&b=&c=x=y&d=2");
        assertEquals(2, params.size());
        assertEquals("1", params.get("a"));
        assertEquals("2", params.get("d"));
        // A URL with no query gives an empty map, not null.
        assertTrue(builder.getUrlParams("http://h/p").isEmpty());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void initParamsReadsTheDevice() {
        builder.initParams(app);
        // Under the xxhdpi qualifier, changeDensity maps 100 to 150.
        assertEquals(150, AdRequestBuilder.changeDensity(app, 100));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, AdRequestBuilder.getDeviceSceenWidth(app));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, AdRequestBuilder.getDeviceSceenHeight(app));
        assertEquals(app.getPackageName(), AdRequestBuilder.getAppPackageName(app));
        assertNotNull(builder.getAndroidID(app));
        // Canonical UUID form: 36 characters of lowercase hex and dashes.
        assertTrue(builder.getDeviceUUID(app).matches("[0-9a-f-]{36}"));
        assertEquals(Build.BRAND, builder.getDeviceBrand());
        assertEquals(Build.VERSION.RELEASE, builder.getDeviceOSVersion(app));
        assertEquals("", builder.getDeviceOAID(app));
        // Only 1 and 2 are accepted as device types.
        assertTrue(builder.getDeviceType(app) == 1 || builder.getDeviceType(app) == 2);
    }

    @Test
    public void tmieChangeRunsTheTaskOnceAfterEightSeconds() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch ran = new CountDownLatch(1);
        long start = System.currentTimeMillis();
        // tmieChange schedules the task once after 8 seconds and returns the Timer it used.
        Timer timer = builder.tmieChange(app, new TimerTask() {
            @Override
            public void run() {
                runs.incrementAndGet();
                ran.countDown();
            }
        });
        // The latch waits up to 10 seconds, and the elapsed-time check proves the run did not come
        // early.
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 8000);
        // The extra 300 ms gives a repeating schedule time to show a second run; the count must
        // stay 1.
        Thread.sleep(300);
        assertEquals(1, runs.get());
        // Cancelling the Timer ends its thread with the test.
        timer.cancel();
    }
}
