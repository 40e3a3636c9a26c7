/*
 * Maps one entry of goods_list. goods_id and spu_id identify it. goods_attr_info holds the coin
 * count and a nested price, whose android member gives price and vip_price as strings.
 */
package com.fenralia.app.newsmodule.pay.goodsinfo;

/**
 * One coin charge goods: its ids, the number of coins it gives and its price (price and vip_price
 * per platform).
 */
public class Goods_list {
    private String goods_id;
    private String spu_id;
    private Goods_attr_info goods_attr_info;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(String spu_id) {
        this.spu_id = spu_id;
    }

    public Goods_attr_info getGoods_attr_info() {
        return goods_attr_info;
    }

    public void setGoods_attr_info(Goods_attr_info goods_attr_info) {
        this.goods_attr_info = goods_attr_info;
    }

    public static class Goods_attr_info {
        /**
         * Number of coins given; it stays 0 when the reply omits it.
         */
        private int count;
        private Price price;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Price getPrice() {
            return price;
        }

        public void setPrice(Price price) {
            this.price = price;
        }
    }

    /**
     * Wraps the per-platform prices; only the android member is mapped, so fastjson skips any
     * other platform in the reply.
     */
    public static class Price {
        private Android android;

        public Android getAndroid() {
            return android;
        }

        public void setAndroid(Android android) {
            this.android = android;
        }
    }

    public static class Android {
        /**
         * Kept as strings exactly as the reply gives them; this class does no numeric parsing.
         */
        private String price;
        private String vip_price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }
    }
}
