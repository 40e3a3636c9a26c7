/*
 * Holds the decoded list of tip-off columns. The outer fields give the request outcome, DataBean
 * wraps the catalog list, and each CatalogBean pairs a column id with its display name.
 * JHDialogUtils.showSingleChoiceList lists these names and hands the chosen CatalogBean back.
 */
package com.example.circleandburst.bean.burst;

import java.util.List;

/**
 * Tip-off columns of a tenant (api/revelation/catalogList).
 */
public class JHBurstColumnBean {
    public static class DataBean {
        /**
         * One column choice: name is the text the choice dialog shows, and id comes back with the
         * chosen entry.
         */
        public static class CatalogBean {
            private String id;
            private String name;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        /**
         * catalog stays null when the reply has no catalog field, and showSingleChoiceList calls
         * size() on the list it gets.
         */
        private List<CatalogBean> catalog;

        public List<CatalogBean> getCatalog() { return catalog; }
        public void setCatalog(List<CatalogBean> catalog) { this.catalog = catalog; }
    }

    private int state;
    private boolean success;
    private String message;
    private DataBean data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
}
