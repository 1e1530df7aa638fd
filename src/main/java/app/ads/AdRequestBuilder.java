/*
 * Assembles query URLs for ad requests, config fetches, tracking reports and click reports,
 * filling them with app and device values that are mostly read from the shared DeviceInfoProvider.
 * Each URL method first collects key/value pairs in a HashMap and then joins them as key=value
 * pairs separated by '&'. Because HashMap iteration order is unspecified, parameter order should
 * not be relied on. getURL and getDbtClickURL encrypt the joined string with AdCrypto and send it
 * as a single ENCODE_DATA parameter, and the click variant first appends a hash signature.
 * getConfigURL and getTrackURL send the pairs in the clear. The request timestamp is a static
 * field that every constructor call resets, so all builders share the latest value.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.net.DomainManager;
import com.common.common.utils.AdCrypto;
import com.common.common.utils.FormatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import adconfig.AdTypes;
import adstats.AdShowCounter;

public class AdRequestBuilder {


    /**
     * Stamps the shared static ts, which getURLParamesBan sends as rqtime; a builder created later
     * also changes the value that earlier builders send.
     */
    public AdRequestBuilder(){
        ts = System.currentTimeMillis();
    }

    /**
     * Scales a value by half the screen density and rounds it to the nearest integer. With Bdp 100
     * and density 3.0: 100 * 3.0 / 2 + 0.5 = 150.5, and the int cast gives 150. Adding 0.5 makes
     * the cast round rather than truncate for positive results.
     */
    public static int changeDensity(Context mContext, int Bdp) {

        float density = mContext.getResources().getDisplayMetrics().density;
        AdLog.LogD("API ","当前手机密度为:"+density);
        return (int) (Bdp * density / 2 + 0.5f);
    }

    /**
     * Static, so every instance shares it; it stays zero until the first builder is constructed.
     */
    private static long ts = 0;
    /**
     * Parameter names as they appear in the query; changing one of these strings changes what the
     * server receives.
     */
    public static final String AdvAPIVersion ="dbtver";
    public static final String AdvLocVer ="dbtLocVer";
    public static final String CONFIGVersion ="confver";
    public static final String AdsCfgVer ="adsCfgVer";
    public static final String APIPublishId ="pid";
    public static final String APILocationId="lid";
    public static final String APIOrtherId="oid";
    public static final String AdvRequestPositionType ="rqtype";
    public static final String AdvRequestCount ="rqcount";
    public static final String AdvRequestTime ="rqtime";
    public static final String TrackType ="tcktype";

    public static final String AppPackageName="pk";
    public static final String AppName ="pn";
    public static final String AppVersion="pv";
    public static final String AppIsDebug ="debug";
    public static final String AppChannel ="channel";

    public static final String DeviceType ="devtype";
    public static final String DeviceBrand ="brd";
    public static final String DeviceMode="mode";
    public static final String DeviceOS ="os";
    public static final String DeviceOSVersion ="osv";
    public static final String DeviceNetWork ="net";
    public static final String DeviceOperators ="ope";
    public static final String DeviceMac ="mac";
    public static final String DeviceBSSID="bssid";
    public static final String DeviceSceenHeight ="sh";
    public static final String DeviceSceenWidth ="sw";
    public static final String DeviceDensity ="den";
    public static final String DeviceLongitude ="lng";
    public static final String DeviceLatitude="lat";
    public static final String DeviceLanguage ="lan";
    public static final String DeviceUUID ="uuid";
    public static final String GoogleAdsId="google_ads_id";

    public static final String AdvType="adtype";
    public static final String AdvClickAdsType="clktype";
    public static final String AdvH="h";
    public static final String AdvW="w";
    public static final String AdapterID="AdapterID";

    public static final String DeviceAndroidID="aid";
    public static final String DeviceIMEI = "imei";
    public static final String DeviceIMSI = "imsi";
    public static final String DeviceSIM = "sim";
    public static final String DeviceAndroidICCID="iccid";
    public static final String DeviceSSID = "ssid";
    public static final String DeviceOAID = "oaid";
    public static final String DeviceOrientation = "ori";
    public static final String DeviceUA = "ua";
    public static final String DeviceNumber = "number";
    public static final String DeviceWifiRssi ="rssi";


    /**
     * Never returns null. A null input becomes the empty string, and any other input is
     * percent-encoded as UTF-8, so "a b&c" becomes "a+b%26c".
     */
    private static String urlEncode(String s) {
        try {
            s = null == s ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding throws, the original text is returned unencoded.
        return null == s ? "" : s;
    }

    /**
     * 获取当前版本号
     * @return
     */
    public static int getAppVersion(Context mContext){
        return  DeviceInfoProvider.getInstance().getAppVersion();
    }

    /**
     * 是否为debug 调试版本
     */
    public boolean getAppIsDebug(){
        // Constant, so the debug parameter built in getURLParamesBan is always "true".
        return true;
    }


    /**
     * 获取渠道信息
     * @param mContext
     * @return
     */
    public static String getAppChannel(Context mContext){
        return  DeviceInfoProvider.getInstance().getAppChannel();
    }

    public static String getAppName(Context mContext){
        return  DeviceInfoProvider.getInstance().getAppName();
    }

    public static String getAppPackageName(Context mContext){
        return  DeviceInfoProvider.getInstance().getAppPackageName();
    }

    /**
     * 获取设备类型
     * @param mContext
     * @return 设备类型
     */

    public int getDeviceType(Context mContext){
        return DeviceInfoProvider.getInstance().getDeviceType();
    }

    public static int getDeviceOS(){
        // Fixed OS code 1, sent as os in both the request parameters and the tracking parameters.
        return 1 ;
    }

    public String getDeviceOSVersion(Context mContext){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 网络类型
     */
    public String getDeviceNetWork(Context mContext){
        return DeviceInfoProvider.getInstance().getDeviceNetWork();
    }

    /**
     * 运营商
     * @param mContext
     * @return
     */
    public int getDeviceOperators(Context mContext){
        return DeviceInfoProvider.getInstance().getDeviceOperators();
    }

    /**
     * 获取手机屏幕的长宽
     * @param mContext
     * @return
     */

    public static int getDeviceSceenHeight(Context mContext){
        // Sent as sh by getURLParamesBan. Together with the width getter, this is one of the few
        // provider reads that passes the Context along.
        return DeviceInfoProvider.getInstance().getScreenHeight(mContext);
    }
    public static int getDeviceSceenWidth(Context mContext){
        return DeviceInfoProvider.getInstance().getScreenWidth(mContext);
    }

    /**
     * 获取手机屏幕密度
     * @param mContext
     * @return
     */
    public float getDeviceDensity(Context mContext){
        return DeviceInfoProvider.getInstance().getDeviceDensity();
    }

    /**
     * 获取设备品牌
     * @return
     */
    public String getDeviceBrand(){
        return Build.BRAND;
    }
    public String getDeviceMode(){
        return Build.MODEL;
    }


    /**
     * 获得设备硬件标识
     * @param context 设备上下文信息上下文
     * @return 设备硬件标识
     */
    public String getDeviceIMEI(Context context) {
        return DeviceInfoProvider.getInstance().getDeviceIMEI();
    }

    public String getDeviceIMSI(Context context) {
        return DeviceInfoProvider.getInstance().getDeviceIMSI();
    }

    /**
     * 获得设备mac
     * @return MAC 地址
     */
    public String getDeviceMac(Context context) {
        return DeviceInfoProvider.getInstance().getMac();
    }

    public String getNetBSSID(Context mContext){
        return DeviceInfoProvider.getInstance().getBssid();
    }
    public String getNetSSID(Context mContext){
        return DeviceInfoProvider.getInstance().getSsid();
    }

    public int getWifiRssi (Context mContext){
        return DeviceInfoProvider.getInstance().getRssi();
    }

    /**
     * 获得设备UUID
     * @return 设备UUID
     */
    public String getDeviceUUID(Context context) {
        return DeviceInfoProvider.getInstance().getDeviceUUID();
    }

    public String getDeviceOAID(Context context) {
        return DeviceInfoProvider.getInstance().getDeviceOAID();
    }

    public String getDeviceUA(Context context) {
        return DeviceInfoProvider.getInstance().getDeviceUA();
    }

    public String getAndroidID(Context context) {
        return DeviceInfoProvider.getInstance().getAndroidID();
    }

    public String getDeviceSIM(Context context) {
        return DeviceInfoProvider.getInstance().getDeviceSIM();
    }

    public String getNumber(Context context) {
        return DeviceInfoProvider.getInstance().getNumber();
    }

    public void initParams(Context context){
        // Hands the Context to the shared provider. The screen-size getters are the only other
        // methods here that pass a Context to it.
        DeviceInfoProvider.getInstance().initParams(context);
    }

    /**
     * Maps an ad type name to its AdTypes constant, then reads and resets the show counter stored
     * under that constant followed by "_521_show". "feeds" and "native" share one constant. An
     * unrecognised name keeps type 0 and uses the key "0_521_show".
     */
    private int getAdShow(String adType){
        int type = 0 ;
        if(TextUtils.equals("ban",adType)){
            type = AdTypes.ADS_TYPE_BANNER;
        }else if(TextUtils.equals("feeds", adType) || TextUtils.equals("native", adType)){
            type = AdTypes.ADS_TYPE_NATIVE;

        }else if(TextUtils.equals("itst",adType)){
            type = AdTypes.ADS_TYPE_INTERS;

        }else if(TextUtils.equals("splash",adType)){
            type = AdTypes.ADS_TYPE_SPLASH;

        }else if(TextUtils.equals("video",adType)){
            type = AdTypes.ADS_TYPE_VIDEO;

        }

        int count = AdShowCounter.getInstance().getNumCount(type+"_521_show");
        // Clearing right after reading means the shows counted so far are reported by this call
        // only.
        AdShowCounter.getInstance().clearNumCount(type+"_521_show");

            return count;
    }

    /**
     * 统计上报的参数集合
     */
    public static Map<String, Object> getTrackParams(Context context, String rqType, Object trackType, int adapterId) {
        // Values stay as objects (ints for version and OS, a string for the time) because
        // getTrackURL appends them in their toString form. rqtime here is the current time, not
        // the shared ts used for ad requests.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(AdapterID, FormatUtil.format(adapterId, "0"));
        params.put(AdvRequestPositionType, rqType);
        params.put(TrackType, trackType);
        params.put(AppPackageName, getAppPackageName(context));
        params.put(AppName, getAppName(context));
        params.put(AppVersion, getAppVersion(context));
        params.put(AppChannel, getAppChannel(context));
        params.put(DeviceOS, getDeviceOS());
        params.put(AdvRequestTime, Long.toString(System.currentTimeMillis()));
        return params;
    }

    /**
     * 统计上报的URL，参数值不做编码
     */
    public static String getTrackURL(Context context, String rqType, Object trackType, int adapterId) {
        Map<String, Object> params = getTrackParams(context, rqType, trackType, adapterId);
        // Fixed base address, stored in Base64 and decoded on every call.
        String trackUrl = Base64Util.getBase64Decode("==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa");
        StringBuilder urls = new StringBuilder(trackUrl);
        String result = null;
        if (null != params && !params.isEmpty()) {
            urls.append("?");

            Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();

                urls.append(entry.getKey());
                urls.append('=');
                urls.append(entry.getValue());

                if (it.hasNext()) {
                    urls.append('&');
                }
                // result is refreshed after every entry, so after the loop it holds the full URL.
                // It stays null only for an empty map, which getTrackParams never returns because
                // it always adds nine distinct keys.
                result = urls.toString();
            }
        }
        return result;
    }

    /**
     * 获取多个Url的参数集合
     * @return
     */
    private Map<String,String> getURLParamesBan(Context context,int adapterId,String rqType, String pId, String lId){
        // Builds the full app and device parameter set shared by getURL and getConfigURL. Every
        // value is a String so callers can URL-encode them uniformly. The timestamp is the static
        // ts from the latest constructor call, and the request count is read from AdRequestStats
        // when the map is built.
        Map<String, String> params = new HashMap<>();

        params.put(AdvAPIVersion,Float.toString(5.8F)); // float
        params.put(AdapterID,Integer.toString(adapterId));
        params.put(APIPublishId,pId);
        params.put(APILocationId,lId);
        params.put(AdvRequestPositionType,rqType);
        params.put(AdvRequestTime, String.valueOf(ts));  // 单位是ms
        params.put(AdvRequestCount,String.valueOf(AdRequestStats.requestAdsCount));   // int  请求的次数
        params.put(AppPackageName,getAppPackageName(context));    // String 包名
        params.put(AppName,getAppName(context));    // String 应用名

        params.put(AppVersion,Integer.toString(getAppVersion(context)));       // int 版本号
        params.put(AppIsDebug, Boolean.toString(getAppIsDebug()));        // boolean debug 版本
        params.put(DeviceType,Integer.toString(getDeviceType(context)));        // int


        params.put(DeviceBrand,getDeviceBrand());       // string 品牌
        params.put(DeviceMode,getDeviceMode());         // string 型号
        // Adapter id 21 omits the six device identifiers below and, further down, reports its
        // channel as "google" instead of the app channel.
        if(adapterId != 21){
            params.put(DeviceAndroidID,getAndroidID(context));   // string
            params.put(DeviceIMEI,getDeviceIMEI(context));       // string
            params.put(DeviceSIM,getDeviceSIM(context));         // string
            params.put(DeviceIMSI,getDeviceIMSI(context));       // string
            params.put(DeviceUUID,getDeviceUUID(context));       // string
            params.put(DeviceOAID,getDeviceOAID(context));       // string
        }

        params.put(DeviceOS,Integer.toString(getDeviceOS()));            // int
        params.put(DeviceOSVersion,getDeviceOSVersion(context)); // string
        params.put(DeviceNetWork,getDeviceNetWork(context));     // string 网络类型
        params.put(DeviceOperators,Integer.toString(getDeviceOperators(context)));  // int
        params.put(DeviceMac,getDeviceMac(context));             // string

        params.put(DeviceSSID,getNetSSID(context));             // string
        params.put(DeviceAndroidICCID,getDeviceAndroidICCID(context));      // string
        params.put(DeviceBSSID,getNetBSSID(context));            // string

        params.put(DeviceWifiRssi,Integer.toString( getWifiRssi(context)));    // int 信号强度

        params.put(DeviceDensity,Float.toString(getDeviceDensity(context)));    // float

        params.put(DeviceSceenWidth,Integer.toString(getDeviceSceenWidth(context))); // int 像素


        params.put(DeviceSceenHeight,Integer.toString(getDeviceSceenHeight(context)));  // int  高

        params.put(DeviceOrientation, isScreenChange(context));

        params.put(DeviceUA, getDeviceUA(context));
        // Location is always sent as 0,0 and language as empty; these values are not read from the
        // device.
        params.put(DeviceLongitude,"0");
        params.put(DeviceLatitude,"0");
        params.put(DeviceLanguage,"");
        params.put(DeviceNumber, getNumber(context));
        if(adapterId == 21){
            params.put(AppChannel,"google");
        }else{
            params.put(AppChannel,getAppChannel(context));       // string
        }
        params.put(GoogleAdsId,getGoogleADSID(context));
        return  params;

    }

    /**
     * 封装的多参数的URL
     * @param context
     * @param rqType
     * @return
     */
    public String getURL(Context context, String rqType, int adapterId, String pId, String lId) {
        // Uses the same parameter set as getConfigURL, but sends it encrypted inside a single
        // ENCODE_DATA parameter.
        Map<String, String> params = getURLParamesBan(context, adapterId, rqType, pId,lId);
        StringBuilder urls = new StringBuilder();

        String oldUrl = Base64Util.getBase64Decode("=8GZukGch9iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa");

        String newUrl = DomainManager.getInstance().getServerUrl("adsapi");

        AdLog.LogD("getURL", "request api oldUrl:"+oldUrl+ " newUrl:"+ newUrl);

        // The "adsapi" server URL from DomainManager is used when it is non-empty, with the API
        // path appended. A null or empty result falls back to the built-in Base64-stored address,
        // which is used as is.
        urls.append(TextUtils.isEmpty(newUrl)?oldUrl:newUrl+"/AdsApiServer/api.do");
        StringBuilder encrypReqData = new StringBuilder();
        if (null != params && !params.isEmpty()) {
            urls.append("?");
            urls.append("ENCODE_DATA");
            urls.append("=");

            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();

                encrypReqData.append(entry.getKey());
                encrypReqData.append('=');
                // Each value is URL-encoded before joining, and the joined string is encrypted
                // only after the last entry has been appended, so the ciphertext covers every
                // parameter.
                encrypReqData.append(urlEncode(entry.getValue()));

                if (it.hasNext()) {
                    encrypReqData.append('&');
                } else {
                    // The encrypted text is appended exactly as AdCrypto.encrypt returns it, with
                    // no further encoding.
                    urls.append(AdCrypto.encrypt(encrypReqData.toString()));
                }
            }
        }
        AdLog.LogD("getURL", "getURL urls : " + urls.toString());

        return urls.toString();
    }
    /**
     * 解析URL中的参数
     * @param oldUrl
     * @return
     */

    public HashMap<String, Object> getUrlParams(String oldUrl){
        // Parses the text after the first '?' into key/value pairs without URL-decoding them. A
        // pair that does not split into exactly two parts is dropped: "a=1&b&c=2=3" yields only a
        // -> 1. "k=" is dropped as well, because String.split removes the trailing empty part. A
        // repeated key keeps its last value, and a URL with no '?' gives an empty map.
        HashMap<String, Object> map = new HashMap<String,Object>();
        int index = oldUrl.indexOf("?");
        if (index >= 0) {
            String parameters = oldUrl.substring(index+1);
            System.out.println(parameters);
            String[] ps = parameters.split("&");
            for (String kv : ps) {
                String[] fv = kv.split("=");
                if (fv.length == 2) {
                    map.put(fv[0],fv[1]);
                }
            }
        }
        return map;
    }

    public String isScreenChange(Context context) {
        return DeviceInfoProvider.getInstance().getOrientation();
    }
    private String getGoogleADSID(Context context) {
        return DeviceInfoProvider.getInstance().getGoogleADSID();
    }

    public String getDeviceAndroidICCID(Context context) {
        return DeviceInfoProvider.getInstance().getICCID();
    }

    /**
     * 获取配置的请求URL
     */
    public String getConfigURL(Context context, String rqType, int adapterId, String pId, String lId) {
        // Unlike getURL, the parameters are sent in the clear: each value is URL-encoded and the
        // pairs are joined with '&' after the fixed, Base64-stored config address.
        Map<String, String> params = getURLParamesBan(context, adapterId, rqType, pId, lId);
        StringBuilder urls = new StringBuilder();

        String getConfig = Base64Util.getBase64Decode("==wbk5SawF2LyVmdyV2UpBXQzRWQv42Yuknbh1mclhGdvd2b05SawF2ckF2LvoDc0RHa");

        urls.append(getConfig);
        if (null != params && !params.isEmpty()) {
            urls.append("?");

            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();

                urls.append(entry.getKey());
                urls.append('=');
                urls.append(urlEncode(entry.getValue()));

                if (it.hasNext()) {
                    urls.append('&');
                }
            }
        }
        return urls.toString();
    }

    public String getDbtClickURL(Context context, String adType, String pkg, String redirectUrl) {
        // Reads and resets the show count for adType through getAdShow, so calling this method has
        // that side effect even if the URL is never used.
        int count = getAdShow(adType);

        AdLog.LogD("getClickURL"," count : " + count);

        Map<String, Object> params = new HashMap<String,Object>();
        // The current time in milliseconds, boxed as a Long, so the loop below appends it through
        // toString without encoding.
        params.put("AdOnlyId", System.currentTimeMillis());
        params.put("AdType", adType);
        params.put("AdPkg", pkg);
        params.put("AdShow", count);
        params.put("redirectUrl", redirectUrl);

        StringBuilder urls = new StringBuilder();

        urls.append("https://tracking.example/AdsUpServ/localAdsup.do");
        if (!params.isEmpty()) {
            urls.append("?");
            urls.append("ENCODE_DATA");
            urls.append("=");

            StringBuilder strData = new StringBuilder();

            Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();

                // String values are URL-encoded, while other values (the Long id and the int
                // count) are appended through toString. A null adType, pkg or redirectUrl fails
                // the instanceof test and is written as the text "null".
                if(entry.getValue() instanceof String) {
                    strData.append(entry.getKey());
                    strData.append('=');
                    strData.append(urlEncode((String)entry.getValue()));
                }else {
                    strData.append(entry.getKey());
                    strData.append('=');
                    strData.append(entry.getValue());
                }

                if (it.hasNext()) {
                    strData.append('&');
                } else {
                    // Reached once, after the final entry has been joined.
                    String str = strData.toString();

                    AdLog.LogD("getClickURL"," str : " + str);

                    String secret = "YOUR_SIGN_SECRET";
                    // The hash input is the joined parameter string with the secret appended
                    // directly, with no separator, and the secret itself is not placed in the
                    // query.
                    String signInput = str + secret;

                    String sign = null;
                    try {
                        // The hash is computed over exactly the string that precedes "&sign=", so
                        // the signed text and the sent text stay identical.
                        sign = AdCrypto.hash(signInput);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String reqData = str + "&sign=" + sign.toLowerCase();

                    AdLog.LogD("getClickURL"," reqData : " + reqData);

                    // Signing happens before encryption, so the signature becomes part of the
                    // encrypted ENCODE_DATA payload.
                    String encrypReqData = AdCrypto.encrypt(reqData);

                    AdLog.LogD("getClickURL"," encrypReqData : " + encrypReqData);

                    urls.append(encrypReqData);
                }
            }
        }
        AdLog.LogD("getClickURL"," urls : " + urls.toString());

        return urls.toString();
    }

    /**
     * Runs the given task once on a new Timer background thread after 8000 ms. The Timer is
     * returned so the caller can cancel it before the task runs.
     */
    public Timer tmieChange(final Context context,TimerTask mTimerTask){

        Timer mTimer =new Timer();
        mTimer.schedule(mTimerTask, 8*1000);// 延时8s执行
        return mTimer;

    }
}
