/*
 * Checks the two lookups on PayConstant.PayItem: finding an item by its pay id, and mapping a sku
 * to a product id.
 */
package com.common.ad.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayConstantTest {

    @Test
    public void itemsAreFoundByPayIdAndSku() {
        PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId("word.brain.guesswords.puzzle.games.removeads");
        assertEquals(PayConstant.PayItem.AdMove, item);
        assertEquals(2, item.type);
        assertEquals("1.99", item.price);
        // Matching is case-sensitive, so the same id in upper case finds nothing, and a null id
        // gives null instead of throwing.
        assertNull(PayConstant.PayItem.getItemByPayId("word.brain.guesswords.puzzle.games.REMOVEADS"));
        assertNull(PayConstant.PayItem.getItemByPayId(null));
        assertEquals("word.brain.guesswords.puzzle.games.coin.a",
                PayConstant.PayItem.getProductIdBySku("word.brain.guesswords.puzzle.games.coin.a"));
        // An unknown sku maps to the empty string, not to null.
        assertEquals("", PayConstant.PayItem.getProductIdBySku("unknown"));
    }
}
