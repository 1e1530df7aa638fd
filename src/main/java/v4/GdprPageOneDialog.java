/*
 * Builds page 1 of the launcher consent flow on GdprDialog: an intro text, two switches preset
 * from the caller's choices, and two buttons. Their codes go to the listener with page id 1.
 */
package v4;

import android.content.Context;

/**
 * First launcher page: the two switches, Accept (1) and More options (2).
 */
public class GdprPageOneDialog extends GdprDialog {
    /**
     * Receives switch changes as they happen, with index 0 for data collection and 1 for
     * personalised ads.
     */
    public interface OnToggleListener {
        void onToggle(int index, boolean checked);
    }

    public GdprPageOneDialog(Context context, boolean collectChecked, boolean personalAdsChecked, OnResultListener listener, OnToggleListener toggleListener) {
        super(context, 1, listener);
        addText("We value your privacy. We and our partners use data from this device to keep the app free and to show ads that suit you.");
        addSwitch("Data collection", collectChecked, 0, toggleListener);
        addSwitch("Personalised ads", personalAdsChecked, 1, toggleListener);
        addAcceptButton(1);
        addButton("More options", 2);
    }
}
