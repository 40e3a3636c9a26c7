package com.fenralia.app.newsmodule.pay;

import com.alibaba.fastjson.JSON;

/**
 * The pay service's answer on a user's access to a goods (data of userGainAccess): whether the user
 * has bought it, and the goods' prices. originData keeps the JSON text it was read from.
 */
public class GoodsInfo {
    private boolean status;
    private Goods goods;
    private String originData;

    /** Null when the text is not a JSON object. */
    public static GoodsInfo getGoodsInfo(String json) {
        GoodsInfo info;
        try {
            info = JSON.parseObject(json, GoodsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (info != null) info.originData = json;
        return info;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getOriginData() {
        return originData;
    }

    public static class Goods {
        private Platform android;

        public Platform getAndroid() {
            return android;
        }

        public void setAndroid(Platform android) {
            this.android = android;
        }
    }

    public static class Platform {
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
