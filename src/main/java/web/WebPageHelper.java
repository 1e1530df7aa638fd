package web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.common.common.utils.LogUtil;

public class WebPageHelper {
    /**
     * Opens url with an ACTION_VIEW intent; packageName only names the page in the log.
     */
    public static void openPage(Activity activity, String url, String packageName) {
        LogUtil.d("WebPageHelper", "open " + url + " for " + packageName);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
