/*
 * Returns the running UserApp as a Context; null until its onCreate has run.
 */
package com.common.common;

import android.content.Context;

public class AppContextHolder {
    public static Context get() {
        return UserApp.curApp();
    }
}
