package com.common.common;

import android.app.Application;

/**
 * The app's Application; keeps the running instance for code that has no Context at hand.
 */
public class UserApp extends Application {
    private static UserApp curApp;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
    }
}
