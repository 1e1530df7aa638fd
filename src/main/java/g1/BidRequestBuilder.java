/*
 * Holds the fields of one bid request for an adapter. Each setter stores its value and returns the
 * same builder, so calls chain in any order. The getters hand the stored values back unchanged,
 * and nothing is validated.
 */
package g1;

/**
 * An adapter's bid request, read back by the bid sender.
 */
public class BidRequestBuilder {
    /**
     * Reference fields stay null until set; timestamp and adzType are primitives and read 0 when
     * never set.
     */
    private String appId;
    private String placementId;
    private String platId;
    private String adzTag;
    private String token;
    private long timestamp;
    private String zKey;
    private int adzType;

    /**
     * A setter may be called more than once; the last value wins.
     */
    public BidRequestBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BidRequestBuilder setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public BidRequestBuilder setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public BidRequestBuilder setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public BidRequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public BidRequestBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public BidRequestBuilder setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public BidRequestBuilder setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    /**
     * Getters return exactly what the setters stored, so a field that was never set reads as null
     * or 0 rather than failing.
     */
    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatId() {
        return platId;
    }

    public String getAdzTag() {
        return adzTag;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getzKey() {
        return zKey;
    }

    public int getAdzType() {
        return adzType;
    }
}
