package com.common.common.net;

import com.common.common.ConfigCenter;

/**
 * Server addresses by name ("adsapi", "pay"), as configured in ConfigCenter's online parameters.
 */
public class DomainManager {
    private static final DomainManager instance = new DomainManager();

    public static DomainManager getInstance() {
        return instance;
    }

    /**
     * The address configured under name, or "" when none is, so callers fall back to their own.
     */
    public String getDomainUrl(String name) {
        String url = ConfigCenter.getOnlineConfigParams(name);
        return url == null ? "" : url;
    }

    public String getServerUrl(String name) {
        return getDomainUrl(name);
    }
}
