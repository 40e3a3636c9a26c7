package com.fenralia.app.newsmodule.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reply of GET api/history/{uid}: {"state":true,"data":{"page":1,"lastPage":3,"meta":[...]}}.
 */
public class HistoryBeanResult {
    public boolean state;
    public String message;
    public DataBean data;

    /**
     * More pages follow while the current page is below the last one.
     */
    public boolean haveMore() {
        return data != null && data.page < data.lastPage;
    }

    public static class DataBean {
        public int page;
        public int lastPage;
        public int total;
        public List<MetaBean> meta = new ArrayList<>();
    }

    public static class MetaBean {
        public String id;
        public int source;
        public String source_id;
        public String summary;
        public String title;
        public String type;
        public String url;
        public String logo;
        /** Time of the visit in seconds (server time). */
        public long created_at;
        public boolean isEdit;
        public boolean isSelect;

        /**
         * The day of the visit, used as the section title ("yyyy-MM-dd").
         */
        public String getDateTypeString() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(created_at * 1000L));
        }
    }
}
