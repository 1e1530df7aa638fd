// Stand-in for the Maticoo ad SDK's banner options (com.maticoo.sdk.ad.banner.BannerAdOptions); the
// ad SDK is not rebuilt here.
package com.maticoo.sdk.ad.banner;

public class BannerAdOptions {
    private final String placementId;

    private BannerAdOptions(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public static class Builder {
        private final String placementId;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        // the stand-in never refreshes
        public Builder setAutoRefresh(boolean autoRefresh) {
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(placementId);
        }
    }
}
