/*
 * Callback that receives an integer result and a message when a consent step completes.
 */
package com.common.route.privacy;

public interface GDPRDelegate {
    void onComplete(int result, String msg);
}
