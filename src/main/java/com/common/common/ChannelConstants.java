/*
 * Holds channel settings shared across the app: a mutable app type, a debug flag and fixed string
 * tables of market package names and channel names. marketPackages and channelKeywords pair by
 * position.
 */
package com.common.common;

/**
 * 统一管理渠道相关常量
 */
public class ChannelConstants {

    // 应用类型
    public static AppType appType = AppType.COCOS_GAME_APP;

    /**
     * Stays false unless some code sets it at runtime.
     */
    public static boolean debugEnabled = false;

    // 市场应用包名集合
    public static final String[] marketPackages = {
            "app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch", "com.aspire.mm",
            "com.egame", "com.infinit.wostore.ui", "com.gionee.aora.market", "com.android.vending",
            "com.hiapk.marketpho", "com.huawei.appmarket", "com.qiyi.video", "com.lenovo.leos.appstore",
            "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter",
            "com.meizu.store", "com.mumayi.market.ui", "cn.ninegame.gamemanager.yz",
            "com.oppo.market", "com.sec.android.app.samsungapps", "com.sogou.androidtool",
            "com.tencent.android.qqdownloader", "com.bbk.appstore", "com.wandoujia.phoenix2",
            "com.xiaomi.market", "com.yingyonghui.market", "com.joinme.maindaemon",
            "com.amazon.venezia", "com.xmcy.hykb", "com.taptap", "com.hihonor.appmarket"
    };

    // 与市场应用包名一一对应的渠道名
    public static final String[] channelKeywords = {
            "ali", "anzhi", "baidu", "yidong", "tianyi", "liantong", "jinli", "google",
            "anzhuo", "huawei", "iqiyi", "lianxiang", "letv", "2345", "360", "4399",
            "meizu", "mumayi", "jiuyou", "oppo","samsung", "sougou", "tencent", "vivo",
            "wandoujia", "xiaomi", "yingyonghui", "zte", "amazon", "hykb", "tap", "honor"
    };

    /**
     * Seventeen channel names kept apart from the market tables, with no package names paired to
     * them.
     */
    public static final String[] adChannels = {
            "oppo", "vivo", "xiaomi", "360", "ali", "9you", "uc", "wandoujia", "youku",
            "meizu", "4399", "amazon", "bilibili", "honor", "tencent", "gdt", "tencent_pay"
    };

    // 华为渠道
    public static final String[] huaweiChannels = {
            "huawei", "huaweicar", "huaweicarbm", "huaweicy", "hwt", "hwdt",
            "hwpps", "huawei_foreign"
    };
}
