/*
 * Models the account category list that fastjson builds from the reply text. It holds a state flag
 * and Data, whose meta list has one SubscribeItem per category with its tag id and name. Parser,
 * tied to the class through @HttpResponse, checks nothing and parses straight into the requested
 * class.
 */
package com.lanmelor.model.attentionlist;

import com.alibaba.fastjson.JSON;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

import java.util.List;

/**
 * Self-media account categories (api/spider/number-type): {state, data: {meta: [{authorTagId, authorTagName}]}}.
 */
@HttpResponse(parser = PublicNumberType.Parser.class) // read by xUtils' getSync/postSync (DataInvokeUtil)
public class PublicNumberType {
    private boolean state;
    private Data data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        /**
         * meta is null when the reply has no meta key. An empty array gives an empty list.
         */
        private List<SubscribeItem> meta;

        public List<SubscribeItem> getMeta() { return meta; }
        public void setMeta(List<SubscribeItem> meta) { this.meta = meta; }

        public static class SubscribeItem {
            private String authorTagId;
            private String authorTagName;

            public String getAuthorTagId() { return authorTagId; }
            public void setAuthorTagId(String authorTagId) { this.authorTagId = authorTagId; }
            public String getAuthorTagName() { return authorTagName; }
            public void setAuthorTagName(String authorTagName) { this.authorTagName = authorTagName; }
        }
    }

    /** The reply's JSON as this class (fastjson). */
    public static class Parser implements ResponseParser {
        @Override
        public void checkResponse(UriRequest request) throws Throwable {
        }

        @Override
        public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
            // A malformed body throws from here into the xUtils request instead of returning a
            // partial object.
            return JSON.parseObject(result, resultClass);
        }
    }
}
