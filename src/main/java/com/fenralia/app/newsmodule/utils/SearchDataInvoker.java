/*
 * Keeps a local search history and runs news, app, spider-article and Byes searches. History is
 * stored as a JSON object whose "data" array holds keywords in the order they were saved, and
 * reads return at most the last ten. The legacy search and hot-search calls route results through
 * dataReciver to the constructor's callback, while the Rx-based methods report to a callback
 * passed per call. Each Rx subscription is stored in disposable and also added to disposables, so
 * destory() cancels every request that is still running.
 */
package com.fenralia.app.newsmodule.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchByesItemResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchSpiderArticleResult;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class SearchDataInvoker extends BaseDataInvoker {

    /**
     * History file name, joined to FileUtil.CONTENT for reads and passed with that folder for
     * writes and clears.
     */
    protected final String SearchData = "sarch.txt";
    /**
     * Used only as the first argument to StatisticsMainInit.searchLog.
     */
    private String mobile;

    /**
     * dataReciver is built here around callBack, and search() and getSearchHot() pass it to
     * DataInvokeUtil, so their results reach this callback.
     */
    public SearchDataInvoker(DataInvokeCallBack<SearchMsgReciver> callBack, String mobile) {
        super();
        dataReciver = new SearchDataReciver(callBack);
        this.mobile = mobile;

    }

    /**
     * Parses the file as {"data":[...]}, skips empty entries and keeps file order, so the newest
     * keyword comes last. With 13 stored keywords it returns a subList view of items 3 to 12, the
     * last ten.
     */
    public List<SearchHistoryItem> getSearchHistory() {

        List<SearchHistoryItem> dataGet = new ArrayList<SearchHistoryItem>();

        try {
            String data = FileUtil.readTextFile(FileUtil.CONTENT + SearchData);

            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                JSONArray array = json.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    if (!TextUtils.isEmpty(array.optString(i)))
                        dataGet.add(new SearchHistoryItem(array.optString(i)));
                }
            }

        } catch (Exception e) {
            // A read or parse failure is swallowed, and whatever items were added before it are
            // still trimmed and returned.
            e.printStackTrace();
        }
        if (dataGet.size() > 10) {
            return dataGet.subList(dataGet.size() - 10, dataGet.size());
        }

        return dataGet;
    }


    /**
     * Appends keyword to the end of the stored array unless an equal entry already exists. A
     * repeated keyword keeps its old position instead of moving to the end. The file itself is
     * never trimmed, and only getSearchHistory limits output to ten.
     */
    public void saveSeachData(String keyword) {

        try {
            String data = FileUtil.readTextFile(FileUtil.CONTENT + SearchData);
            JSONObject json = null;
            JSONArray array = null;

            if (!TextUtils.isEmpty(data)) {

                json = new JSONObject(data);
                array = json.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    if (keyword.equals(array.optString(i))) {
                        return;  // 如果存在历史记录，不存档，返回
                    }
                }
                array.put(keyword);
                FileUtil.saveData(json.toString(), FileUtil.CONTENT, SearchData);

            } else {
                json = new JSONObject();
                array = new JSONArray();
                array.put(keyword);
                json.put("data", array);
                FileUtil.saveData(json.toString(), FileUtil.CONTENT, SearchData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes an empty string, so getSearchHistory then returns an empty list and the next
     * saveSeachData starts a new object.
     */
    public void clearSearchHistory() {
        FileUtil.saveData("", FileUtil.CONTENT, SearchData);
    }


    /**
     * Only HOT_WORDS and HOT_NEWS map to a request value in getSearchHot.
     */
    public static final int HOT_NEWS = 2;
    public static final int HOT_WORDS = 1;
    public static final int HOT_BOTH = -1;


    public void search(String word, int page, int pageSize) {
        DataInvokeUtil.searchNews(word, page, pageSize, dataReciver, new SearchMsgReciver());
    }

    /**
     * HOT_WORDS sends "1" and HOT_NEWS sends "2". HOT_BOTH or any other value falls through the
     * switch and sends an empty type string.
     */
    public void getSearchHot(int type) {
        String hotType = "";
        switch (type) {
            case HOT_WORDS: {
                hotType = "1";
                break;
            }
            case HOT_NEWS: {
                hotType = "2";
                break;
            }
        }
        DataInvokeUtil.hotSearch(hotType, dataReciver, new HotSearchMsgReciver());
    }

    /**
     * Holds the most recent subscription. Every subscription is also added to disposables, so
     * destory() cancels all requests still running.
     */
    Disposable disposable;

    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Logs the search to statistics first and then delegates with a null siteId. Calling the
     * seven-argument overload directly skips this logging.
     */
    public void searchNewsAndApp(String word, int page, int pageSize, boolean news, boolean app, SearchCallBack callBack) {
        StatisticsMainInit.searchLog(mobile, word);
        searchNewsAndApp(word, page, pageSize, news, app, callBack, null);
    }

    /**
     * Builds one Observable per requested source and subscribes to whichever were built. If both
     * news and app are false, nothing is subscribed and callBack is never called.
     */
    public void searchNewsAndApp(String word, int page, int pageSize, boolean news, boolean app, SearchCallBack callBack, String siteId) {


        Observable<JSONObject> newsObj = null;
        Observable<SearchAppResult> appobj = null;
        if (news) {


            // A non-null siteId selects the searchNews overload that takes a site argument.
            if (siteId != null) {
                newsObj = DataInvokeUtil.getLanmeLorApi().searchNews(word, page, pageSize, siteId)
                        .compose(RxUtils.schedulersTransformer());
            } else {
                newsObj = DataInvokeUtil.getLanmeLorApi().searchNews(word, page, pageSize)
                        .compose(RxUtils.schedulersTransformer());
            }


        }
        if (app) {
            // The app search always asks for page 1 with three results, whatever page and pageSize
            // are. The response is converted to SearchAppResult through
            // TransUtils.fastJSonTransform.
            appobj = DataInvokeUtil.getLanmeLorApi().searchApp(word, 1, 3).compose(TransUtils.fastJSonTransform(SearchAppResult.class))
                    .compose(RxUtils.schedulersTransformer());
        }

        // Shared by all three branches, so an error from any source calls fault() once and no
        // result is delivered for that subscription.
        Consumer<Throwable> fault = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.fault();
                }

            }
        };
        // When both sources are requested, zipWith waits for one emission from each and delivers
        // them together in a single resultData call.
        if (newsObj != null && appobj != null) {
            disposable = newsObj.zipWith(appobj, new BiFunction<JSONObject, SearchAppResult, Pair<SearchMsgReciver, SearchAppResult>>() {
                @Override
                public Pair<SearchMsgReciver, SearchAppResult> apply(JSONObject jsonObject, SearchAppResult searchAppResult) throws Exception {
                    Log.w("APPTAG", "" + jsonObject);
                    SearchMsgReciver res = new SearchMsgReciver();
                    // The raw news JSON is parsed into a new SearchMsgReciver before it is paired
                    // with the app result.
                    res.readFromJson(jsonObject);
                    return Pair.create(res, searchAppResult);
                }
            }).subscribe(new Consumer<Pair<SearchMsgReciver, SearchAppResult>>() {
                @Override
                public void accept(Pair<SearchMsgReciver, SearchAppResult> msgReciverSearchAppResultPair) throws Exception {
                    Log.w("APPTAG", "" + msgReciverSearchAppResultPair);
                    if (callBack != null) {
                        callBack.resultData(msgReciverSearchAppResultPair.first, msgReciverSearchAppResultPair.second);
                    }
                }
            }, fault);
            disposables.add(disposable);

        } else if (newsObj != null) {
            disposable = newsObj.map(new Function<JSONObject, SearchMsgReciver>() {
                @Override
                public SearchMsgReciver apply(JSONObject jsonObject) throws Exception {
                    SearchMsgReciver res = new SearchMsgReciver();
                    res.readFromJson(jsonObject);
                    return res;
                }
            }).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<SearchMsgReciver>() {
                @Override
                public void accept(SearchMsgReciver searchMsgReciver) throws Exception {
                    Log.w("APPTAG", "" + searchMsgReciver);
                    if (callBack != null) {
                        callBack.resultData(searchMsgReciver, null);
                    }
                }
            }, fault);
            disposables.add(disposable);
        } else if (appobj != null) {
            disposable = appobj.subscribe(new Consumer<SearchAppResult>() {
                @Override
                public void accept(SearchAppResult messgaeResult) throws Exception {
                    Log.w("APPTAG", "" + messgaeResult);
                    if (callBack != null) {
                        callBack.resultData(null, messgaeResult);
                    }
                }
            }, fault);
            disposables.add(disposable);
        }
    }

    /**
     * Logs the keyword to statistics, then requests spider articles with keyword, page and
     * perPage. spider_userid is added to the query only when it is non-empty. The result arrives
     * through onSuccess, or onError is called on failure.
     */
    public void searchArticleListNew(String keyword, String spiderUserid, int page, int perPage, SearchSpiderCallback callBack) {

        StatisticsMainInit.searchLog(mobile, keyword);
        Map<String, Object> options = new HashMap<>();
        options.put("keyword", keyword);
        if (!TextUtils.isEmpty(spiderUserid)) {
            options.put("spider_userid", spiderUserid);
        }
        options.put("perPage", perPage);
        options.put("page", page);

        Observable<SearchSpiderArticleResult> articleObj = null;
        articleObj = DataInvokeUtil.getLanmeLorApi().getSpiderArticle(options).compose(TransUtils.fastJSonTransform(SearchSpiderArticleResult.class))
                .compose(RxUtils.schedulersTransformer());

        Consumer<Throwable> fault = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (articleObj != null) {
            Log.e("articleObj", articleObj.toString());
            disposable = articleObj.subscribe(new Consumer<SearchSpiderArticleResult>() {
                @Override
                public void accept(SearchSpiderArticleResult result) throws Exception {
                    Log.w("APPTAG", "" + result);
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }
            }, fault);
            disposables.add(disposable);
        }
    }

    /**
     * Works like searchArticleListNew but calls getSearchByes and parses the response into
     * SearchByesItemResult. search_type is sent only when it is non-empty.
     */
    public void searchByesList(String keyword, String searchType, int page, int perPage, SearchByesCallback callBack) {

        StatisticsMainInit.searchLog(mobile, keyword);
        Map<String, Object> options = new HashMap<>();
        options.put("keyword", keyword);
        if (!TextUtils.isEmpty(searchType)) {
            options.put("search_type", searchType);
        }
        options.put("perPage", perPage);
        options.put("page", page);
        // "statue" is always sent as 0, and callers cannot change it.
        options.put("statue", 0);

        Observable<SearchByesItemResult> articleObj = null;
        articleObj = DataInvokeUtil.getLanmeLorApi().getSearchByes(options).compose(TransUtils.fastJSonTransform(SearchByesItemResult.class))
                .compose(RxUtils.schedulersTransformer());

        Consumer<Throwable> fault = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (articleObj != null) {
            Log.e("articleObj", articleObj.toString());
            disposable = articleObj.subscribe(new Consumer<SearchByesItemResult>() {
                @Override
                public void accept(SearchByesItemResult result) throws Exception {
                    Log.w("APPTAG", "" + result);
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }
            }, fault);
            disposables.add(disposable);
        }
    }

    /**
     * Typed to SearchMsgReciver and handed the constructor's callback through
     * BaseDataReciverHandler.
     */
    class SearchDataReciver extends BaseDataReciverHandler<SearchMsgReciver> {

        public SearchDataReciver(DataInvokeCallBack<SearchMsgReciver> callBack) {
            super(callBack);
        }

    }

    /**
     * The base cleanup runs first, then every stored subscription is disposed.
     */
    @Override
    public void destory() {
        super.destory();
        if (disposable != null) {
            disposable.dispose();
        }
        disposables.clear();
    }

    /**
     * Either argument of resultData may be null when only one source was requested, and both are
     * set only in the zipped case.
     */
    public interface SearchCallBack {
        void resultData(SearchMsgReciver reciver, SearchAppResult searchAppResult);

        void fault();
    }

    /**
     * Receives results from searchArticleListNew. onError is called for any failure in the request
     * or the parse.
     */
    public interface SearchSpiderCallback {
        void onSuccess(SearchSpiderArticleResult result);

        void onError();
    }

    /**
     * Receives results from searchByesList. onError is called for any failure in the request or
     * the parse.
     */
    public interface SearchByesCallback {
        void onSuccess(SearchByesItemResult result);

        void onError();
    }
}
