package com.lanmelor.model.attentionlist;

import java.util.List;

/**
 * Accounts found by name (api/spider/number-search): {state, data: {meta: [PublicNumber]}}.
 */
public class SearchPublicNumber {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private List<PublicNumber> meta;

        public List<PublicNumber> getMeta() { return meta; }
        public void setMeta(List<PublicNumber> meta) { this.meta = meta; }
    }
}
