/*
 * Holds the status fields that the response parsers share and fills them from the top level of a
 * response. readFromJson supplies defaults for missing keys, keeps the whole object as orginData,
 * and then lets an "error" object override message and code. The subclasses call it first and
 * check state before reading their own sections.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessageReciver implements IJsonParsable,SetOriginData {
    public static final String HAD_ATTENTION =  "5001";//已经关注此人

    public boolean state;	//返回是否成功
    public String time;    //记录请求时间
    public boolean more;     //是否还有更多
    public Object otherData;
    public JSONObject orginData;

    protected com.fenralia.app.model.Paging paging;
    public long total;
    public String message;
    public String code;

    @Override
    public void setOriginData(JSONObject object) {
        orginData = object;
    }

    @Override
    public JSONObject getOriginData() {
        return orginData;
    }

    public final String TAG = getClass().getSimpleName();

    private void error(JSONObject result) {
        JSONObject error = result.optJSONObject("error");
        if(error != null){
            // The description replaces message only when present; code is set whenever an error
            // object exists and is left unchanged otherwise.
            message = error.optString("description", message);
            code = error.optString("code");
        }

    }

    @Override
    public void responseHeader(Header[] headers) {

    }



    @Override
    public void readFromJson(JSONObject result) throws JSONException {
        // Without a "time" key, the current clock time in milliseconds is stored as text.
        time = result.optString("time", String.valueOf(System.currentTimeMillis()));
        state = result.optBoolean("state", false);
        more = result.optBoolean("more",false);
        message = result.optString("message", "");
        this.orginData = result;
        error(result);
    }

    public boolean haveMore() {
        // A parsed paging object takes precedence over more: it reports more pages whenever
        // currentPage differs from lastPage.
        if(paging != null)
            return paging.getCurrentPage() != paging.getLastPage();
        return more;
    }
}
