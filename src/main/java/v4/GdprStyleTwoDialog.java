/*
 * Builds the single-page consent dialog, reported as page 4, with one text and a theme-colored
 * Accept reporting 1.
 */
package v4;

import android.content.Context;

/**
 * Single-page style: one Accept (1).
 */
public class GdprStyleTwoDialog extends GdprDialog {
    public GdprStyleTwoDialog(Context context, OnResultListener listener) {
        super(context, 4, listener);
        addText("We and our ad partners use data from this device for analytics and personalised ads. Tap Accept to agree; you can change your choice later in the settings.");
        addAcceptButton(1);
    }
}
