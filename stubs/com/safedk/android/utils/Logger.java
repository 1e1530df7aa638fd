// Stand-in for SafeDK's logger (com.safedk.android.utils.Logger), which the SafeDK build tool calls
// from instrumented code; SafeDK is not here. It writes to the log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
