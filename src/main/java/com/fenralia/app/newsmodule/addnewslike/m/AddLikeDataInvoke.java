/*
 * Sends like and unlike requests for articles and tracks whether one is still waiting for an
 * answer. Each request sets haveResult to false. LikeHandle wraps the caller's callback and sets
 * haveResult back to true on success, failure or other data before it forwards the result.
 * AddLikeDataReciver parses each response into a state flag and a support count. Adding a like
 * also reports a like statistic and a favor event, while cancelling sends only the request.
 */
package com.fenralia.app.newsmodule.addnewslike.m;

import android.content.Context;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.apache.http.Header;
import org.json.JSONObject;


public class AddLikeDataInvoke extends BaseDataInvoker {
    /**
     * Used for the like statistics report and cleared in destory.
     */
    Context mContext;

    /**
     * Holds the parsed reply of one like or unlike request.
     */
    public static class AddLikeDataReciver implements IJsonParsable {

        public JSONObject orginData;
        public boolean state;
        public int supportCount;

        @Override
        public void responseHeader(Header[] headers) {

        }

        @Override
        public void readFromJson(JSONObject jobject) {
            // A missing state reads as false, and supportCount is read only when state is true and
            // a data object exists; otherwise it stays 0.
            state = jobject.optBoolean("state", false);
            if (state) {
                JSONObject data = jobject.optJSONObject("data");
                if(data != null) {
                    supportCount = data.optInt("supportCount", 0);
                }
            }
            // The whole reply is kept whatever the state, so callers can read other fields.
            orginData = jobject;
        }

    }

    public AddLikeDataInvoke(DataInvokeCallBack<AddLikeDataReciver> dataReciver, Context mContext) {
        // The inherited dataReciver is replaced by a LikeHandle around the caller's callback, so
        // every reply passes through the haveResult reset.
        this.dataReciver = new LikeHandle(dataReciver);
        this.mContext = mContext;
    }

    public void addNewsLike(Context context, ArticleItem articleItem, String useId) {
        // Type 1 is the default, and it matches the default mLikeType in the presenter's click
        // listener.
        addNewsLike(context, articleItem, useId, 1);
    }

    public void addNewsLike(Context context, ArticleItem articleItem, String useId, int type) {
        // The flag stays false until LikeHandle receives a reply; LikeOnClickListener ignores taps
        // while it is false.
        haveResult = false;
        //上报点赞统计
        AnalysisUtils.likeAnalysis(mContext, articleItem);
        // Each request gets a new receiver to parse into.
        DataInvokeUtil.articlepointslike(articleItem.getId(), useId, type, dataReciver, new AddLikeDataReciver());

        if (articleItem == null) {
            return;
        }
        //赞上报动态
        UserInfo userinfo = UserInfo.getUserInfo(context);
        // The article id is made a string by concatenating it with an empty string, and the domain
        // is taken from the article URL.
        AcquisitionManager.getInstance().favor(userinfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());

    }

    public void cancelNewsLike(long articleId, String useId) {
        cancelNewsLike(articleId, useId, 1);
    }

    public void cancelNewsLike(long articleId, String useId, int type) {
        haveResult = false;
        DataInvokeUtil.cancelArticlepointslike(articleId, useId, type, dataReciver, new AddLikeDataReciver());
    }


    public void addNewsLikeBaoLiao(ArticleItem articleItem, String useId) {
        haveResult = false;
        //上报点赞统计
        AnalysisUtils.likeAnalysis(mContext, articleItem);
        // The BaoLiao variant always sends type 5, whatever type the caller uses elsewhere.
        DataInvokeUtil.articlepointslike(articleItem.getId(), useId, 5, dataReciver, new AddLikeDataReciver());
    }

    public void cancelNewsLikeBaoLiao(long articleId, String useId) {
        haveResult = false;
        DataInvokeUtil.cancelArticlepointslike(articleId, useId,5, dataReciver, new AddLikeDataReciver());
    }

    @Override
    public void destory() {
        super.destory();
        mContext = null;
    }

    /**
     * Starts as true so the very first tap is accepted.
     */
    boolean haveResult = true;

    public boolean isHaveResult() {
        return haveResult;
    }


    /**
     * All three outcomes reset haveResult before delegating, so a failed or unexpected reply does
     * not block later taps.
     */
    class LikeHandle extends BaseDataReciverHandler<AddLikeDataInvoke.AddLikeDataReciver> {
        public LikeHandle(DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> dataCallBack) {
            super(dataCallBack);
        }

        @Override
        public void Suceess(AddLikeDataReciver addLikeDataReciver) {
            haveResult = true;
            super.Suceess(addLikeDataReciver);
        }

        @Override
        public void Failure(Object obj) {
            haveResult = true;
            super.Failure(obj);
        }

        @Override
        public void otherData(String jsond) {
            haveResult = true;
            super.otherData(jsond);
        }

    }
}
