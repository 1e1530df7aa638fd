package com.common.ad.googlepay;

import java.util.List;

/**
 * The pay server's answer: the state of each asked subscription.
 */
public class QuerySubsResponse {

    public static class SubState {
        private String productId;
        private boolean paid;

        public String getProductId() {
            return productId;
        }

        public boolean isPaid() {
            return paid;
        }
    }

    private List<SubState> spList;

    public List<SubState> getSpList() {
        return spList;
    }
}
