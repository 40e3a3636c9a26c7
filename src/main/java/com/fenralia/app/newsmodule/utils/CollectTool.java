package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMode;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import java.util.Objects;

import org.xutils.common.util.MD5;

/**
 * Static collection helpers that take their parameters from a CollectParams instead of an
 * ArticleItem.
 */
public class CollectTool {

    /**
     * Maps a catalog type to the collection source code sent to the server.
     * @param item
     * @return
     */
    public static int convertToSource(CatalogItem item) {

        // A missing catalog falls back to source 1, the same as any unmatched type.
        if(item==null) {
            return 1;
        }
        // This mapping differs from CollectionController's: here "11" maps to 4 and "appfacingyou"
        // to 2, and "36", "4" and "16" are not matched.
        String type = item.getCatalog_type();
        if("7".equals(type)) {
            return 3;
        } else if("11".equals(type)) {
            return 4;
        }
        else if("appfacingyou".equals(type)) {
            return 2;
        }
        return 1;
    }


    /**
     * Builds the source id: with articleId 0 and a non-empty url, the MD5 of the url; otherwise
     * the numeric id as text, so id 0 with no url gives "0". A null params also gives "0".
     */
    public static String converCollectParams(CollectParams params) {
        if(params!=null) {
            if(params.articleId()==0 && !TextUtils.isEmpty(params.url())) {
                return MD5.md5(params.url());
            } else {
                return params.articleId()+"";
            }
        }
        return "0";
    }

    public interface StatusCallback {

        void onStatus(int status_id, boolean isCollection);
    }

    public static void isCollection(Context context, int source, CollectParams params, StatusCallback callback) {
        final String fSourceId = converCollectParams(params);
        // Assumes a logged-in user, since the user id is read without an isLogin check.
        DataInvokeUtil.getLanmeLorApi().isCollection(UserInfo.getUserInfo(context).getUserid(),source,fSourceId)
                .compose(TransUtils.fastJSonTransform(CollectionStatusMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<CollectionStatusMode>() {
                    @Override
                    public void onNext(CollectionStatusMode collectionMode) {
                        // The callback fires only on a successful state; failures and errors are
                        // silent, so callers must not wait on it.
                        if(collectionMode.isState()) {
                            // The meta id passed out is the status_id later needed by
                            // deleteCollection.
                            callback.onStatus(collectionMode.getData().getMeta().getId(), collectionMode.getData().getMeta().getIs_collection()==1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });


    }

    public interface ResultCallback {
        void onSuccess();
        void onFail();
    }
    /**
     * When logged out, the login screen opens and the callback is never invoked.
     */
    public static void deleteCollection(Context context, final int status_id, final ResultCallback callback) {
        if (UserInfo.isLogin(context)) {
            DataInvokeUtil.getLanmeLorApi().deleteCollection(status_id,UserInfo.getUserInfo(context).getUserid(),"DELETE")
                    .compose(TransUtils.fastJSonTransform(BaseMode.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<BaseMode>() {
                        @Override
                        public void onNext(BaseMode mode) {
                            if(mode.isState()) {
                                callback.onSuccess();

                            } else {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onFail();
                        }
                    });
        } else {
            LoginUtils.invokeLogin(context);
        }
    }

    public static void collection(Context context, final CollectParams params, ResultCallback callback) {
        if (UserInfo.isLogin(context)) {
            // params must be non-null here; the source id comes from converCollectParams, so it
            // matches what isCollection queried.
            DataInvokeUtil.getLanmeLorApi().toCollection(UserInfo.getUserInfo(context).getUserid(),params.logo(),
                    params.source(),converCollectParams(params),params.summary(),params.title(),
                    params.type(),params.url())
                    .compose(TransUtils.fastJSonTransform(BaseMode.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<BaseMode>() {
                        @Override
                        public void onNext(BaseMode mode) {
                            if(mode.isState()) {
                                callback.onSuccess();

                            } else {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onFail();
                        }
                    });
        } else {
            LoginUtils.invokeLogin(context);
        }
    }

    public interface CollectParams {

        String logo();

        int source();

        String summary();

        String title();

        int type();

        String url();

        long articleId();
    }
}
