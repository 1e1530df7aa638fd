/*
 * Checks the keying of the AdCache singleton. Ad data is stored per id, type and location, and the
 * first save is kept. Icon lists are stored per key, and the last save is kept.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdCacheTest {

    @Test
    public void firstSaveForAKeyWinsAndIconListsAreReplaced() {
        AdCache cache = AdCache.getInstance();
        cache.saveAdData(7, "ban", "loc1", "first");
        // A second save under the same id, type and location is ignored, so "first" remains.
        cache.saveAdData(7, "ban", "loc1", "second");
        cache.saveAdData(7, "ban", "loc2", "other");
        assertEquals("first", cache.getAdData(7, "ban", "loc1"));
        assertEquals("other", cache.getAdData(7, "ban", "loc2"));
        // A different id with the same type and location misses, so the id is part of the key.
        assertNull(cache.getAdData(8, "ban", "loc1"));

        List<IconAdData> icons = new ArrayList<IconAdData>();
        icons.add(new IconAdData());
        cache.saveIconAdData("icons", new ArrayList<IconAdData>());
        cache.saveIconAdData("icons", icons);
        // assertSame shows the cache returns the caller's own list instance.
        assertSame(icons, cache.getCacheIconAdData("icons"));
        assertNull(cache.getCacheIconAdData("none"));
    }
}
