/*
 * Catalogs each in-app purchase product as an enum constant holding a type code, a store product
 * id, two display strings, a price text and a sku, and offers two linear lookups over those
 * constants. getItemByPayId maps a product id to its constant, and getProductIdBySku maps a sku to
 * a product id. In every constant the sku equals the payId, so a sku that matches comes back
 * unchanged as its own product id.
 */
package com.common.ad.googlepay;

public class PayConstant {

    /**
     * values() yields the constants in declaration order, so both lookups scan in that order. The
     * payIds are all distinct, so at most one constant can match a given id.
     */
    public enum PayItem {

        gift1(1, "word.brain.guesswords.puzzle.games.startergift1", "新手限时礼包1", "新手限时礼包1", "1.99", "word.brain.guesswords.puzzle.games.startergift1"),
        gift2(1, "word.brain.guesswords.puzzle.games.startergift2", "新手限时礼包2", "新手限时礼包2", "0.99", "word.brain.guesswords.puzzle.games.startergift2"),
        gift3(1, "word.brain.guesswords.puzzle.games.startergift3", "新手限时礼包3", "新手限时礼包3", "0.99", "word.brain.guesswords.puzzle.games.startergift3"),
        limitgift1(1, "word.brain.guesswords.puzzle.games.limitedgift1", "付费玩家限时礼包1", "付费玩家限时礼包1", "2.99", "word.brain.guesswords.puzzle.games.limitedgift1"),
        limitgift2(1, "word.brain.guesswords.puzzle.games.limitedgift2", "付费玩家限时礼包2", "付费玩家限时礼包2", "5.99", "word.brain.guesswords.puzzle.games.limitedgift2"),
        limitgift3(1, "word.brain.guesswords.puzzle.games.limitedgift3", "付费玩家限时礼包3", "付费玩家限时礼包3", "9.99", "word.brain.guesswords.puzzle.games.limitedgift3"),
        limitgift4(1, "word.brain.guesswords.puzzle.games.limitedgift4", "付费玩家限时礼包4", "付费玩家限时礼包4", "14.99", "word.brain.guesswords.puzzle.games.limitedgift4"),
        limitgift5(1, "word.brain.guesswords.puzzle.games.limitedgift5", "付费玩家限时礼包5", "付费玩家限时礼包5", "19.99", "word.brain.guesswords.puzzle.games.limitedgift5"),
        limitgift6(1, "word.brain.guesswords.puzzle.games.limitedgift6", "付费玩家限时礼包6", "付费玩家限时礼包6", "29.99", "word.brain.guesswords.puzzle.games.limitedgift6"),

        /**
         * AdMove is the only constant with type 2; every other constant uses type 1.
         */
        AdMove(2, "word.brain.guesswords.puzzle.games.removeads", "去广告", "去广告", "1.99", "word.brain.guesswords.puzzle.games.removeads"),
        bank(1, "word.brain.guesswords.puzzle.games.piggybank", "存钱罐", "存钱罐", "2.99", "word.brain.guesswords.puzzle.games.piggybank"),
        pack(1, "word.brain.guesswords.puzzle.games.starterpack", "新手礼包", "新手礼包", "0.99", "word.brain.guesswords.puzzle.games.starterpack"),
        smallpack(1, "word.brain.guesswords.puzzle.games.gift1", "礼包1", "礼包1", "1.99", "word.brain.guesswords.puzzle.games.gift1"),
        basicbundle(1,"word.brain.guesswords.puzzle.games.gift2", "礼包2", "礼包2", "4.99", "word.brain.guesswords.puzzle.games.gift2"),
        greatbundle(1, "word.brain.guesswords.puzzle.games.gift3", "礼包3", "礼包3", "8.99", "word.brain.guesswords.puzzle.games.gift3"),
        mightybundle(1, "word.brain.guesswords.puzzle.games.gift4", "礼包4", "礼包4", "14.99", "word.brain.guesswords.puzzle.games.gift4"),
        superiorbundle(1, "word.brain.guesswords.puzzle.games.gift5", "礼包5", "礼包5", "19.99", "word.brain.guesswords.puzzle.games.gift5"),
        legendarybundle(1,"word.brain.guesswords.puzzle.games.gift6", "礼包6", "礼包6", "29.99", "word.brain.guesswords.puzzle.games.gift6"),
        coina(1, "word.brain.guesswords.puzzle.games.coin.a", "金币A", "金币A", "0.99", "word.brain.guesswords.puzzle.games.coin.a"),
        coinb(1, "word.brain.guesswords.puzzle.games.coin.b", "金币B", "金币B", "2.99", "word.brain.guesswords.puzzle.games.coin.b"),
        coinc(1, "word.brain.guesswords.puzzle.games.coin.c", "金币C", "金币C", "6.99", "word.brain.guesswords.puzzle.games.coin.c"),
        coind(1, "word.brain.guesswords.puzzle.games.coin.d", "金币D", "金币D", "12.99", "word.brain.guesswords.puzzle.games.coin.d"),
        coine(1, "word.brain.guesswords.puzzle.games.coin.e", "金币E", "金币E", "17.99", "word.brain.guesswords.puzzle.games.coin.e"),
        coinf(1, "word.brain.guesswords.puzzle.games.coin.f", "金币F", "金币F", "24.99", "word.brain.guesswords.puzzle.games.coin.f"),
        roleta(1, "word.brain.guesswords.puzzle.games.roleta", "付费转盘", "付费转盘", "2.99", "word.brain.guesswords.puzzle.games.roleta");

        public final int type;
        public final String payId;
        /**
         * In every constant, title and des hold the same text.
         */
        public final String title;
        public final String des;
        /**
         * Price is kept as decimal text such as "1.99", not as a number, so any arithmetic or
         * ordering needs parsing first.
         */
        public final String price;
        public final String sku;

        PayItem(int type, String payId, String title, String des, String price,String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * Compares with equals, so the match is exact and case-sensitive. For example,
         * "word.brain.guesswords.puzzle.games.coin.a" yields coina. An unknown id returns null,
         * and so does a null id, because equals(null) is false. Callers must check for null before
         * reading fields.
         */
        public static PayItem getItemByPayId(String productId) {
            for (PayItem item : PayItem.values()) {
                if (item.payId.equals(productId)) {
                    return item;
                }
            }
            return null;
        }
        /**
         * A miss returns the empty string rather than null, including for a null sku, so the two
         * lookups signal a miss differently. For example,
         * "word.brain.guesswords.puzzle.games.roleta" returns that same string.
         */
        public static String getProductIdBySku(String sku) {
            for (PayItem item : PayItem.values()) {
                if (item.sku.equals(sku)) {
                    return item.payId;
                }
            }
            return "";
        }
    }
}
