/*
 * Maps the data object of the VIP goods reply. meta lists the goods, each with ids, a name, a
 * description and per-platform prices reached through goods_attr_info.price. GiveMoneyDialog lists
 * these goods as reward amounts, and MemberUtils.getVipGoods returns the parsed object.
 */
package com.fenralia.app.newsmodule.pay;

import java.util.List;

/**
 * The VIP goods on sale (answer of /api/payment/vip-goods): {"state": true, "data": {"meta": [...]}}
 * is read through getMeta().
 */
public class VipGoods {
    /**
     * Null when the reply has no meta array; GiveMoneyDialog checks for that before using it.
     */
    private List<VipGood> meta;

    public List<VipGood> getMeta() {
        return meta;
    }

    public void setMeta(List<VipGood> meta) {
        this.meta = meta;
    }

    public static class VipGood {
        private String goods_id;
        /**
         * When GiveMoneyDialog pays for this goods, this id becomes the article copy's cps id and
         * goods_id becomes its GoodsID.
         */
        private String spu_id;
        private String goods_name;
        private String goods_desc;
        private GoodsAttrInfo goods_attr_info;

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

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public GoodsAttrInfo getGoods_attr_info() {
            return goods_attr_info;
        }

        public void setGoods_attr_info(GoodsAttrInfo goods_attr_info) {
            this.goods_attr_info = goods_attr_info;
        }
    }

    public static class GoodsAttrInfo {
        private Price price;

        public Price getPrice() {
            return price;
        }

        public void setPrice(Price price) {
            this.price = price;
        }
    }

    /** The price in yuan on each platform. */
    public static class Price {
        /**
         * Read as text and used unchanged as the article price of a reward payment.
         */
        private String android;

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }
    }
}
