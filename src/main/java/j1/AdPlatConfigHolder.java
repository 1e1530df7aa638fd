package j1;

/**
 * An ad platform's configuration for one ad zone.
 */
public class AdPlatConfigHolder {
    // "appId,placementId"
    public String adIdVals;
    public int platId;
}
