/*
 * Decides whether and how to ask the user for GDPR consent, and answers consent queries for the
 * rest of the app. Most queries first call isUseUmp. When UMP is on, the work goes to UmpHelper;
 * otherwise it goes to GDPRHelper, ConsentStore and a chain of local dialogs. The launcher path
 * requests consent info, then picks a dialog using the online GDPR_Control config. Page one leads
 * to page two, page two leads to the vendor dialog, and the vendor dialog's back button returns to
 * page two. Answers are saved to ConsentStore, reported to the stored launcher or in-app delegate
 * as a state code, and sent as analytics events.
 */
package app.gdpr;

import web.WebPageHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import consent.ConsentStore;
import consent.ConsentUpdateListener;

import com.common.common.AppContextHolder;
import com.common.common.ConfigCenter;
import com.common.common.net.NetUtil;
import com.common.common.statistic.EventReporter;
import com.common.common.utils.LogUtil;
import com.common.common.utils.FormatUtil;
import com.common.game.GameHelper;
import com.common.route.privacy.GDPRDelegate;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.consent.UmpHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privacypolicy.PrivacyPolicyHelper;

import v4.GdprDialog;
import v4.GdprPageOneDialog;
import v4.GdprPageTwoDialog;
import v4.GdprStyleTwoDialog;
import v4.GdprTheme;
import v4.GdprVendorDialog;

import vendor.CompanyList;

public class GdprProvider implements GDPRProvider {
    /**
     * -1 means the online switch has not been read yet; after the first isUseUmp call this holds
     * the parsed value.
     */
    private int umpState = -1;
    /**
     * Only meaningful after isUseUmp has read it; the initial true is replaced on that first read.
     */
    private boolean hasAdsAppId = true;
    private WeakReference<Context> contextRef;
    /**
     * The AppContextHolder fallback is used only while contextRef is null. Once a reference
     * exists, its referent is returned as is, even if it has been cleared.
     */
    private Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return (contextRef = new WeakReference<>(AppContextHolder.get().getApplicationContext())).get();
    }

    /**
     * Either FROM_LAUNCHER or FROM_APP_INNER, depending on the latest entry point. Sent as
     * requestType with every dialog event.
     */
    private String entrySource;
    /**
     * True while the launcher dialog chain is open; cleared when any dialog saves an answer.
     */
    private boolean showingDialog = false;
    /**
     * The gdpr_type given to showGDPRInApp, echoed back as the first argument of every appDelegate
     * callback.
     */
    private int dialogMode = 0;
    /**
     * Receives the vendor dialog's result when it was opened from inside the app.
     */
    private NewGDPRDelegate appDelegate;
    /**
     * Receives the results of the launcher dialog chain; the dialog listeners read it only when
     * the user answers.
     */
    private NewGDPRDelegate launcherDelegate;

    @Override
    public void setUmpResultListener(UmpResultListener listener) {
        UmpHelper.getInstance().setUmpResultListener(listener);
    }

    @Override
    public void init(Context context) {
        // Replaces any reference created lazily by getContext, so later lookups use this context.
        contextRef = new WeakReference<Context>(context);
        LogUtil.d("GDPRProvider", "call init method");
    }


    @Override
    public void showGDPRInLauncher(final Context context, NewGDPRDelegate callback) {
        LogUtil.d("GDPRProvider", "call showGDPRInLauncher method ");

        // A null context completes at once with (0, 0) and leaves launcherDelegate unchanged.
        if (context == null) {
            if (callback != null) {
                callback.onComplete(0, 0, "Context 为空");
            }
            return;
        }
        // The UMP path returns before entrySource and launcherDelegate are set, so no local dialog
        // state is touched.
        if (isUseUmp()) {
            UmpHelper.getInstance().showGDPRInLauncher(context, callback);
            return;
        }
        entrySource = "FROM_LAUNCHER";

        // Consent info is requested only when GDPRHelper says it is needed, and only with a
        // network connection. Without one the callback gets (0, 0).
        if (GDPRHelper.getInstance().needRequestGDPRInfo(context)) {

            if (NetUtil.isConnected(context)) {
                LogUtil.d("GDPRProvider", "开始请求GDPR");
                // requestConsentInfo reports 0 for failure, 1 for outside the EEA and 2 for inside
                // it. Only 2 can open a dialog, and on that path the delegate is called later by
                // the dialog listener, not here.
                requestConsentInfo(context, new GDPRDelegate() {
                    @Override
                    public void onComplete(int result, String msg) {
                        if (result == 2) {
                            boolean inEEA = result == 2;
                            GameHelper.setInEea(inEEA);
                            if (ConsentStore.getInstance().needShowDialog(context)) {
                                // Loaded lazily here, so the switch and page style come from the
                                // online value at the moment of the first dialog decision.
                                loadControlConfig();
                                if (controlConfig != null) {
                                    //只有字段为0时，才是不弹窗。
                                    if (controlConfig.switchFlag.equals("0")) {
                                        LogUtil.d("GDPRProvider", "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                        if (callback != null) {
                                            callback.onComplete(0, 0, "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                        }
                                        return;
                                    }
                                }
                                if (controlConfig != null) {
                                    //只有字段为2时，走新弹窗，否则走旧弹窗。
                                    if (controlConfig.pageStyle.equals("2")) {
                                        LogUtil.d("GDPRProvider", "【GDPR_Control】page开关生效，进入GDPR样式2弹框");
                                        showPrivacyPageDialog(context);
                                    } else {
                                        showPageOne(context);
                                    }
                                } else {
                                    showPageOne(context);
                                }
                                return;
                            } else {
                                LogUtil.d("GDPRProvider", "不满足NewGDPR 弹窗条件，重置请求状态为0");
                                // Turning 2 into 0 lets the shared call below report that no
                                // dialog was needed.
                                result = 0;
                            }
                        }
                        if (callback != null) {
                            callback.onComplete(0, result, msg);
                        }
                    }
                });
            } else if (callback != null) {
                LogUtil.d("GDPRProvider", "网络连接失败，状态码 0");
                callback.onComplete(0, 0, "网络连接失败");
            }
        } else if (callback != null) {
            // Both branches report state 1; this check only chooses the log text.
            if (ConsentStore.getInstance().needShowDialog(context)) {
                LogUtil.d("GDPRProvider", "不需要初始化GDPR，地址不在欧盟区域");
            } else {
                LogUtil.d("GDPRProvider", "不需要初始化GDPR，已经初始化过GDPR");
            }
            callback.onComplete(0, 1, "不需要初始化GDPR，直接返回.");
        }
        // Assigned after the request is started; the page one, page two, style two and vendor
        // listeners report to this field.
        launcherDelegate = callback;
    }

    @Override
    public void showGDPRInApp(final Context context, int gdpr_type, final String privacyUrl, NewGDPRDelegate callback) {
        // With UMP on, UmpHelper's privacy options form replaces the local dialogs, and callback
        // is not invoked on this path.
        if (isUseUmp()) {
            UmpHelper.getInstance().showPrivacyOptionsForm(context);
            return;
        }
        LogUtil.d("GDPRProvider", "call showGDPRInApp method ");
        LogUtil.d("GDPRProvider", "即将开始展示GDPR弹框");

        loadControlConfig();

        //policyMode 为 1 时直接打开隐私协议
        if (controlConfig != null && controlConfig.policyMode.equals("1")) {
            openPrivacyPolicy(context);
            return;
        }

        boolean inEEA = locationInEeaOrUnknown();
        // Outside the EEA nothing is shown and callback is never called.
        if (inEEA) {
            entrySource = "FROM_APP_INNER";
            dialogMode = gdpr_type;
            appDelegate = callback;
            // goBackEnable true marks the in-app flow: back reports 4 to appDelegate instead of
            // returning to page two.
            showVendorDialog(context, privacyUrl, true);
        } else {
            LogUtil.d("GDPRProvider", "未在GDPR限制区域，不弹框");
        }
    }

    // UMP is used unless the online switch is 0 or the AdMob app id meta-data is missing
    @Override
    public boolean isUseUmp() {
        // Both values are read once and cached for the object's life. A missing or unparsable
        // switch defaults to 1. For example, a switch value of 0 gives false even when the app id
        // is present, and a switch of 1 with no app id also gives false.
        if (umpState == -1) {
            umpState = FormatUtil.parseInt(ConfigCenter.getOnlineConfigParams("use_ump_gdpr"), 1);
            hasAdsAppId = hasAdsAppIdMeta(getContext());
        }
        return umpState != 0 && hasAdsAppId;
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        LogUtil.d("GDPRProvider", "call locationInEeaOrUnknown method ");
        if (isUseUmp()) {
            // Under UMP the region comes from UmpHelper; otherwise from the GDPRHelper consent
            // lookup.
            return UmpHelper.getInstance().isLocationInEur(getContext());
        }
        return GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(getContext());
    }

    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        LogUtil.d("GDPRProvider", "call isAllowShowPersonalAds method ");
        if (isUseUmp()) {
            // Under UMP the answer is the UMP user consent; otherwise GDPRHelper decides.
            return UmpHelper.getInstance().getUserConsent(context);
        }
        return GDPRHelper.getInstance().isAllowShowPersonalAds(context);
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        LogUtil.d("GDPRProvider", "call isSatisfiedGDPREngagement method ");
        // True when either check fails. With UMP on, both checks return true, so this returns
        // false.
        return !canCollectDataInEEA(getContext()) || !canUsePrivacyDataInEEA(getContext());
    }

    @Override
    public int getGDPRStateCode(Context context) {
        LogUtil.d("GDPRProvider", "call getGDPRStateCode method ");
        // -1 under UMP signals that ConsentStore's codes do not apply.
        if (isUseUmp()) {
            return -1;
        }
        return ConsentStore.getInstance().getStateCode(context);
    }

    @Override
    public boolean isAlreadyAgreedGDPR() {
        LogUtil.d("GDPRProvider", "call isAlreadyAgreedGDPR method ");
        // 12 is the code the dialogs report when both data collection and personalised ads are
        // allowed. This reads ConsentStore directly, even when UMP is on.
        return ConsentStore.getInstance().getStateCode(getContext()) == 12;
    }

    @Override
    public boolean isShowingGDPRDialog() {
        LogUtil.d("GDPRProvider", "call isShowingGDPRDialog method ");
        return showingDialog;
    }

    @Override
    public boolean canUsePrivacyDataInEEA(Context context) {
        LogUtil.d("GDPRProvider", "call canUsePrivacyDataInEEA method ");
        if (isUseUmp()) {
            return true;
        }
        boolean isInEea = locationInEeaOrUnknown();
        // Inside the EEA the answer is GDPRHelper.needInitSDK; outside the EEA it is always true.
        if (isInEea) {
            //处于欧盟区域
            boolean needInit = GDPRHelper.getInstance().needInitSDK(context);
            if (!needInit) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        LogUtil.d("GDPRProvider", "call canCollectDataInEEA method ");
        if (isUseUmp()) {
            return true;
        }
        boolean isInEea = locationInEeaOrUnknown();
        if (isInEea) {
            int gdpr = getGDPRStateCode(context);
            // Codes 2 and 3 are what the dialogs report when collection is declined, and 0 also
            // blocks. A stored 13 (collection only) still allows collection.
            boolean code = gdpr == 0 || gdpr == 2 || gdpr == 3;
            if (code) {
                LogUtil.d("GDPRProvider", "不可进行数据收集初始化");
                return false;
            }
        }
        return true;
    }

    /**
     * Null until a well-formed GDPR_Control value is read, then kept for the object's life.
     */
    private ControlConfig controlConfig;

    private void loadControlConfig() {
        // Only a parsed config short-circuits. When the value is missing or malformed, each call
        // reads the online param again.
        if (controlConfig != null) {
            return;
        }
        String controlParams = FormatUtil.parseString(ConfigCenter.getOnlineConfigParams("GDPR_Control"), null);
        LogUtil.d("GDPRProvider", "【GDPR_Control】【RemoteConfig】" + controlParams);
        if (!TextUtils.isEmpty(controlParams)) {
            // Expects exactly four fields in the order switch_page_policy_color. For example,
            // "1_2_0_#FF0000" gives switch 1, page style 2, policy mode 0 and colour #FF0000; a
            // value with three or five parts is rejected.
            String[] controlStrs = controlParams.split("_");
            if (controlStrs.length == 4) {
                controlConfig = new ControlConfig(controlStrs[0], controlStrs[1], controlStrs[2], controlStrs[3]);
                // The theme is set only once a config parses, so dialogs shown without one keep
                // GdprTheme's current colour.
                GdprTheme.themeColor = resolveThemeColor();
            } else {
                LogUtil.d("GDPRProvider", "【bad】【GDPR_Control】wrong format.");
            }
        } else {
            LogUtil.d("GDPRProvider", "【NO】【GDPR_Control】 config.");
        }
    }

    /**
     * Holds the four GDPR_Control fields as raw strings. Callers compare them with equals: switch
     * "0" suppresses the launcher dialog, page style "2" selects the style two dialog, and policy
     * mode "1" makes the in-app entry open the policy.
     */
    static class ControlConfig {
        public String switchFlag;
        public String pageStyle;
        public String policyMode;
        public String themeColor;

        public ControlConfig(String switchFlag, String pageStyle, String policyMode, String themeColor) {
            this.switchFlag = switchFlag;
            this.pageStyle = pageStyle;
            this.policyMode = policyMode;
            this.themeColor = themeColor;
        }
    }

    private String resolveThemeColor() {
        String color = "#4159EB";
        if (controlConfig != null) {
            String tempColor = controlConfig.themeColor;
            // Accepts only #RGB or #RRGGBB hex. For example, "#abc" and "#4159eb" pass, while
            // "red" or "#12345" fall back to the default.
            if (TextUtils.isEmpty(tempColor) || !tempColor.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$")) {
                LogUtil.d("GDPRProvider", "【GDPR_Control】【bad】color颜色值格式有问题， 有问题的颜色 " + tempColor);
            } else {
                color = tempColor;
                LogUtil.d("GDPRProvider", "【GDPR_Control】color颜色生效，使用在线主题颜色 " + tempColor);
            }
        }
        return color;
    }

    /**
     * Does nothing when the activity is null or finishing. privacyUrl is not passed on, and
     * packageName is the second argument to WebPageHelper.
     */
    public static void openLink(Activity activity, String packageName, String url, String privacyUrl) {
        if (activity != null && !activity.isFinishing()) {
            WebPageHelper.openPage(activity, url, packageName);
        }
    }

    /**
     * Example: for "ab-pub-123~45", pubIndex is 3 and lastIndex is 10, giving "pub-123". Without a
     * "~", lastIndex is -1, so the check fails and an empty string is returned.
     */
    private static String extractPublisherId(String adUnitId) {
        int pubIndex = adUnitId.indexOf("pub");
        int lastIndex = adUnitId.indexOf("~");
        if (pubIndex < lastIndex) {
            String publisherId = adUnitId.substring(pubIndex, lastIndex);
            return publisherId;
        }
        return "";
    }

    private void requestConsentInfo(Context context, final GDPRDelegate callback) {
        // The context must be an Activity; any other Context type fails this cast.
        final Activity activity = (Activity) context;
        String id = "ca-app-pub-0000000000000000~0000000000";
        String pid = extractPublisherId(id);
        String[] publisherIds = {pid};
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener() {
            @Override
            public void onUpdated(boolean inEea) {
                LogUtil.d("GDPRProvider", "初始GDPR成功，是否为欧盟地区:" + inEea);
                // A successful lookup still reports 0 when the activity is finishing, so no dialog
                // is opened for it.
                if (activity != null && !activity.isFinishing()) {
                    if (!inEea) {
                        if (callback != null) {
                            callback.onComplete(1, "非欧盟地区");
                        }
                        return;
                    }
                    callback.onComplete(2, "");
                } else {
                    if (callback != null) {
                        callback.onComplete(0, "Activity 为空");
                    }
                }
            }

            @Override
            public void onFailed(String s) {
                if (callback != null) {
                    // The failure message from the consent request is passed through as msg with
                    // result 0.
                    callback.onComplete(0, s);
                }
            }
        });
    }

    private boolean hasAdsAppIdMeta(Context context) {
        // A null context counts as having the app id. A failed lookup or missing or empty
        // meta-data counts as not having it.
        if (context == null) {
            return true;
        }
        ApplicationInfo appInfo = null;
        String adsAppId = "";
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    adsAppId = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                }
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(adsAppId)) {
            return false;
        }
        return true;
    }

    private void showPageOne(final Context context) {
        // Set before posting to the UI thread, so isShowingGDPRDialog is already true when this
        // method returns.
        showingDialog = true;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprPageOneDialog dialog = new GdprPageOneDialog(context, true, true, new GdprDialog.OnResultListener() {
                    @Override
                    public boolean onResult(int page, int result) {
                        // Result 1 accepts everything and ends the chain with state 12. Any other
                        // result saves nothing and moves on to page two.
                        if (result == 1) {
                            ConsentStore.getInstance().setAllowCollectData(getContext(), true);
                            ConsentStore.getInstance().setAllowPersonalAds(getContext(), true);
                            showingDialog = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            LogUtil.d("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            if (launcherDelegate != null) {
                                launcherDelegate.onComplete(0, 12, null);
                            }
                            reportDialogEvent("1", "confirmation", "TYPE_ALLOW_BOTH");
                        } else {
                            reportDialogEvent("1", "goForward", null);
                            showPageTwo(context);
                        }
                        return true;
                    }

                    @Override
                    public void onClose() {

                    }
                }, new GdprPageOneDialog.OnToggleListener() {
                    @Override
                    public void onToggle(int index, boolean checked) {

                    }
                });
                dialog.show();
                reportDialogEvent("1", "show", null);
            }
        });
    }

    /**
     * Reached from page one or from the launcher vendor dialog's back button, where showingDialog
     * is already true, so it is not set here.
     */
    private void showPageTwo(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprPageTwoDialog pagetwo = new GdprPageTwoDialog(context, new GdprDialog.OnResultListener() {
                    @Override
                    public boolean onResult(int page, int result) {
                        // Same accept-all handling as page one. Any other result opens the vendor
                        // dialog in launcher mode, where back returns here.
                        if (result == 1) {
                            ConsentStore.getInstance().setAllowCollectData(getContext(), true);
                            ConsentStore.getInstance().setAllowPersonalAds(getContext(), true);
                            showingDialog = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            if (launcherDelegate != null) {
                                launcherDelegate.onComplete(0, 12, null);
                            }
                            LogUtil.d("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            reportDialogEvent("2", "confirmation", "TYPE_ALLOW_BOTH");
                        } else {
                            reportDialogEvent("2", "goForward", null);
                            showVendorDialog(context, null, false);
                        }
                        return true;
                    }

                    @Override
                    public void onClose() {

                    }
                });
                pagetwo.show();
                reportDialogEvent("2", "show", null);
            }
        });
    }

    /**
     * The style two dialog has no second step: only result 1 saves consent, and any other result
     * is ignored.
     */
    private void showPrivacyPageDialog(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprStyleTwoDialog dialog = new GdprStyleTwoDialog(context, new GdprDialog.OnResultListener() {
                    @Override
                    public boolean onResult(int page, int result) {
                        if (result == 1) {
                            ConsentStore.getInstance().setAllowCollectData(getContext(), true);
                            ConsentStore.getInstance().setAllowPersonalAds(getContext(), true);
                            LogUtil.d("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            showingDialog = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                            if (launcherDelegate != null) {
                                launcherDelegate.onComplete(0, 12, null);
                            }
                            reportDialogEvent("4", "confirmation", "TYPE_ALLOW_BOTH");
                        }
                        return true;
                    }

                    @Override
                    public void onClose() {

                    }
                });
                dialog.show();
                reportDialogEvent("4", "show", null);
            }
        });
    }

    /**
     * goBackEnable selects the mode. True is the in-app entry: it reports to appDelegate, and back
     * sends 4. False is the launcher chain: it reports to launcherDelegate, and back reopens page
     * two.
     */
    private void showVendorDialog(final Context context, final String privacyUrl, final boolean goBackEnable) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<CompanyList.Company> companies = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    // A read or parse failure leaves the company list empty, and the dialog still
                    // opens.
                    String json = readGdprAsset();
                    JSONObject root = new JSONObject(json);
                    jsonArray = root.getJSONArray("companies");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An entry that fails to parse is skipped, and the rest are kept.
                        try {
                            JSONObject item = (JSONObject) jsonArray.get(i);
                            String name = (String) item.get("company_name");
                            String url = (String) item.get("policy_url");
                            CompanyList.Company c = new CompanyList.Company();
                            c.setName(name);
                            c.setPolicyUrl(url);
                            companies.add(c);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                boolean autoSwitchChecked = true;
                boolean personalAdsChecked = true;
                // In the launcher flow both switches start on. In-app, they show the current
                // stored consent.
                if (goBackEnable) {
                    autoSwitchChecked = canCollectDataInEEA(context);
                    personalAdsChecked = canUsePrivacyDataInEEA(context);
                }
                GdprVendorDialog dialog = new GdprVendorDialog(context, autoSwitchChecked, personalAdsChecked, privacyUrl, companies, new GdprDialog.OnResultListener() {
                    @Override
                    public boolean onResult(int page, int result) {
                        // 1000 opens the privacy policy and, unlike every other branch, returns
                        // false.
                        if (result == 1000) {
                            openPrivacyPolicy(context);
                            return false;
                        } else if (result == 0 || result >= 10) {
                            // Result codes pack two flags. The tens digit of the last two digits
                            // means collect, and the hundreds digit means personalised ads. For
                            // example, 110 gives both, 10 gives collect only, 100 gives ads only,
                            // and 0 gives neither.
                            boolean allowCollect = result % 100 == 10;
                            boolean allowPersonalAds = result / 100 == 1;
                            ConsentStore.getInstance().setAllowCollectData(getContext(), allowCollect);
                            ConsentStore.getInstance().setAllowPersonalAds(getContext(), allowPersonalAds);
                            showingDialog = false;
                            // Both branches map the flags to the same codes: 12 for both, 13 for
                            // collect only, 2 for ads only and 3 for neither. These are the codes
                            // canCollectDataInEEA and isAlreadyAgreedGDPR check.
                            if (goBackEnable) {
                                if (appDelegate != null) {
                                    if (!allowCollect) {
                                        if (allowPersonalAds) {
                                            appDelegate.onComplete(dialogMode, 2, null);
                                        } else {
                                            appDelegate.onComplete(dialogMode, 3, null);
                                        }
                                    } else {
                                        if (allowPersonalAds) {
                                            appDelegate.onComplete(dialogMode, 12, null);
                                        } else {
                                            appDelegate.onComplete(dialogMode, 13, null);
                                        }
                                    }

                                }
                            } else {
                                // Only the launcher flow records that the launcher dialog was
                                // shown.
                                GDPRHelper.getInstance().saveLauncherActShowFlag(context);
                                if (launcherDelegate != null) {
                                    if (!allowCollect) {
                                        if (allowPersonalAds) {
                                            launcherDelegate.onComplete(0, 2, null);
                                        } else {
                                            launcherDelegate.onComplete(0, 3, null);
                                        }
                                    } else {
                                        if (allowPersonalAds) {
                                            launcherDelegate.onComplete(0, 12, null);
                                        } else {
                                            launcherDelegate.onComplete(0, 13, null);
                                        }
                                    }
                                }
                            }
                            LogUtil.d("GDPRProvider", String.format(Locale.ENGLISH, "用户保存GDPR设置 Allow Collect Data == %s, Allow Ads Personalized == %s.", allowCollect ? "true" : "false", allowPersonalAds ? "true" : "false"));
                            if (allowCollect && allowPersonalAds) {
                                reportDialogEvent("3", "confirmation", "TYPE_ALLOW_BOTH");
                            } else if (allowCollect) {
                                reportDialogEvent("3", "confirmation", "TYPE_ALLOW_DATA_COLLECTION");
                            } else if (allowPersonalAds) {
                                reportDialogEvent("3", "confirmation", "TYPE_ALLOW_PA_ONLY");
                            } else {
                                reportDialogEvent("3", "confirmation", "NOT_ALLOW_BOTH");
                            }
                        } else if (goBackEnable) {
                            if (appDelegate != null) {
                                appDelegate.onComplete(dialogMode, 4, null);
                            }
                            reportDialogEvent("3", "goBack", null);
                        } else {
                            reportDialogEvent("3", "goBack", null);
                            showPageTwo(context);
                        }
                        return true;
                    }

                    @Override
                    public void onClose() {

                    }

                }, new GdprPageOneDialog.OnToggleListener() {
                    @Override
                    public void onToggle(int index, boolean isPersonalInterest) {

                    }
                }, new GdprVendorDialog.OnVendorClickListener() {
                    @Override
                    public void onVendorClick(CompanyList.Company vendor, int index) {
                        String packageName = vendor.getName();
                        String url = vendor.getPolicyUrl();
                        LogUtil.d("GDPRProvider", "Company == " + packageName + ",Link == " + url);
                        // The vendor's name is passed as the packageName argument, and its policy
                        // URL serves as both URLs.
                        openLink((Activity) context, packageName, url, url);
                    }

                });
                dialog.show();
                reportDialogEvent("3", "show", null);
            }
        });
    }

    /**
     * Reads GDPR.json from the app assets and joins the lines without separators, which is
     * harmless for JSON. The reader is closed by try-with-resources, and IOException reaches the
     * caller.
     */
    public String readGdprAsset() throws IOException {
        StringBuilder buf = new StringBuilder();
        AssetManager assetManager = getContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("GDPR.json")))) {
            String str;
            while ((str = bf.readLine()) != null) {
                buf.append(str);
            }
        }
        return buf.toString();
    }

    private void openPrivacyPolicy(Context context) {
        // The context must be an Activity for this cast.
        PrivacyPolicyHelper.gotoPrivacyPolicyStatic((Activity) context);
    }


    /**
     * Page ids are 1 for page one, 2 for page two, 3 for the vendor dialog and 4 for style two.
     * type and agreeType are added only when non-null.
     */
    public void reportDialogEvent(String pageId, String type, String agreeType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", pageId);
        param.put("requestType", entrySource);
        if (type != null) {
            param.put("type", type);
        }
        if (agreeType != null) {
            param.put("agreeResult", agreeType);
        }
        EventReporter.report("new_gdpr_dialog", param, 1);
    }
}
