/*
 * Gathers app and device facts into one shared instance. initParams reads them all once, in this
 * order: package, channel, screen, network, telephony, Wi-Fi, Android ID, stored UUID and user
 * agent. The getters only return what was stored. Fields start as "" or 0, so a getter called
 * before initParams returns those defaults. The two screen size getters are the exception: they
 * take a Context and read the display on every call.
 */
package app.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.common.AppHelper;
import com.common.common.utils.DbtIdUtil;
import com.common.common.utils.FormatUtil;

/**
 * Reads the app and device facts that ad requests carry, once, from Android's own services. A value
 * that Android refuses (no permission) or that needs a service not here (OAID, advertising id) is
 * "".
 */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider instance = new DeviceInfoProvider();

    /**
     * Never reset, so every value describes the device as it was at the first initParams call.
     */
    private boolean inited = false;
    private int appVersion;
    private String appChannel = "";
    private String appName = "";
    private String appPackageName = "";
    private int deviceType;
    private String deviceNetWork = "";
    private int deviceOperators;
    private float deviceDensity;
    private String deviceIMEI = "";
    private String deviceIMSI = "";
    private String mac = "";
    private String bssid = "";
    private String ssid = "";
    private int rssi;
    private String deviceUUID = "";
    private String deviceUA = "";
    private String androidID = "";
    private String deviceSIM = "";
    private String number = "";
    private String orientation = "";
    private String iccid = "";

    public static DeviceInfoProvider getInstance() {
        return instance;
    }

    /**
     * Reads the device on the first call; later calls keep what was read.
     */
    public synchronized void initParams(Context context) {
        if (inited) {
            return;
        }
        // Set before any read, so if a read throws an unchecked exception the call is not retried
        // and the fields read so far stay as they are.
        inited = true;
        appPackageName = context.getPackageName();
        try {
            // If this throws, appVersion stays 0 and appName stays "", and the method still goes
            // on to the remaining reads.
            PackageInfo info = context.getPackageManager().getPackageInfo(appPackageName, 0);
            appVersion = info.versionCode;
            ApplicationInfo appInfo = context.getApplicationInfo();
            appName = String.valueOf(appInfo.loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            AdLog.LogD("DeviceInfoProvider", "package not readable: " + e);
        }
        // Reads the installer through UserApp's instance, not the context passed in.
        appChannel = AppHelper.getChannel();

        Configuration config = context.getResources().getConfiguration();
        // 1 phone, 2 tablet (large screens and up)
        int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size bits of SCREENLAYOUT_SIZE_LARGE or XLARGE give 2; small, normal or undefined give
        // 1.
        deviceType = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
        // Kept as Configuration's number, e.g. "1" portrait or "2" landscape.
        orientation = String.valueOf(config.orientation);
        deviceDensity = context.getResources().getDisplayMetrics().density;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                // e.g. a type name of "WIFI" is stored as "wifi"; nothing is stored while offline.
                deviceNetWork = orEmpty(network.getTypeName()).toLowerCase();
            }
        } catch (SecurityException e) {
            AdLog.LogD("DeviceInfoProvider", "network refused: " + e);
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // MCC and MNC as a number, 0 without a SIM
            deviceOperators = FormatUtil.parseInt(tm.getSimOperator(), 0);
            // The TelephonyManager SIM state code as text, e.g. "5" for a ready SIM.
            deviceSIM = String.valueOf(tm.getSimState());
            // One try covers all four ids, so a refusal on one leaves that id and every id after
            // it as "".
            try {
                deviceIMEI = orEmpty(tm.getDeviceId());
                deviceIMSI = orEmpty(tm.getSubscriberId());
                iccid = orEmpty(tm.getSimSerialNumber());
                number = orEmpty(tm.getLine1Number());
            } catch (SecurityException e) {
                AdLog.LogD("DeviceInfoProvider", "telephony refused: " + e);
            }
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo wifi = wm == null ? null : wm.getConnectionInfo();
            if (wifi != null) {
                mac = orEmpty(wifi.getMacAddress());
                bssid = orEmpty(wifi.getBSSID());
                ssid = orEmpty(wifi.getSSID());
                // Stays 0 when no WifiInfo is returned.
                rssi = wifi.getRssi();
            }
        } catch (SecurityException e) {
            AdLog.LogD("DeviceInfoProvider", "wifi refused: " + e);
        }

        androidID = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // A random UUID kept in SharedPreferences, so it stays the same across restarts until app
        // data is cleared.
        deviceUUID = DbtIdUtil.getDbtId(context);
        // The platform's default HTTP user agent, taken from the http.agent system property.
        deviceUA = orEmpty(System.getProperty("http.agent"));
    }

    /**
     * Turns a null Android answer into "", matching the field defaults.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceNetWork() {
        return deviceNetWork;
    }

    public int getDeviceOperators() {
        return deviceOperators;
    }

    /**
     * Read on each call, so the value follows rotation, unlike orientation, which is fixed at the
     * first initParams.
     */
    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same per-call read as getScreenHeight.
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public float getDeviceDensity() {
        return deviceDensity;
    }

    public String getDeviceIMEI() {
        return deviceIMEI;
    }

    public String getDeviceIMSI() {
        return deviceIMSI;
    }

    public String getMac() {
        return mac;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    // needs the OAID service, which is not here
    public String getDeviceOAID() {
        return "";
    }

    public String getDeviceUA() {
        return deviceUA;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getDeviceSIM() {
        return deviceSIM;
    }

    public String getNumber() {
        return number;
    }

    public String getOrientation() {
        return orientation;
    }

    // needs Google Play services' advertising id, which is not here
    public String getGoogleADSID() {
        return "";
    }

    public String getICCID() {
        return iccid;
    }
}
