/*
 * Wraps the browsing-history endpoints for adding an entry, fetching a page of entries, deleting
 * one and clearing a user's entries. Each method fills a parameter map, gets an Observable from
 * DataInvokeUtil.getLanmeLorApi(), converts the reply with fastjson into EmptyResult or
 * HistoryBeanResult, applies RxUtils' scheduler transformer and subscribes. Success or failure
 * goes to the callback passed in, and a null callback is allowed and silences the result.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.AddHistoryParamsData;
import com.fenralia.app.newsmodule.model.EmptyResult;
import com.fenralia.app.newsmodule.model.HistoryBeanResult;
import com.fenralia.app.newsmodule.model.HistoryListParamsBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class HistoryInvoker extends BaseDataInvoker {
    /**
     * Holds only the most recent subscription; each request replaces it, so earlier requests still
     * in flight are no longer referenced here.
     */
    Disposable disposable;

    public void addHistory(String userId, AddHistoryParamsData data, AddHistoryCallback callback){
        // Copies the seven entry fields of data under the server's key names; the reply is parsed
        // as EmptyResult and not passed on.
        Map<String, Object> map = new HashMap<>();
        map.put("source", data.source);
        map.put("source_id", data.source_id);
        map.put("summary", data.summary);
        map.put("title", data.title);
        map.put("type", data.type);
        map.put("url", data.url);
        map.put("logo", data.logo);
        Observable<EmptyResult> ob= DataInvokeUtil.getLanmeLorApi().addHistory(userId, map)
                .compose(TransUtils.fastJSonTransform(EmptyResult.class))
                .compose(RxUtils.schedulersTransformer());

        // The throwable is dropped, so callers learn only that the request failed, not why.
        Consumer<? super Throwable> con = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(callback!=null){
                    callback.onError();
                }

            }
        };
        // When the API gives no Observable nothing is subscribed and no callback runs.
        if(ob!=null)
            disposable = ob.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult   result) throws Exception {
                    if(callback!=null){
                        callback.onSuccess();
                    }
                }
            } , con);

    }

    /**
     * Result of addHistory: onSuccess for a parsed reply, onError when the request fails.
     */
    public interface AddHistoryCallback{
        void onSuccess();
        void onError();
    }



    public void getHistoryList(String userId, HistoryListParamsBean paramsBean, GetHistoryListCallback callback){
        Map<String, Object> map = new HashMap<>();
        // Paging values go under page and perPage, the latter taken from the bean's prePage field.
        map.put("page", paramsBean.page);
        map.put("perPage", paramsBean.prePage);

        Observable<HistoryBeanResult> ob= DataInvokeUtil.getLanmeLorApi().getHistoryList(userId, map)
                .compose(TransUtils.fastJSonTransform(HistoryBeanResult.class))
                .compose(RxUtils.schedulersTransformer());

        Consumer<? super Throwable> con = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(callback!=null){
                    callback.onError();
                }

            }
        };
        if(ob!=null)
            disposable = ob.subscribe(new Consumer<HistoryBeanResult>() {
                @Override
                public void accept(HistoryBeanResult   result) throws Exception {
                    if(callback!=null){
                        // The parsed HistoryBeanResult is handed to the callback unchanged.
                        callback.onSuccess(result);
                    }
                }
            } , con);

    }

    public void delHistoryList(String userId,String historyId, GetHistoryListCallback callback){
        Map<String, Object> map = new HashMap<>();
        // The history id goes to the API call as its own argument and the user id in the map.
        map.put("user_id", userId);

        Observable<EmptyResult> ob= DataInvokeUtil.getLanmeLorApi().deleteHistory(historyId, map)
                .compose(TransUtils.fastJSonTransform(EmptyResult.class))
                .compose(RxUtils.schedulersTransformer());

        Consumer<? super Throwable> con = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(callback!=null){
                    // Delete reports through onDelSuccess and onDelError only; the list callbacks
                    // are not touched.
                    callback.onDelError();
                }

            }
        };
        if(ob!=null)
            disposable = ob.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult   result) throws Exception {
                    if(callback!=null){
                        callback.onDelSuccess();
                    }
                }
            } , con);

    }


    public void clearHistoryList(String userId, GetHistoryListCallback callback){
        Map<String, Object> map = new HashMap<>();
        // Clearing sends only the user id, with no entry id.
        map.put("user_id", userId);

        Observable<EmptyResult> ob= DataInvokeUtil.getLanmeLorApi().cleanHistory(map)
                .compose(TransUtils.fastJSonTransform(EmptyResult.class))
                .compose(RxUtils.schedulersTransformer());

        Consumer<? super Throwable> con = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(callback!=null){
                    callback.onClearError();
                }

            }
        };
        if(ob!=null)
            disposable = ob.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult   result) throws Exception {
                    if(callback!=null){
                        callback.onClearSuccess();
                    }
                }
            } , con);

    }

    /**
     * Shared by getHistoryList, delHistoryList and clearHistoryList; each method calls only its
     * own pair, so one implementation can serve a screen that does all three.
     */
    public interface GetHistoryListCallback{
        void onSuccess(HistoryBeanResult data);
        void onError();
        void onClearSuccess();
        void onClearError();
        void onDelError();
        void onDelSuccess();
    }
}
