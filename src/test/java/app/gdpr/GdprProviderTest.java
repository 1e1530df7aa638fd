/*
 * Robolectric tests of GdprProvider's consent flows under a German locale, so the device counts as
 * inside the EEA unless a test overrides it. Each test calls a launcher or in-app entry point and
 * clicks dialog views by their text. It then idles the main looper so posted work runs, and checks
 * the delegate's "mode,result" records, the stored state code and any started intent. The online
 * config keys and the theme color are static globals, so tearDown resets them after every test.
 */
package app.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.common.ConfigCenter;
import com.common.route.privacy.NewGDPRDelegate;

import consent.ConsentStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import v4.GdprTheme;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class GdprProviderTest {
    private static final String POLICY = "https://example.com/privacy";
    private Activity activity;
    private GdprProvider provider;
    private final List<String> results = new ArrayList<>();
    /**
     * Records each callback as "mode,result", so results.toString() reads for example [0,12, 0,1].
     */
    private final NewGDPRDelegate delegate = (mode, result, msg) -> results.add(mode + "," + result);

    @Before
    public void setUp() {
        // setup() drives the activity to the resumed state so dialogs can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider = newProvider();
    }

    @After
    public void tearDown() {
        // Without these resets one test's control value, policy url or color would change the next
        // test's dialogs.
        ConfigCenter.setOnlineConfigParams("GDPR_Control", null);
        ConfigCenter.setOnlineConfigParams("privacy_policy_url", null);
        ConfigCenter.setOnlineConfigParams("use_ump_gdpr", null);
        GdprTheme.themeColor = "#4159EB";
    }

    private GdprProvider newProvider() {
        GdprProvider p = new GdprProvider();
        p.init(activity);
        return p;
    }

    private void idle() {
        // Runs the main-looper tasks posted by the provider and the dialogs, such as callbacks and
        // dismissals.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogName() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null both when no dialog was shown and when the latest one has been dismissed.
        return d == null || !d.isShowing() ? null : d.getClass().getSimpleName();
    }

    /**
     * Depth-first search for the first TextView with this exact text; Buttons and Switches match
     * too, since they extend TextView.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Clicks the view with this text in the latest dialog.
    private void click(String text) {
        // If no view has this text, find returns null and the click throws, failing the test at
        // the step that expected the view.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    private void launch(GdprProvider p) {
        p.showGDPRInLauncher(activity, delegate);
        idle();
    }

    private void inApp() {
        provider.showGDPRInApp(activity, 5, null, delegate);
        idle();
    }

    private String nextUrl() {
        // getNextStartedActivity consumes the intent, so each call sees the next launch or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    // State code, can collect, can use personal data, personal ads, engagement, agreed.
    private String queries() {
        // Joined with spaces so that one assertEquals checks all six answers, for example "12 true
        // true true false true".
        return provider.getGDPRStateCode(activity) + " " + provider.canCollectDataInEEA(activity) + " "
                + provider.canUsePrivacyDataInEEA(activity) + " " + provider.isAllowShowPersonalAds(activity) + " "
                + provider.isSatisfiedGDPREngagement() + " " + provider.isAlreadyAgreedGDPR();
    }

    private void saveChoice(boolean collect, boolean personalAds) {
        // Writes straight to the consent store, bypassing the dialogs, to set up a known choice.
        ConsentStore.getInstance().setAllowCollectData(activity, collect);
        ConsentStore.getInstance().setAllowPersonalAds(activity, personalAds);
    }

    @Test
    public void launcherPageOneAccept() {
        launch(provider);
        // No title band, and Back or a tap outside leaves the dialog up.
        Dialog pageOne = ShadowDialog.getLatestDialog();
        assertTrue(pageOne.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        pageOne.onBackPressed();
        pageOne.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertEquals("GdprPageOneDialog", dialogName());
        assertTrue(provider.isShowingGDPRDialog());
        click("Accept");
        assertNull(dialogName());
        assertFalse(provider.isShowingGDPRDialog());
        // Accept on page one stores both permissions as allowed, which is state code 12.
        assertEquals(12, provider.getGDPRStateCode(activity));
        // After consent a second launch shows nothing and reports 1, which gives the [0,12, 0,1]
        // below.
        launch(provider);
        assertEquals("[0,12, 0,1]", results.toString());
    }

    @Test
    public void launcherVendorListSaveWithoutCollection() {
        launch(provider);
        click("More options");
        assertEquals("GdprPageTwoDialog", dialogName());
        click("Vendors");
        // Back on the vendor list returns to page two, not to page one.
        click("Back");
        assertEquals("GdprPageTwoDialog", dialogName());
        click("Vendors");
        assertEquals("GdprVendorDialog", dialogName());
        // Tapping the switch label toggles it; Save then ends with data collection off and
        // personalised ads on.
        click("Data collection");
        click("Save");
        // The Save sum for that choice is reported and stored as 2, the same code
        // saveChoice(false, true) gives.
        assertEquals("[0,2]", results.toString());
        assertEquals(2, provider.getGDPRStateCode(activity));
    }

    @Test
    public void launcherStyleTwo() {
        // With this control value the launcher shows the single-page style instead of page one.
        ConfigCenter.setOnlineConfigParams("GDPR_Control", "1_2_0_#123456");
        launch(provider);
        assertEquals("GdprStyleTwoDialog", dialogName());
        click("Accept");
        assertEquals("[0,12]", results.toString());
        assertEquals(12, provider.getGDPRStateCode(activity));
    }

    @Test
    public void launcherWithoutDialog() {
        // A control value that turns the dialog off is the first of four cases below that each
        // report 0 with no dialog.
        ConfigCenter.setOnlineConfigParams("GDPR_Control", "0_1_0_#123456");
        launch(provider);
        // A null activity is the second case.
        provider.showGDPRInLauncher(null, delegate);
        ConfigCenter.setOnlineConfigParams("GDPR_Control", null);
        newProvider().showGDPRInLauncher(activity, delegate);
        // The activity finishes before the looper runs, so the work posted by the new provider
        // sees a finishing activity.
        activity.finish();
        idle();
        // With no active network the launcher also reports 0 and shows nothing.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch(provider);
        assertEquals("[0,0, 0,0, 0,0, 0,0]", results.toString());
        assertNull(dialogName());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void launcherOutsideEea() {
        launch(provider);
        assertEquals("[0,1]", results.toString());
        assertNull(dialogName());
        // Under the en-US locale the device counts as outside the EEA, so launch reports 1 and
        // shows no dialog.
        assertFalse(provider.locationInEeaOrUnknown());
        // Outside the EEA no consent is needed for personal ads, with UMP or without.
        assertEquals("0 true true true false false", queries());
        useUmp();
        // A fresh provider on the UMP path must give the same answer.
        assertTrue(newProvider().isAllowShowPersonalAds(activity));
    }

    @Test
    public void controlFormatsAndColours() {
        // Each row holds a control value, the dialog expected and the Accept color expected. #abc
        // is expanded to #aabbcc. "red" and a seven-digit value leave the default. An empty color
        // field or a fifth field falls back to page one.
        String[][] cases = {
                {"1_2_0_#abc", "GdprStyleTwoDialog", "#aabbcc"},
                {"1_2_0_red", "GdprStyleTwoDialog", "#4159EB"},
                {"1_2_0_#1234567", "GdprStyleTwoDialog", "#4159EB"},
                {"1_2_0_", "GdprPageOneDialog", "#4159EB"},
                {"0_2_0_#123456_1", "GdprPageOneDialog", "#4159EB"},
        };
        for (String[] c : cases) {
            // Reset for every row, since a valid color from an earlier row would stay in the
            // static field.
            GdprTheme.themeColor = "#4159EB";
            ConfigCenter.setOnlineConfigParams("GDPR_Control", c[0]);
            launch(newProvider());
            assertEquals(c[0], c[1], dialogName());
            View accept = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Accept");
            assertEquals(c[0], Color.parseColor(c[2]), ((ColorDrawable) accept.getBackground()).getColor());
        }
    }

    @Test
    public void inAppVendorList() {
        ConfigCenter.setOnlineConfigParams("privacy_policy_url", POLICY);
        // Mode 5 starts from state 0. Turning personalised ads on and saving gives 2. Turning
        // collection on as well gives 12. Back reports 4, which gives the list below.
        inApp();
        click("Personalised ads");
        click("Save");
        inApp();
        click("Data collection");
        click("Save");
        inApp();
        click("Back");
        assertEquals("[5,2, 5,12, 5,4]", results.toString());
        inApp();
        // Privacy policy leaves the dialog up and opens the url from the online config.
        click("Privacy policy");
        assertEquals("GdprVendorDialog", dialogName());
        assertEquals("android.intent.action.VIEW " + POLICY, nextUrl());
        // Tapping a partner row opens that partner's own policy url from the bundled list.
        click("Smaato");
        assertEquals("android.intent.action.VIEW https://www.smaato.com/privacy/", nextUrl());

        // A given privacyUrl is a link in the link colour, as the partner rows are.
        provider.showGDPRInApp(activity, 7, "https://app.example/privacy", delegate);
        idle();
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView link = (TextView) find(decor, "https://app.example/privacy");
        int linkColour = link.getLinkTextColors().getDefaultColor();
        assertEquals(linkColour, link.getCurrentTextColor());
        assertEquals(linkColour, ((TextView) find(decor, "Smaato")).getCurrentTextColor());
        // The plain heading keeps the default text color, which shows that only link rows are
        // recolored.
        assertNotEquals(linkColour, ((TextView) find(decor, "Our partners:")).getCurrentTextColor());
        click("https://app.example/privacy");
        assertEquals("android.intent.action.VIEW https://app.example/privacy", nextUrl());

        Dialog shown = ShadowDialog.getLatestDialog();
        // With this control value and a dialog already up, a new provider's in-app call adds no
        // dialog and opens the online policy url instead.
        ConfigCenter.setOnlineConfigParams("GDPR_Control", "1_1_1_#123456");
        newProvider().showGDPRInApp(activity, 5, null, delegate);
        idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("android.intent.action.VIEW " + POLICY, nextUrl());
    }

    @Test
    public void inAppSaveUntouchedKeepsEachState() {
        // Rows of {collect, personalAds, expected code}: both give 12, collect only 13, personal
        // ads only 2, neither 3.
        int[][] states = {{1, 1, 12}, {1, 0, 13}, {0, 1, 2}, {0, 0, 3}};
        for (int[] s : states) {
            saveChoice(s[0] == 1, s[1] == 1);
            results.clear();
            inApp();
            click("Save");
            // Saving without touching a switch reports the stored choice unchanged; 3 is an
            // explicit "neither", unlike 0 before any choice.
            assertEquals("[5," + s[2] + "]", results.toString());
            assertEquals(s[2], provider.getGDPRStateCode(activity));
        }
    }

    @Test
    public void consentQueries() {
        assertFalse(provider.isUseUmp());
        assertTrue(provider.locationInEeaOrUnknown());
        // Before any choice the code is 0, and only engagement reads true.
        assertEquals("0 false false false true false", queries());
        saveChoice(true, false);
        // canUsePrivacyDataInEEA and isAllowShowPersonalAds follow the personal-ads choice, and
        // canCollectDataInEEA follows collection.
        assertEquals("13 true false false true false", queries());
        saveChoice(false, true);
        assertEquals("2 false true true true false", queries());
        saveChoice(true, true);
        // Only with both allowed does agreed turn true and engagement turn false.
        assertEquals("12 true true true false true", queries());
    }

    // The AdMob application id meta-data turns the UMP path on.
    private void useUmp() {
        Bundle meta = new Bundle();
        meta.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-0~1");
        // Sets the meta-data on the shadow package info so the provider's manifest lookup sees it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
    }

    @Test
    public void umpPath() throws Exception {
        useUmp();
        // An array so the lambda can write to it; -1 shows whether the listener ever ran.
        int[] ump = {-1};
        provider.setUmpResultListener(result -> ump[0] = result);
        assertTrue(provider.isUseUmp());
        launch(provider);
        provider.showGDPRInApp(activity, 5, null, delegate);
        idle();
        // Under UMP the launcher reports 0 and the in-app call adds no record, and no custom
        // dialog appears.
        assertEquals("[0,0]", results.toString());
        assertEquals(0, ump[0]);
        assertNull(dialogName());
        assertTrue(provider.locationInEeaOrUnknown());
        // On this path the code is -1: collection and personal data are allowed, but personal ads
        // are not.
        assertEquals("-1 true true false false false", queries());

        // use_ump_gdpr set to 0 turns the UMP path off even with the meta-data present.
        ConfigCenter.setOnlineConfigParams("use_ump_gdpr", "0");
        assertFalse(newProvider().isUseUmp());
    }

    @Test
    public void assetEventAndLink() throws Exception {
        // readGdprAsset returns the bundled JSON, whose companies array has three partners.
        JSONArray companies = new JSONObject(provider.readGdprAsset()).getJSONArray("companies");
        assertEquals(3, companies.length());
        assertEquals("https://www.smaato.com/privacy/", companies.getJSONObject(2).getString("policy_url"));

        provider.reportDialogEvent("3", "confirmation", "TYPE_ALLOW_BOTH");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventReporter");
        String log = logs.get(logs.size() - 1).msg;
        // The event is logged under the EventReporter tag as new_gdpr_dialog, carrying the page
        // and agreeResult.
        assertTrue(log, log.startsWith("new_gdpr_dialog") && log.contains("page=3") && log.contains("agreeResult=TYPE_ALLOW_BOTH"));

        GdprProvider.openLink(activity, "Smaato", POLICY, null);
        // openLink starts a view intent for a live activity.
        assertEquals("android.intent.action.VIEW " + POLICY, nextUrl());
        activity.finish();
        GdprProvider.openLink(activity, "Smaato", POLICY, null);
        // Once the activity is finishing, openLink starts nothing.
        assertNull(nextUrl());
    }
}
