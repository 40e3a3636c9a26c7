/*
 * Loads the server's static configuration and fetches second-level navigation for the top-level
 * navigation entries. It merges the results into the same JSON, applies that to
 * AppFactoryGlobalConfig and caches it as configuration.json. loadServerConfig runs the whole
 * chain from the network; loadAllSecondNav starts from an already loaded config and does not save
 * it. Each subscription's Disposable goes into disposableList. dispose cancels them and sets
 * isDisposed, and later stages check that flag so a cancelled load neither applies config nor
 * calls back.
 */
package com.fenralia.app.appfactory.utils;

import android.util.Log;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 加载服务器静态配置数据
 */
public class ServerConfigRx {


    /**
     * URL of the configuration response, kept so a tenant mismatch report can include it.
     */
    String getUrl;
    /**
     * Volatile because dispose sets it from the caller's thread while Rx operators read it on the
     * scheduler threads they run on.
     */
    volatile boolean isDisposed = false;
    /**
     * Subscriptions from both load methods, so one dispose call cancels everything still in
     * flight.
     */
    List<Disposable> disposableList = new ArrayList<>();
    public static final String ConfigFileName = "configuration.json";
    public static final String EveryTimeCache = "_cache_config.txt";

    public void dispose() {
        // Later calls return at once, so the cancel loop runs only the first time.
        if(isDisposed){
            return;
        }
        Log.w("APPTAG", "call dispose" + Arrays.toString(Thread.currentThread().getStackTrace()));
        Iterator<Disposable> iterator = disposableList.iterator();
        while (iterator.hasNext()) {
            Disposable next = iterator.next();
            if (!next.isDisposed()) {
                next.dispose();
            }
        }
        disposableList.clear();
        // The flag is set after cancelling. Stages already executing read it and skip applying
        // results or calling back.
        isDisposed = true;
    }
    public boolean isDisposed(){
        return isDisposed;
    }
    /**
     * 开始加载配置内容，加载完成后会分析二级导航及其他数据
     * @param configSecondNavCallBack
     */
    public ServerConfigRx loadServerConfig(ConfigSecondNavCallBack configSecondNavCallBack, boolean invokeAllNav) {

        Log.w("APPTAG", "loadServerConfig " + Arrays.toString(Thread.currentThread().getStackTrace()));
        DataInvokeUtil.getLanmeLorApi().getConfiguration()
                .map(new Function<Response<JSONObject>, JSONObject>() {
                    @Override
                    public JSONObject apply(Response<JSONObject> jsonObjectResponse) throws Exception {
                        // Taken from the raw response before the body is unwrapped, so it is
                        // available to the tenant check below.
                        getUrl = jsonObjectResponse.raw().request().url().toString();
                        return jsonObjectResponse.body();
                    }
                })
                .flatMap(new Function<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> apply(JSONObject jsonObject) throws Exception {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        // getBaseConfig gets the raw response before the tenant check and before
                        // any second-level data is merged.
                        if (configSecondNavCallBack != null)
                            configSecondNavCallBack.getBaseConfig(jsonObject);

                        JSONObject appObj = dataObj.optJSONObject("app");
                        // A config whose app.tenantid differs from DataInvokeUtil.TenantId is
                        // reported with its URL and then rejected by throwing, which ends in
                        // onError and failed. A config without app or tenantid passes.
                        if (appObj != null && appObj.has("tenantid")) {
                            String tenantid = appObj.optString("tenantid", "");
                            if (!DataInvokeUtil.TenantId.equals(tenantid)) {
                                DataInvokeUtil.getLanmeLorApi().report(jsonObject + "", tenantid, getUrl);
                                throw new Exception("租户id不匹配");
                            }
                        }
                        Log.w("APPTAG", "loadServerConfig 先存一波再说");
                        // The raw config is saved here before merging. It is saved again after a
                        // successful apply with the merged navigation.
                        FileUtil.saveData(jsonObject.toString(), FileUtil.CACHE, ConfigFileName);

                        JSONArray navigateArray = null;
                        if (dataObj != null) {
                            navigateArray = dataObj.optJSONArray("navigate");
                        } else {
                            // A missing data object yields an empty array, which skips the
                            // navigation fetch below.
                            navigateArray = new JSONArray();
                        }
                        // navigate is the same array object held inside jsonObject, so the merge
                        // below edits jsonObject in place, and that object is returned.
                        final JSONArray navigate = navigateArray;
                        // Second-level requests are made only when there are entries and the
                        // loader is not disposed; otherwise the config passes on unchanged.
                        if (navigateArray != null && navigateArray.length() != 0 && !isDisposed) {
                            List<Navigate> navigateList = handleNavigate(navigateArray);
                            List<Observable<JSONObject>> list = new ArrayList<>();
                            final Map<Integer,Integer> navKeyIndex = new HashMap<>();
                            // With invokeAllNav false only the first top-level entry is
                            // considered; otherwise every entry is.
                            for (int i = 0; invokeAllNav ? i < navigateList.size() : i < 1; i++) {
                                Navigate nav = navigateList.get(i);
                                String one_level_id = nav.id;
                                if(Nav2ParserKt.haveSecondNavigate(nav)) {

                                    Log.w("APPTAG", "loadServerConfig 去取二级导航数据 name:" + nav.name + " id:" + nav.getId());
                                    // navKeyIndex maps a request's position in list to its entry's
                                    // index in navigate, because entries without second-level
                                    // navigation get no request. For example, if only entries 0
                                    // and 2 have one, the map holds 0 to 0 and 1 to 2.
                                    navKeyIndex.put(list.size(),i);
                                    list.add(DataInvokeUtil.getLanmeLorApi().getSecondNav(one_level_id, 0));
                                }
                            }
                            int size = list.size();
                            Observable<JSONObject>[] observableArray = new Observable[size];
                            list.toArray(observableArray);
                            list.clear();
                            if(size != 0) {
                                // zipArray emits once all second-level responses arrive, passing
                                // them in request order. delayErrors is true, so one failing
                                // request does not cut off the others but still fails the chain,
                                // and size is also the prefetch buffer size.
                                return  Observable.zipArray(new Function<Object[], JSONObject>() {
                                    @Override
                                    public JSONObject apply(Object[] objects) throws Exception {
                                        // If disposed in the meantime, the config is returned
                                        // without the merge.
                                        if (isDisposed) {
                                            return jsonObject;
                                        }
                                        Log.w("APPTAG  TXLXXXX", objects + "");
                                        for (int i = 0; objects != null && i < objects.length; i++) {
                                            JSONObject item = (JSONObject) objects[i];
                                            Log.w("APPTAG  TXLXXXX  item", item + "");
                                            // Each response's data array becomes the entry's
                                            // children, and the three_navigate of its first
                                            // element is copied onto the entry. put with a null
                                            // value removes that key, and a failure on one entry
                                            // is logged while the rest still merge.
                                            if (item != null && item.optJSONArray("data") != null) {
                                                try {
                                                    int key = navKeyIndex.get(i);
                                                    if(item.optJSONArray("data").length() > 0){
                                                        JSONObject three_navigate = item.optJSONArray("data").optJSONObject(0).optJSONObject("three_navigate");
                                                        navigate.optJSONObject(key).put("three_navigate", three_navigate);
                                                    }
                                                    navigate.optJSONObject(key).put("children", item.optJSONArray("data"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return jsonObject;
                                    }
                                }, true, size, observableArray);
                            }
                        }
                        // Without second-level requests the unchanged config is emitted once. This
                        // source never completes, so onComplete is not reached on this path.
                        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
                            @Override
                            public void subscribe(ObservableEmitter<JSONObject> emitter) throws Exception {
                                emitter.onNext(jsonObject);
                            }
                        });
                    }
                }).map(new Function<JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(JSONObject jsonObject) throws Exception {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // Only a config with state true is applied and saved again; any other state still
                // reaches ready unchanged.
                if(jsonObject.optBoolean("state", false)) {
                    if(isDisposed){
                        return jsonObject;
                    }
                    AppFactoryGlobalConfig.initServerConfig(dataObj, false, AppDoSomething.doSomething.getApp());

                    FileUtil.saveData(jsonObject.toString(), FileUtil.CACHE, ConfigFileName);
                }
                return jsonObject;
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable here lets dispose cancel an in-flight load.
                disposableList.add(d);
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // Callbacks are dropped once disposed.
                if (configSecondNavCallBack != null && !isDisposed)
                    configSecondNavCallBack.ready(jsonObject);
            }

            @Override
            public void onError(Throwable e) {
                // Any error in the chain ends here as failed, including network errors, the tenant
                // mismatch and exceptions in the operators.
                if (configSecondNavCallBack != null && !isDisposed)
                    configSecondNavCallBack.failed();
            }

            @Override
            public void onComplete() {

            }
        });
        // Returns this so the caller can keep the instance and dispose it later.
        return this;
    }

    /**
     * 加载二级导航，不会保存服务器返回内容
     * @param jsonObject
     * @param configSecondNavCallBack
     */
    public ServerConfigRx loadAllSecondNav( JSONObject jsonObject, ConfigSecondNavCallBack configSecondNavCallBack, boolean invokeAllNav) {
        Log.w("APPTAG", "loadAllSecondNav " + Arrays.toString(Thread.currentThread().getStackTrace()));
        // Same navigation step as loadServerConfig, but with no tenant check and no file save.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        JSONArray navigateArray = null;
        if (dataObj != null) {
            navigateArray = dataObj.optJSONArray("navigate");
        } else {
            navigateArray = new JSONArray();
        }
        final JSONArray navigate = navigateArray;
        // With no data or no navigation entries, the config goes to ready synchronously on the
        // calling thread.
        if (navigateArray != null && navigateArray.length() != 0) {
            List<Navigate> navigateList = handleNavigate(navigateArray);
            List<Observable<JSONObject>> list = new ArrayList<>();
            final Map<Integer,Integer> navKeyIndex = new HashMap<>();
            for (int i = 0; invokeAllNav ? i < navigateList.size() : i < 1; i++) {
                Navigate nav = navigateList.get(i);
                String one_level_id = nav.id;
                if(Nav2ParserKt.haveSecondNavigate(nav)) {
                    Log.w("APPTAG", "loadAllSecondNav 去取二级导航数据 name:" + nav.name + " id:" + nav.getId());
                    navKeyIndex.put(list.size(),i);
                    list.add(DataInvokeUtil.getLanmeLorApi().getSecondNav(one_level_id, 0));
                }
            }
            int size = list.size();
            Observable<JSONObject>[] observables1 = new Observable[list.size()];
            list.toArray(observables1);
            list.clear();
            if(size != 0) {
                // Same merge as in loadServerConfig: children and three_navigate are written into
                // jsonObject's own navigate array.
                Observable.zipArray(new Function<Object[], JSONObject>() {
                    @Override
                    public JSONObject apply(Object[] objects) throws Exception {
                        Log.w("APPTAG", objects + "");
                        for (int i = 0; objects != null && i < objects.length; i++) {
                            JSONObject item = (JSONObject) objects[i];
                            if (item != null &&  item.optJSONArray("data") != null) {
                                try {
                                    int key = navKeyIndex.get(i);
                                    if(item.optJSONArray("data").length() > 0){
                                        JSONObject three_navigate = item.optJSONArray("data").optJSONObject(0).optJSONObject("three_navigate");
                                        navigate.optJSONObject(key).put("three_navigate", three_navigate);
                                    }
                                    navigate.optJSONObject(key).put("children", item.optJSONArray("data"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return jsonObject;
                    }
                }, true, size, observables1).map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject jsonObject) throws Exception {
                        // A disposed loader returns the merged config without applying it.
                        if(isDisposed)
                            return jsonObject;
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (jsonObject.optBoolean("state", false)) {
                            AppFactoryGlobalConfig.initServerConfig(dataObj, false, AppDoSomething.doSomething.getApp());
                        }
                        return jsonObject;
                    }
                }).compose(RxUtils.schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (configSecondNavCallBack != null && !isDisposed)
                            configSecondNavCallBack.ready(jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (configSecondNavCallBack != null && !isDisposed)
                            configSecondNavCallBack.failed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                // No considered entry needs a second-level request, so ready is called at once on
                // the calling thread.
                if (configSecondNavCallBack != null)
                    configSecondNavCallBack.ready(jsonObject);
            }
        } else {
            if (configSecondNavCallBack != null)
                configSecondNavCallBack.ready(jsonObject);
        }
        return this;
    }
    /**
     * Builds one Navigate per JSON object in the array and skips null or non-object items. A null
     * array gives an empty list.
     */
    public static List<Navigate> handleNavigate(JSONArray navigateArray) {
        List<Navigate> navigates = new ArrayList<>();
        for (int i = 0; navigateArray != null && i < navigateArray.length(); i++) {
            JSONObject item = navigateArray.optJSONObject(i);
            if (item != null) {
                Navigate nav = new Navigate();
                nav.name = item.optString("name");
                nav.catid = item.optString("catid");
                nav.sname = item.optString("sname", "");
                nav.id = item.optString("id");
                // Fields beyond the four set above are filled by Nav2ParserKt.parse from the same
                // item.
                Nav2ParserKt.parse(nav,item);
                navigates.add(nav);
            }
        }
        return navigates;
    }

    /**
     * Callbacks for a load. getBaseConfig is called only by loadServerConfig, with the raw
     * response. ready receives the config after any merge, and failed reports an error in the Rx
     * chain while the loader is not disposed.
     */
    public interface ConfigSecondNavCallBack {
        /**
         * 当基础配置数据获取完毕后会调用此函数
         * @param config
         */
        void getBaseConfig(JSONObject config);
        /**
         * 当所有二级数据准备完毕后会调用此函数
         * @param config
         */
        void ready(JSONObject config);

        /**
         * Called without the cause; the Throwable is not passed on.
         */
        void failed();
    }
}
