/*
 * Opens the privacy policy page named by the online config through WebPageHelper, passing the
 * activity's package name for its log line.
 */
package privacypolicy;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.ConfigCenter;
import com.common.common.utils.LogUtil;

import web.WebPageHelper;

public class PrivacyPolicyHelper {
    /**
     * Opens the app's privacy policy, the online parameter "privacy_policy_url"; nothing when unset.
     */
    public static void gotoPrivacyPolicyStatic(Activity activity) {
        String url = ConfigCenter.getOnlineConfigParams("privacy_policy_url");
        // Both a missing key and an empty value only log, so no intent is started with an empty
        // url.
        if (TextUtils.isEmpty(url)) {
            LogUtil.d("PrivacyPolicyHelper", "no privacy_policy_url set, nothing opened");
            return;
        }
        WebPageHelper.openPage(activity, url, activity.getPackageName());
    }
}
