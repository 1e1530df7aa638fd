package v4;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import vendor.CompanyList;
import web.WebPageHelper;

/**
 * The vendor list: the two switches, the ad partners (a tap calls onVendorClick), Privacy policy
 * (1000), Back (2) and Save (10 when data collection is on, plus 100 when personalised ads are on).
 * A given privacyUrl is shown as a link that opens it; the caller opens its own policy on 1000.
 */
public class GdprVendorDialog extends GdprDialog {
    public interface OnVendorClickListener {
        void onVendorClick(CompanyList.Company vendor, int index);
    }

    public GdprVendorDialog(final Context context, boolean collectChecked, boolean personalAdsChecked, final String privacyUrl,
                            List<CompanyList.Company> companies, OnResultListener listener,
                            GdprPageOneDialog.OnToggleListener toggleListener, final OnVendorClickListener vendorListener) {
        super(context, 3, listener);
        addText("Choose how your data is used.");
        final Switch collect = addSwitch("Data collection", collectChecked, 0, toggleListener);
        final Switch personalAds = addSwitch("Personalised ads", personalAdsChecked, 1, toggleListener);
        if (privacyUrl != null) {
            addLink(privacyUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageHelper.openPage((Activity) context, privacyUrl, context.getPackageName());
                }
            });
        }
        addText("Our partners:");
        for (int i = 0; i < companies.size(); i++) {
            final CompanyList.Company company = companies.get(i);
            final int index = i;
            addLink(company.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vendorListener.onVendorClick(company, index);
                }
            });
        }
        addButton("Privacy policy", 1000);
        addButton("Back", 2);
        addButton("Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report((collect.isChecked() ? 10 : 0) + (personalAds.isChecked() ? 100 : 0));
            }
        });
    }

    // A text in the link colour that runs onClick when tapped.
    private void addLink(String text, View.OnClickListener onClick) {
        TextView link = addText(text);
        link.setTextColor(link.getLinkTextColors());
        link.setOnClickListener(onClick);
    }
}
