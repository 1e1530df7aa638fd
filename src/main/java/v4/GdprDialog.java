package v4;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Base of the GDPR dialogs, built in code: a column of texts, switches and buttons. A button
 * reports its result to the listener; the dialog closes when onResult returns true. It has no
 * title and cannot be cancelled: Back and a tap outside do nothing.
 */
public class GdprDialog extends Dialog {
    public interface OnResultListener {
        boolean onResult(int page, int result);

        // Not called: these dialogs cannot be cancelled, so they close only through onResult.
        void onClose();
    }

    private final int page;
    private final OnResultListener listener;
    private final LinearLayout content;

    // page is the id the dialog reports: 1 page one, 2 page two, 3 vendor list, 4 style two.
    public GdprDialog(Context context, int page, OnResultListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        this.page = page;
        this.listener = listener;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll);
    }

    protected void report(int result) {
        if (listener.onResult(page, result)) {
            dismiss();
        }
    }

    protected TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        content.addView(view);
        return view;
    }

    protected Button addButton(String text, final int result) {
        return addButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(result);
            }
        });
    }

    protected Button addButton(String text, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(onClick);
        content.addView(button);
        return button;
    }

    // "Accept" in the theme color with white text. Color.parseColor reads no #RGB, so it is doubled
    // to #RRGGBB first.
    protected Button addAcceptButton(int result) {
        Button accept = addButton("Accept", result);
        String color = GdprTheme.themeColor.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
        accept.setBackgroundColor(Color.parseColor(color));
        accept.setTextColor(Color.WHITE);
        return accept;
    }

    // index 0 is data collection, 1 personalised ads.
    protected Switch addSwitch(String text, boolean checked, final int index, final GdprPageOneDialog.OnToggleListener toggleListener) {
        Switch view = new Switch(getContext());
        view.setText(text);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleListener.onToggle(index, isChecked);
            }
        });
        content.addView(view);
        return view;
    }
}
