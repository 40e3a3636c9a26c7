/*
 * Models one page of self-media accounts as fastjson fills it from the reply text. The nested Data
 * holds the accounts and Paging holds the page numbers. xUtils picks Parser through @HttpResponse.
 * Keys missing from the reply leave objects and lists null and the paging numbers at 0.
 */
package com.lanmelor.model.attentionlist;

import com.alibaba.fastjson.JSON;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

import java.util.List;

/**
 * A page of self-media accounts: {state, data: {meta: [PublicNumber], paging: {total, currentPage, ...}}}.
 */
@HttpResponse(parser = PublicNumberList.Parser.class) // read by xUtils' getSync/postSync (DataInvokeUtil)
public class PublicNumberList {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private List<PublicNumber> meta;
        /**
         * Paging is null when the reply has no paging object, so check it before reading total or
         * lastPage.
         */
        private Paging paging;

        public List<PublicNumber> getMeta() { return meta; }
        public void setMeta(List<PublicNumber> meta) { this.meta = meta; }
        public Paging getPaging() { return paging; }
        public void setPaging(Paging paging) { this.paging = paging; }
    }

    public static class Paging {
        private int total;
        private int currentPage;
        private int perPage;
        private int lastPage;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public int getCurrentPage() { return currentPage; }
        public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
        public int getPerPage() { return perPage; }
        public void setPerPage(int perPage) { this.perPage = perPage; }
        public int getLastPage() { return lastPage; }
        public void setLastPage(int lastPage) { this.lastPage = lastPage; }
    }

    /** The reply's JSON as this class (fastjson). */
    public static class Parser implements ResponseParser {
        /**
         * Left empty, so nothing about the response is checked before parse.
         */
        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            // Parses into resultClass, the type the request asked for, which may not be this
            // class. A malformed body makes fastjson throw out of parse.
            return JSON.parseObject(result, resultClass);
        }
    }
}
