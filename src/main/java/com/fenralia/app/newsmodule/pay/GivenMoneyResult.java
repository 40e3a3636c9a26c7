/*
 * Maps the reward bill reply. state is a public field that is read directly. data.meta, when
 * present, lists the bills as GivenMoneyItem, each with the payer's id and avatar.
 */
package com.fenralia.app.newsmodule.pay;

import java.util.List;

/**
 * Answer of /api/payment/get-purchased-by-cpsid: {"state": true, "data": {"meta": [bills]}}.
 */
public class GivenMoneyResult {
    public boolean state;
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<GivenMoneyItem> meta;

        public List<GivenMoneyItem> getMeta() {
            return meta;
        }

        public void setMeta(List<GivenMoneyItem> meta) {
            this.meta = meta;
        }
    }
}
