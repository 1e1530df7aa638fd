/*
 * Checks that a new BoxClassSet holds sixteen classes, including two of the nested box types of
 * PartialCacheBoxes.
 */
package com.elvovia.ad.internal.movie.partialcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoxClassSetTest {

    @Test
    public void holdsTheSixteenBoxClasses() {
        BoxClassSet set = new BoxClassSet();
        assertEquals(16, set.size());
        assertTrue(set.contains(PartialCacheBoxes.BoxTypeU0.class));
        assertTrue(set.contains(PartialCacheBoxes.BoxTypeD1.class));
    }
}
