package com.common.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.utils.DbtIdUtil;

import app.ads.DeviceInfoProvider;

/**
 * App facts for the SDK: its context, type, ids, version and channel.
 */
public class AppHelper {

    public static Context getContext() {
        return UserApp.curApp();
    }

    public static AppType getAppType() {
        return ChannelConstants.appType;
    }

    public static String getDbtId() {
        return DbtIdUtil.getDbtId(getContext());
    }

    /**
     * "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel of the market that installed the app (ChannelConstants.channelKeywords at the
     * index of its package in marketPackages); "" when the installer is none of them.
     */
    public static String getChannel() {
        Context context = getContext();
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            // not installed through a package manager
        }
        if (!TextUtils.isEmpty(installer)) {
            for (int i = 0; i < ChannelConstants.marketPackages.length; i++) {
                if (ChannelConstants.marketPackages[i].equals(installer)) {
                    return ChannelConstants.channelKeywords[i];
                }
            }
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The IMEI when withImei is set and Android gives one, else the Android ID.
     */
    public static String getDeviceId(boolean withImei) {
        DeviceInfoProvider provider = DeviceInfoProvider.getInstance();
        provider.initParams(getContext());
        if (withImei && !TextUtils.isEmpty(provider.getDeviceIMEI())) {
            return provider.getDeviceIMEI();
        }
        return provider.getAndroidID();
    }
}
