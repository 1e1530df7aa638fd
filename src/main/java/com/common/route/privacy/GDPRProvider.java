/*
 * Declares what a consent implementation must supply: launcher and in-app dialogs that report
 * through NewGDPRDelegate, a listener for UMP results, and queries on EEA location, saved consent,
 * its state code and what data use is allowed.
 */
package com.common.route.privacy;

import android.content.Context;

/**
 * The GDPR consent provider that the app calls at launch and from its settings.
 */
public interface GDPRProvider {
    void setUmpResultListener(UmpResultListener listener);

    void init(Context context);

    void showGDPRInLauncher(Context context, NewGDPRDelegate callback);

    void showGDPRInApp(Context context, int gdpr_type, String privacyUrl, NewGDPRDelegate callback);

    boolean isUseUmp();

    boolean locationInEeaOrUnknown();

    boolean isAllowShowPersonalAds(Context context);

    boolean isSatisfiedGDPREngagement();

    int getGDPRStateCode(Context context);

    boolean isAlreadyAgreedGDPR();

    boolean isShowingGDPRDialog();

    boolean canUsePrivacyDataInEEA(Context context);

    boolean canCollectDataInEEA(Context context);
}
