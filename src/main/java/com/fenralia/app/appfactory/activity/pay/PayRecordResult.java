package com.fenralia.app.appfactory.activity.pay;

import com.fenralia.app.model.Paging;

import java.util.List;

/**
 * Reply of api/payment/{uid}/bill (read with fastjson): state and a page of bills in data.meta,
 * with data.paging.
 */
public class PayRecordResult {
    public boolean state;
    public Data data;

    public static class Data {
        public List<PayRecordItem> meta;
        public Paging paging;
    }
}
