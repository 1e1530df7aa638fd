/*
 * Builds page 2 of the launcher flow: an explanation, Accept reporting 1 and Vendors reporting 2,
 * with page id 2.
 */
package v4;

import android.content.Context;

/**
 * Second launcher page: Accept (1) and Vendors (2).
 */
public class GdprPageTwoDialog extends GdprDialog {
    public GdprPageTwoDialog(Context context, OnResultListener listener) {
        super(context, 2, listener);
        addText("Data collection helps us improve the app; personalised ads use your data to choose the ads you see. You can change your choice later in the settings.");
        addAcceptButton(1);
        addButton("Vendors", 2);
    }
}
