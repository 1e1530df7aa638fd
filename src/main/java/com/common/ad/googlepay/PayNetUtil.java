/*
 * Asks the pay server for subscription status. querySubscriptions fills a request with the package
 * name, the given items, and device and app details. It then posts the request to a fixed path
 * under the base URL from getBaseUrl, and the parsed QuerySubsResponse or the outcome is passed to
 * the callback.
 */
package com.common.ad.googlepay;

import http.HttpCallback;
import http.HttpRequestHelper;

import android.os.Build;

import com.common.common.AppHelper;
import com.common.common.AppType;
import com.common.common.InstallHelper;
import com.common.common.net.DomainManager;
import com.common.common.utils.DbtIdUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import core.GameInfo;
import core.LogUtil;

public class PayNetUtil {

    public static String getBaseUrl() {
        // The base URL is looked up again on every call from the domain manager under the "pay"
        // key, then logged.
        String url = DomainManager.getInstance().getDomainUrl("pay");
        LogUtil.log("COM" + "PayNetUtil", "PayUtil---getBaseUrl:" + url);
        return url;
    }

    public static void querySubscriptions(List<QuerySubsRequest.QueryItem> itemIds, final HttpCallback<QuerySubsResponse> callback) {
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(AppHelper.getContext().getPackageName());
        request.setSpList(itemIds);
        String dbtId = "";
        // SDK-type apps read the id through DbtIdUtil using the context, while every other app
        // type takes the value AppHelper holds.
        if (AppType.SDK.equals(AppHelper.getAppType())) {
            dbtId = DbtIdUtil.getDbtId(AppHelper.getContext());
        } else {
            dbtId = AppHelper.getDbtId();
        }
        request.setDbtId(dbtId);
        request.setGameId(GameInfo.getGameId());
        request.setAppVer(AppHelper.getVersionName(AppHelper.getContext()));
        request.setChnl(AppHelper.getChannel());
        request.setModel(AppHelper.getDeviceModel());
        // This sends the API level as text, e.g. "33" on API level 33, not a release name.
        request.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        request.setDeviceId(AppHelper.getDeviceId(false));
        request.setInstVer(InstallHelper.getInstallVersion(AppHelper.getContext()));
        // The anonymous TypeToken subclass keeps the generic type at runtime so the reply can be
        // deserialized into QuerySubsResponse.
        HttpRequestHelper.post(request, getBaseUrl(), "/PayServer/publish/querySubStatus.do", new TypeToken<QuerySubsResponse>() {
        }.getType(), callback);
    }

}
