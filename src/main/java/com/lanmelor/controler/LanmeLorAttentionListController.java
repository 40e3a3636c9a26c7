/*
 * Loads a paged attention list for a user and forwards like and unlike requests to a wrapped
 * LanmeLorDetailController. Each list request reads the user's CMS access token and runs the API
 * call through a parsing transformer and then RxUtils.schedulersTransformer(). The result goes to
 * a listener that may be null. Like and unlike do nothing unless a detail controller was passed
 * in, and destory() releases both this controller and that one.
 */
package com.lanmelor.controler;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult;
import com.lanmelor.model.attentionlist.LanmeLorRxUtils;

/**
 * Wraps a LanmeLorDetailController so list screens can like and unlike items; this controller owns
 * it and tears it down in destory().
 */
public class LanmeLorAttentionListController extends BaseController {
    LanmeLorDetailController lanmeLorDetailController;

    public LanmeLorAttentionListController(LanmeLorDetailController lanmeLorDetailController) {
        this.lanmeLorDetailController = lanmeLorDetailController;
    }

    /**
     * Typed overload: the response goes through LanmeLorRxUtils.handleAttentionList(), so the
     * listener receives a LanmeLorAttentionListResult. Errors reach it only as the exception's
     * message, which may be null.
     */
    public void getLanmeLorAttentionList(String type, int currentPage, int replaypage, UserInfo userInfo, final GetLanmeLorAttentionListListener<LanmeLorAttentionListResult> listListener) {
        BaseObserver<LanmeLorAttentionListResult> observer = new BaseObserver<LanmeLorAttentionListResult>() {
            @Override
            public void onNext(LanmeLorAttentionListResult lanmeLorAttentionListResult) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListResult(lanmeLorAttentionListResult);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListError(e.getMessage());
                }
            }
        };

        // userInfo is dereferenced here for its token, so it must not be null.
        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(type, currentPage, replaypage, userInfo.getCmsAccessToken())
                .compose(LanmeLorRxUtils.handleAttentionList())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(observer);
    }

    public <T> void getLanmeLorAttentionList(String type, int currentPage, int replaypage, UserInfo userInfo, final GetLanmeLorAttentionListListener<T> listListener, Class<T> cls) {
        // Generic overload: cls is checked first, then the same request is parsed with
        // RxUtils.gsonTransform(cls), so callers choose their own result type.
        checkClassRef(cls);
        BaseObserver<T> observer = new BaseObserver<T>() {
            @Override
            public void onNext(T t) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListResult(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listListener != null) {
                    listListener.getLanmeLorAttentionListError(e.getMessage());
                }
            }
        };

        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(type, currentPage, replaypage, userInfo.getCmsAccessToken())
                .compose(RxUtils.gsonTransform(cls))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(observer);
    }

    public interface GetLanmeLorAttentionListListener<T> {
        void getLanmeLorAttentionListResult(T attentionListResult);

        void getLanmeLorAttentionListError(String err);
    }

    /**
     * Only the CMS access token is passed on. With no detail controller the call is dropped and
     * the listener never hears back.
     */
    public void like(UserInfo userInfo, String dynamicId, ILanmeLorLike listener) {
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.like(userInfo.getCmsAccessToken(), dynamicId, listener);
        }
    }

    public void unlike(UserInfo userInfo, String dynamicId, ILanmeLorLike listener) {
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.unlike(userInfo.getCmsAccessToken(), dynamicId, listener);
        }
    }

    @Override
    public void destory() {
        // Base cleanup runs before the wrapped controller's destory(), which disposes that
        // controller's pending requests and drops its detail callback.
        super.destory();
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.destory();
        }
    }
}
