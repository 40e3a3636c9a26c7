/*
 * Maps the coin charge goods reply. code carries the service's result code and data.goods_list
 * holds the goods. Fields absent from the reply stay 0 or null, so callers check data and the list
 * before using them.
 */
package com.fenralia.app.newsmodule.pay.goodsinfo;

import java.util.List;

/**
 * The pay service's list of coin charge goods: {"code": 10000, "data": {"goods_list": [...]}}.
 */
public class GoodsInfoResult {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Goods_list> goods_list;

        public List<Goods_list> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<Goods_list> goods_list) {
            this.goods_list = goods_list;
        }
    }
}
