/*
 * Passes debug messages straight to Android's Log.d under the given tag.
 */
package app.ads;

import android.util.Log;

public class AdLog {
    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
