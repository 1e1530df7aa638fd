package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DbtIdUtil {
    private static final String PREFS = "dbt_id";
    private static final String KEY_ID = "dbtId";

    /**
     * The app's device id: a random UUID made on the first call and kept in SharedPreferences.
     */
    public static synchronized String getDbtId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
