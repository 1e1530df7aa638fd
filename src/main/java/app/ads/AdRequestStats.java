package app.ads;

public class AdRequestStats {
    // ad requests made so far, sent as rqcount
    public static int requestAdsCount = 0;
}
