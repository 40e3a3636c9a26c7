/*
 * Models the reply of an account name search. fastjson fills a state flag and Data, whose meta
 * list holds the matching PublicNumber rows. Unlike PublicNumberList it has no paging object.
 * Parser, named in @HttpResponse, does no response check and parses the raw text into the
 * requested class.
 */
package com.lanmelor.model.attentionlist;

import com.alibaba.fastjson.JSON;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

import java.util.List;

/**
 * Accounts found by name (api/spider/number-search): {state, data: {meta: [PublicNumber]}}.
 */
@HttpResponse(parser = SearchPublicNumber.Parser.class) // read by xUtils' getSync/postSync (DataInvokeUtil)
public class SearchPublicNumber {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        /**
         * meta is null if the reply omits it.
         */
        private List<PublicNumber> meta;

        public List<PublicNumber> getMeta() { return meta; }
        public void setMeta(List<PublicNumber> meta) { this.meta = meta; }
    }

    /** The reply's JSON as this class (fastjson). */
    public static class Parser implements ResponseParser {
        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            return JSON.parseObject(result, resultClass);
        }
    }
}
