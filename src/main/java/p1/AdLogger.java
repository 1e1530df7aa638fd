/*
 * Writes debug-level log lines under the tag AdLogger, gated by a runtime flag.
 */
package p1;

import android.util.Log;

import com.common.common.ChannelConstants;

public class AdLogger {
    private static final String TAG = "AdLogger";

    // logs only while ChannelConstants.debugEnabled is on
    public static void LogDByDebug(String msg) {
        if (ChannelConstants.debugEnabled) {
            Log.d(TAG, msg);
        }
    }
}
