/*
 * Thin wrapper over DataInvokeUtil.contentComponent that fetches a component's content and hands
 * replies to the callback through a BaseNewsListDataReciver created once in the constructor.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

public class ComponentRelativeInvoker extends BaseDataInvoker {

    public ComponentRelativeInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * Uses a fresh ArticleListData as result holder and no extra; this overload takes type before
     * navigate_id, while the other two take it after parent_id.
     */
    public void getContentComponent(String uid, String siteId,String tag,String key,int type,int navigate_id,int parent_id){
        ArticleListData data = new ArticleListData();
        DataInvokeUtil.contentComponent(uid,siteId,tag,key,type,null,navigate_id,parent_id,dataReciver,data);
    }

    public void getContentComponent(String uid, String sid,String tag,String key,int navigate_id,int parent_id,int type, BaseMessageReciver data){
        DataInvokeUtil.contentComponent(uid,sid,tag,key,type,null,navigate_id,parent_id,dataReciver,data);
    }

    /**
     * Same request with the given extra passed through instead of null.
     */
    public void getContentComponent(String uid, String sid,String tag,String key,String extra,int navigate_id,int parent_id,int type, BaseMessageReciver data){
        DataInvokeUtil.contentComponent(uid,sid,tag,key,type,extra,navigate_id,parent_id,dataReciver,data);
    }
}
