/*
 * Keeps process-wide, in-memory caches of ad payloads: a list of string payloads keyed by adapter
 * id, position type and location id, and a map of icon ad lists keyed by location id. Callers
 * reach one shared instance through getInstance, store with the save methods and read back with
 * the matching getters. Nothing in the class removes or expires an entry.
 */
package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdCache {

    /**
     * One cached entry: the three key fields identify it and adsData is the payload. The fields
     * are public and have setters, so changing a key field on a stored entry changes which lookups
     * find it.
     */
    public static class CachedAd{
        public int adapterID;
        public String positionType;
        public String adsData ;
        public String locationId;

        public CachedAd(int adapterID, String positionType,String locationId, String adsData) {
            this.adapterID = adapterID;
            this.positionType = positionType;
            this.adsData = adsData;
            this.locationId = locationId;
        }

        public int getAdapterID() {
            return adapterID;
        }

        public String getAdsData() {
            return adsData;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getPositionType() {
            return positionType;
        }

        public void setAdapterID(int adapterID) {
            this.adapterID = adapterID;
        }


        public void setAdsData(String adsData) {
            this.adsData = adsData;
        }

        public void setLocationId(String locationId) {
            this.locationId = locationId;
        }

        public void setPositionType(String positionType) {
            this.positionType = positionType;
        }
    }



    /**
     * Searched linearly by key triple, and holds at most one entry per triple as long as entries
     * are added only through saveAdData.
     */
    private List<CachedAd> cacheList = new ArrayList<CachedAd>();
    private  static AdCache instance;

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object.
     */
    public static synchronized AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    /**
     * First write wins: if an entry with the same adapter id, position type and location id
     * already exists, the new payload is discarded instead of replacing it. For example, saving
     * (3, "ban", "L1", "A") and then (3, "ban", "L1", "B") leaves "A" cached.
     */
    public void  saveAdData(int adapterID, String positionType, String locationId, String adsData){
        boolean isNew = true;
        for(CachedAd ad: cacheList){
            if(ad.getAdapterID() == adapterID &&
                    ad.getPositionType().equals(positionType) &&
                    ad.getLocationId().equals(locationId)){
                isNew = false;
                break;
            }
        }
        if(!isNew) return;

        CachedAd ca = new CachedAd(adapterID, positionType, locationId, adsData) ;
        cacheList.add(ca);

    }

    /**
     * Returns the payload of the first entry that matches all three keys, or null when none
     * matches.
     */
    public String getAdData(int adapterID,String positionType,String locationId){
        String adsData = null;
        for(CachedAd ad: cacheList){
            if(ad.getAdapterID() == adapterID &&
                    ad.getPositionType().equals(positionType) &&
                    ad.getLocationId().equals(locationId)){
                adsData = ad.getAdsData();
                break;
            }
        }

        return adsData;
    }

    private final HashMap<String, List<IconAdData>> cacheIconAdData = new HashMap<String, List<IconAdData>>();

    /**
     * Unlike saveAdData, a later call for the same location id replaces the earlier list.
     */
    public void saveIconAdData(String locId, List<IconAdData> iconAdData) {
        cacheIconAdData.put(locId, iconAdData);
    }

    public List<IconAdData> getCacheIconAdData(String locId) {
        return cacheIconAdData.get(locId);
    }
}
