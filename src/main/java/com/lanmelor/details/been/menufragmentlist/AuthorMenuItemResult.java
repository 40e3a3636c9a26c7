/*
 * Bean tree for one page of a menu's content, with rows under data.meta.article and page numbers
 * under data.paging. Meta stores its rows as Article but hands them out as IMenuItemList through
 * an unchecked double cast. The returned object is the same list, not a copy, so reading an
 * element as IMenuItemList works only when Article is one.
 */
package com.lanmelor.details.been.menufragmentlist;

import java.util.List;

/**
 * Content of one account menu (/api/spider/number-menu-content/{id}?menu_id&page):
 * {state, data: {meta: {article: [Article]}, paging: {lastPage, ...}}}.
 */
public class AuthorMenuItemResult {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private Meta meta;
        private Paging paging;

        public Meta getMeta() { return meta; }
        public void setMeta(Meta meta) { this.meta = meta; }
        public Paging getPaging() { return paging; }
        public void setPaging(Paging paging) { this.paging = paging; }
    }

    public static class Meta {
        private List<Article> article;

        /** the rows as menu list items (the adapter's item type) */
        @SuppressWarnings("unchecked")
        public List<IMenuItemList> getArticle() { return (List<IMenuItemList>) (List<?>) article; }
        /**
         * The setter takes List<Article>, so JSON mapping builds Article rows even though the
         * getter is typed as IMenuItemList.
         */
        public void setArticle(List<Article> article) { this.article = article; }
    }

    public static class Paging {
        private int total;
        private int currentPage;
        /**
         * lastPage tells a caller when paging ends: with currentPage 3 and lastPage 3 there is no
         * further page to request. Each value is a primitive int and reads as 0 when its key is
         * absent.
         */
        private int lastPage;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public int getCurrentPage() { return currentPage; }
        public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
        public int getLastPage() { return lastPage; }
        public void setLastPage(int lastPage) { this.lastPage = lastPage; }
    }
}
