/*
 * Checks that AppHelper.getChannel turns the app's installer package into a channel keyword, using
 * the parallel marketPackages and channelKeywords arrays.
 */
package com.common.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelConstantsTest {

    @Test
    public void channelComesFromTheInstallingMarket() {
        Application app = RuntimeEnvironment.getApplication();
        // The two arrays are read by index as pairs, so they must stay the same length.
        assertEquals(ChannelConstants.marketPackages.length, ChannelConstants.channelKeywords.length);
        assertEquals("", AppHelper.getChannel());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertEquals("google", AppHelper.getChannel());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.hihonor.appmarket");
        assertEquals("honor", AppHelper.getChannel());
        // An installer missing from the list gives the empty channel, just as having no installer
        // does.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.unknown.store");
        assertEquals("", AppHelper.getChannel());
        assertEquals(AppType.COCOS_GAME_APP, AppHelper.getAppType());
    }
}
