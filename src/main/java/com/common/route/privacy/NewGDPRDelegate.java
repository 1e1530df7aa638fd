package com.common.route.privacy;

/**
 * mode is the caller's dialog type (0 from the launcher); result is the state code.
 */
public interface NewGDPRDelegate {
    void onComplete(int mode, int result, String msg);
}
