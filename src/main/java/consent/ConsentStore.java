/*
 * Saves two GDPR choices, data collection and personal ads, as booleans in a private
 * SharedPreferences file and folds them into one state code; needShowDialog is true until both
 * have been saved.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's GDPR choice, kept in SharedPreferences.
 */
public class ConsentStore {
    private static final String PREFS = "gdpr_consent";
    private static final String KEY_COLLECT = "allow_collect_data";
    private static final String KEY_PERSONAL_ADS = "allow_personal_ads";
    private static final ConsentStore instance = new ConsentStore();

    public static ConsentStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setAllowCollectData(Context context, boolean allow) {
        // apply writes in the background, but the in-memory preferences update at once, so
        // getStateCode sees the change straight away.
        prefs(context).edit().putBoolean(KEY_COLLECT, allow).apply();
    }

    public void setAllowPersonalAds(Context context, boolean allow) {
        prefs(context).edit().putBoolean(KEY_PERSONAL_ADS, allow).apply();
    }

    /**
     * 0 while no choice is saved, 12 both allowed, 13 collect only, 2 personal ads only, 3 neither.
     */
    public int getStateCode(Context context) {
        SharedPreferences sp = prefs(context);
        // Both keys must exist; saving only one choice still reads as 0.
        if (!sp.contains(KEY_COLLECT) || !sp.contains(KEY_PERSONAL_ADS)) {
            return 0;
        }
        boolean ads = sp.getBoolean(KEY_PERSONAL_ADS, false);
        // e.g. collect true and personal ads false gives 13.
        if (sp.getBoolean(KEY_COLLECT, false)) {
            return ads ? 12 : 13;
        }
        return ads ? 2 : 3;
    }

    public boolean needShowDialog(Context context) {
        return getStateCode(context) == 0;
    }
}
