/*
 * Holds a room's gift list as parsed data, nested level by level. The model has a pay id and a
 * list of goods. Each good has an id, a name and an attribute block. That block holds the list
 * picture, the GIF played on sending, and a price object split by platform with a plain and a VIP
 * amount. The classes only store fields and do no work of their own.
 */
package com.fenralia.live.component.model.callback;

import java.util.List;

/**
 * The gifts of a room as the pay service lists them: the room's pay (cps) id and its goods, each with
 * name, picture, GIF effect and price.
 */
public class GiftModel {
    /**
     * Pay id of the room's gift set, as the pay service sends it.
     */
    private String cps_id;
    /**
     * The room's gifts, or null until set, because nothing here replaces a missing list with an
     * empty one.
     */
    private List<GoodsListBean> goods_list;

    public String getCps_id() {
        return cps_id;
    }

    public void setCps_id(String cps_id) {
        this.cps_id = cps_id;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * One gift: its id, display name and attribute block.
     */
    public static class GoodsListBean {
        private String goods_id;
        private String goods_name;
        /**
         * Picture, effect and price. This is null until set, so a reader must check it before
         * reaching the price.
         */
        private GoodsAttrInfoBean goods_attr_info;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public GoodsAttrInfoBean getGoods_attr_info() {
            return goods_attr_info;
        }

        public void setGoods_attr_info(GoodsAttrInfoBean goods_attr_info) {
            this.goods_attr_info = goods_attr_info;
        }
    }

    /**
     * The visual data and price of one gift.
     */
    public static class GoodsAttrInfoBean {
        /** Picture shown in the gift list. */
        private String goods_img;
        /** GIF played when the gift is sent. */
        private String goods_gift;
        /**
         * Price per platform. Only the Android amount has a field.
         */
        private PriceBean price;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_gift() {
            return goods_gift;
        }

        public void setGoods_gift(String goods_gift) {
            this.goods_gift = goods_gift;
        }

        public PriceBean getPrice() {
            return price;
        }

        public void setPrice(PriceBean price) {
            this.price = price;
        }
    }

    /** Prices per platform. */
    public static class PriceBean {
        /**
         * The amounts used on Android; no other platform has a field here.
         */
        private PlatformPriceBean android;

        public PlatformPriceBean getAndroid() {
            return android;
        }

        public void setAndroid(PlatformPriceBean android) {
            this.android = android;
        }
    }

    /** Price in coins, and the price for VIP members. */
    public static class PlatformPriceBean {
        /**
         * Regular price. As an int it is 0 until set, never null.
         */
        private int price;
        /**
         * Price for VIP members, also 0 until set.
         */
        private int vip_price;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getVip_price() {
            return vip_price;
        }

        public void setVip_price(int vip_price) {
            this.vip_price = vip_price;
        }
    }
}
