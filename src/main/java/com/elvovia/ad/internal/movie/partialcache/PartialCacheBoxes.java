/*
 * Groups an empty base class Box and sixteen final empty subclasses in one final holder; none has
 * fields or methods, so an instance tells its kind only by its class.
 */
package com.elvovia.ad.internal.movie.partialcache;

/**
 * The box types of the partial cache, each a Box.
 */
public final class PartialCacheBoxes {

    /**
     * Not final, unlike its subclasses, so instanceof Box matches every type here.
     */
    public static class Box {
    }

    /**
     * Each subclass below extends Box directly and cannot be extended further.
     */
    public static final class BoxTypeU0 extends Box {
    }

    public static final class BoxTypeF1 extends Box {
    }

    public static final class BoxTypeK2 extends Box {
    }

    public static final class BoxTypeZ0 extends Box {
    }

    public static final class BoxTypeX02 extends Box {
    }

    public static final class BoxTypeJ2 extends Box {
    }

    public static final class BoxTypeI2 extends Box {
    }

    public static final class BoxTypeH3 extends Box {
    }

    public static final class BoxTypeE1 extends Box {
    }

    public static final class BoxTypeB12 extends Box {
    }

    public static final class BoxTypeQ02 extends Box {
    }

    public static final class BoxTypeR2 extends Box {
    }

    public static final class BoxTypeT02 extends Box {
    }

    public static final class BoxTypeA1 extends Box {
    }

    public static final class BoxTypeW0 extends Box {
    }

    public static final class BoxTypeD1 extends Box {
    }
}
