/*
 * Carries one page of follow suggestions. The annotation makes xUtils pass the raw reply to
 * Parser, which turns it into this class with fastjson. Read success first, then data.pageRecords;
 * hasNextPage tells whether another page exists.
 */
package com.fenralia.app.newsmodule.guanzhu;

import com.alibaba.fastjson.JSON;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A page of the spider accounts to follow ("guess you like", DataInvokeUtil.guanzhuliebiao):
 * {"success":true,"data":{"hasNextPage":true,"pageRecords":[account, ...]}}; xUtils parses the
 * reply into it with Parser.
 */
@HttpResponse(parser = GuanZhuModel.Parser.class)
public class GuanZhuModel {
    private boolean success;
    private Data data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private boolean hasNextPage;
        private List<PageRecords> pageRecords;

        public boolean getHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<PageRecords> getPageRecords() {
            return pageRecords;
        }

        public void setPageRecords(List<PageRecords> pageRecords) {
            this.pageRecords = pageRecords;
        }
    }

    /** Reads the JSON reply into the requested class with fastjson. */
    public static class Parser implements ResponseParser {
        /**
         * Left empty, so no check runs on the response before parsing and every body that reaches
         * this parser goes to parse.
         */
        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        /**
         * Only resultClass is used, so any generic arguments in resultType are ignored. A
         * malformed body makes fastjson throw, and the error leaves parse.
         */
        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            return JSON.parseObject(result, resultClass);
        }
    }
}
