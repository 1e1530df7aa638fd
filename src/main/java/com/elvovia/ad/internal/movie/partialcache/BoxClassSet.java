/*
 * Builds a mutable set of box class types, filled with a fixed group of classes whenever an
 * instance is created.
 */
package com.elvovia.ad.internal.movie.partialcache;

import java.util.HashSet;

/**
 * Extending HashSet gives expected constant-time membership checks, and callers can still add or
 * remove classes afterwards.
 */
public final class BoxClassSet extends HashSet<Class<? extends PartialCacheBoxes.Box>> {

    /**
     * Each new instance starts with these sixteen distinct classes; the order of adding is
     * irrelevant because HashSet keeps no insertion order.
     */
    public BoxClassSet() {
        add(PartialCacheBoxes.BoxTypeU0.class);
        add(PartialCacheBoxes.BoxTypeF1.class);
        add(PartialCacheBoxes.BoxTypeK2.class);
        add(PartialCacheBoxes.BoxTypeZ0.class);
        add(PartialCacheBoxes.BoxTypeX02.class);
        add(PartialCacheBoxes.BoxTypeJ2.class);
        add(PartialCacheBoxes.BoxTypeI2.class);
        add(PartialCacheBoxes.BoxTypeH3.class);
        add(PartialCacheBoxes.BoxTypeE1.class);
        add(PartialCacheBoxes.BoxTypeB12.class);
        add(PartialCacheBoxes.BoxTypeQ02.class);
        add(PartialCacheBoxes.BoxTypeR2.class);
        add(PartialCacheBoxes.BoxTypeT02.class);
        add(PartialCacheBoxes.BoxTypeA1.class);
        add(PartialCacheBoxes.BoxTypeW0.class);
        add(PartialCacheBoxes.BoxTypeD1.class);
    }
}
