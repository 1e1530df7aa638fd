/*
 * Holds the fields of one subscription status query. There are no getters, so the values leave the
 * object only through field access such as JSON serialization, and renaming a field changes what
 * is read.
 */
package com.common.ad.googlepay;

import java.util.List;

/**
 * The subscription status request that PayNetUtil posts to the pay server as JSON.
 */
public class QuerySubsRequest {

    /**
     * One subscription to ask about: its product id (PayConstant.PayItem.sku) and purchase token.
     */
    public static class QueryItem {
        /**
         * Set only in the constructor and never changed after.
         */
        private String productId;
        private String purchaseToken;

        public QueryItem(String productId, String purchaseToken) {
            this.productId = productId;
            this.purchaseToken = purchaseToken;
        }
    }

    private String pkg;
    private List<QueryItem> spList;
    private String dbtId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;

    /**
     * Each setter stores its argument as given, with no checks, so null is kept.
     */
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSpList(List<QueryItem> spList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show in the
        // request.
        this.spList = spList;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }
}
