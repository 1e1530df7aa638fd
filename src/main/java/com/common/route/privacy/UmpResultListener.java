package com.common.route.privacy;

/**
 * Told when the UMP launcher flow ends, with the result its delegate got.
 */
public interface UmpResultListener {
    void onResult(int result);
}
