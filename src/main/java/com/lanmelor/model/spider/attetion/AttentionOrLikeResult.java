/*
 * Holds a state flag, a message and an Error with a code and a description, all filled by fastjson
 * from the raw reply. Parser, named in @HttpResponse, checks nothing before parsing into the
 * requested class.
 */
package com.lanmelor.model.spider.attetion;

import com.alibaba.fastjson.JSON;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Reply of follow / unfollow / like / unlike: {state, message, error: {description}}.
 */
@HttpResponse(parser = AttentionOrLikeResult.Parser.class) // read by xUtils' getSync/postSync (DataInvokeUtil)
public class AttentionOrLikeResult {
    private boolean state;
    private String message;
    /**
     * error is null when the reply has no error object, so check it before reading code or
     * description.
     */
    private Error error;

    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Error getError() { return error; }
    public void setError(Error error) { this.error = error; }

    public static class Error {
        /**
         * code is kept as text, so compare it as a string, not a number.
         */
        private String code;
        private String description;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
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
