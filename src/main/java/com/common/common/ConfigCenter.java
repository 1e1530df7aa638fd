package com.common.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Online parameters (switches, server addresses, game id, privacy policy address), kept in memory.
 * The app, a test or a try sets them through setOnlineConfigParams.
 */
public class ConfigCenter {
    private static final Map<String, String> onlineParams = new HashMap<String, String>();

    /**
     * Returns null when the key was never set.
     */
    public static synchronized String getOnlineConfigParams(String key) {
        return onlineParams.get(key);
    }

    /**
     * A null value removes the key.
     */
    public static synchronized void setOnlineConfigParams(String key, String value) {
        if (value == null) {
            onlineParams.remove(key);
        } else {
            onlineParams.put(key, value);
        }
    }
}
