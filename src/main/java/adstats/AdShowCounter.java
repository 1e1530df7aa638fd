/*
 * Counts events per string key in one process-wide map that is lost when the process ends; every
 * method is synchronized on the single instance.
 */
package adstats;

import java.util.HashMap;
import java.util.Map;

/**
 * Show counts by key, in memory.
 */
public class AdShowCounter {
    private static final AdShowCounter instance = new AdShowCounter();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static AdShowCounter getInstance() {
        return instance;
    }

    public synchronized void addNumCount(String key) {
        // A missing key reads as 0, so the first add stores 1.
        counts.put(key, getNumCount(key) + 1);
    }

    public synchronized int getNumCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public synchronized void clearNumCount(String key) {
        counts.remove(key);
    }
}
