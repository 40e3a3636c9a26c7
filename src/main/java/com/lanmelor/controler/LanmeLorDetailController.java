/*
 * Runs the item-detail, follow (attention), like and public-number requests of this module. Each
 * request wraps a blocking DataInvokeUtil call in Observable.create, so the call runs on
 * subscription and any Throwable becomes onError. The stream then goes through
 * RxUtils.schedulersTransformer() into an observer that maps the reply's state flag onto a
 * callback. Every observer records its Disposable in cancelableSparseArrayCompat, and destory()
 * disposes them all and then nulls both the array and the detail callback. Callbacks are passed in
 * with each call, except the ILanmeLorDetail given to the constructor.
 */
package com.lanmelor.controler;

import androidx.collection.SparseArrayCompat;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback;
import com.lanmelor.interfaces.ILanmeLorAttention;
import com.lanmelor.interfaces.ILanmeLorDetail;
import com.lanmelor.interfaces.ILanmeLorLike;
import com.lanmelor.model.attentionlist.PublicNumberList;
import com.lanmelor.model.attentionlist.PublicNumberType;
import com.lanmelor.model.attentionlist.SearchPublicNumber;
import com.lanmelor.model.itemdetail.LanmeLorItemDetail;
import com.lanmelor.model.spider.attetion.AttentionOrLikeResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LanmeLorDetailController {
    /**
     * Receiver of detail results. It is null when the controller is built with the no-arg
     * constructor, and destory() resets it to null.
     */
    ILanmeLorDetail mIzimeitiDetail;
    /**
     * Holds the Disposable of each subscription started here, keyed by insertion count: the first
     * three requests get keys 0, 1 and 2.
     */
    SparseArrayCompat<Disposable> cancelableSparseArrayCompat = new SparseArrayCompat<>();

    /**
     * Builds a controller with no detail callback, which is enough for the attention, like and
     * public-number calls because they take their callbacks as arguments.
     */
    public LanmeLorDetailController(){}

    public LanmeLorDetailController(ILanmeLorDetail izimeitiDetail) {
        this.mIzimeitiDetail = izimeitiDetail;
    }

    /**
     * Fetches one item's detail by id with the user's CMS access token. A reply whose state is
     * true goes to getVideoContent, and any other reply or failure goes to noData.
     */
    public void getLanmeLorDetail(UserInfo userInfo, String id) {
        getLanmeLorDetailObservable(id, userInfo.getCmsAccessToken())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Observer<LanmeLorItemDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The key is the current size, so keys stay unique while entries are only
                        // appended; clear() in destory() restarts them at 0.
                        cancelableSparseArrayCompat.append(cancelableSparseArrayCompat.size(),d);
                    }

                    @Override
                    public void onNext(LanmeLorItemDetail lanmeLorItemDetail) {
                        // An exception thrown by the callback is printed and routed to onError, so
                        // a failing getVideoContent still ends in noData.
                        try {
                            if (lanmeLorItemDetail.getState()) {
                                mIzimeitiDetail.getVideoContent(lanmeLorItemDetail);
                            } else {
                                mIzimeitiDetail.noData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null check covers a controller built with the no-arg constructor.
                        if (mIzimeitiDetail != null) {
                            mIzimeitiDetail.noData();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Cold Observable: the blocking detail fetch runs only when subscribed, once per subscriber.
     * It emits the parsed item and then completes, or emits the caught Throwable as an error.
     */
    public Observable<LanmeLorItemDetail> getLanmeLorDetailObservable(final String id, final String access_token) {
        Observable<LanmeLorItemDetail> observable = Observable.create(new ObservableOnSubscribe<LanmeLorItemDetail>() {
            @Override
            public void subscribe(ObservableEmitter<LanmeLorItemDetail> e) throws Exception {
                try {
                    final LanmeLorItemDetail lanmeLorItemDetail = DataInvokeUtil.getLanmeLorDetail(id, access_token, LanmeLorItemDetail.class);
                    e.onNext(lanmeLorItemDetail);
                    e.onComplete();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    e.onError(throwable);
                }
            }
        });
        return observable;
    }

    /**
     * Disposes each recorded subscription that is still live, which stops delivery to the
     * observers of pending requests. It then drops the array and the detail callback.
     */
    public void destory() {
            for (int i = 0; i < cancelableSparseArrayCompat.size(); i++) {
                Disposable disposable = cancelableSparseArrayCompat.valueAt(i);
                // A finished request may already be disposed; this check skips those entries.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            cancelableSparseArrayCompat.clear();
            // destory() must be the last call on this instance, since every later request's
            // onSubscribe writes to this array.
            cancelableSparseArrayCompat = null;
            mIzimeitiDetail = null;
    }


    /**
     * Base observer for the action and list requests. It records its subscription for destory()
     * and leaves onComplete empty, while subclasses supply onNext and onError and may read
     * actionStatus.
     */
    abstract class AttentionOrLikeObserver<T> implements Observer<T>{
        // value handed to the callback when the request succeeds
        public boolean actionStatus = false;

        @Override
        public void onSubscribe(Disposable d) {
            cancelableSparseArrayCompat.append(cancelableSparseArrayCompat.size(),d);
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Follows a user. A true state calls updateAttention(true). A false state passes the error
     * description when the reply carries an error object, and otherwise calls the no-argument
     * updateAttentionError(). A thrown failure passes the exception message.
     */
    public void attention(String access_token,String attentionUserId, ILanmeLorAttention iLanmeLorAttention) {

        AttentionOrLikeObserver<AttentionOrLikeResult> attentionObservable = new AttentionOrLikeObserver<AttentionOrLikeResult>() {


            @Override
            public void onNext(AttentionOrLikeResult attentionOrLikeResult) {
                if (attentionOrLikeResult.getState() && iLanmeLorAttention != null) {
                    iLanmeLorAttention.updateAttention(actionStatus);
                } else {
                    if(iLanmeLorAttention != null && attentionOrLikeResult.getError() != null){
                        iLanmeLorAttention.updateAttentionError(attentionOrLikeResult.getError().getDescription());
                    } else if (iLanmeLorAttention != null) {
                        iLanmeLorAttention.updateAttentionError();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (iLanmeLorAttention != null) {
                    iLanmeLorAttention.updateAttentionError(e.getMessage());
                }
            }
        };
        // Set after construction but before subscribing, so onNext always sees it: attention
        // reports true and unAttention reports false.
        attentionObservable.actionStatus = true;

        // The blocking call runs on subscription, and its result or its Throwable is the only
        // signal sent to the observer.
        Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
            @Override
            public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) throws Exception {
                try {
                    final AttentionOrLikeResult ri = DataInvokeUtil.attention(access_token,attentionUserId, AttentionOrLikeResult.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(attentionObservable);
    }

    /**
     * Unfollows a user. Error handling differs from attention(): a reply with a false state passes
     * getMessage(), while a thrown failure calls the no-argument updateAttentionError().
     */
    public void unAttention(String access_token,String attentionUserId, ILanmeLorAttention iLanmeLorAttention) {
        AttentionOrLikeObserver<AttentionOrLikeResult> likeObservable = new AttentionOrLikeObserver<AttentionOrLikeResult>() {


            @Override
            public void onNext(AttentionOrLikeResult attentionOrLikeResult) {
                if (attentionOrLikeResult.getState() && iLanmeLorAttention != null) {
                    iLanmeLorAttention.updateAttention(actionStatus);
                } else if (iLanmeLorAttention != null) {
                    iLanmeLorAttention.updateAttentionError(attentionOrLikeResult.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iLanmeLorAttention != null) {
                    iLanmeLorAttention.updateAttentionError();
                }
            }
        };
        likeObservable.actionStatus = false;

        Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
            @Override
            public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) throws Exception {
                try {
                    final AttentionOrLikeResult ri = DataInvokeUtil.unAttention(access_token,attentionUserId, AttentionOrLikeResult.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(likeObservable);
    }
    /**
     * Likes a dynamic item by id. A true state calls updateLike(true), and a false state or any
     * failure calls updateLikeError() with no detail.
     */
    public void like(String access_token, String dynamicId, ILanmeLorLike listener) {

        AttentionOrLikeObserver<AttentionOrLikeResult> likeObservable = new AttentionOrLikeObserver<AttentionOrLikeResult>() {
            @Override
            public void onNext(AttentionOrLikeResult attentionOrLikeResult) {

                if (attentionOrLikeResult.getState() && listener != null) {
                    listener.updateLike(actionStatus);
                } else if (listener != null) {
                    listener.updateLikeError();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.updateLikeError();
                }
            }
        };
        likeObservable.actionStatus = true;
        Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
            @Override
            public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) throws Exception {
                try {
                    final AttentionOrLikeResult ri = DataInvokeUtil.like(access_token, dynamicId, AttentionOrLikeResult.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(likeObservable);
    }

    /**
     * Same flow as like(), but against DataInvokeUtil.unLike, reporting updateLike(false) on
     * success.
     */
    public void unlike(String access_token, String dynamicId, ILanmeLorLike listener) {
        AttentionOrLikeObserver<AttentionOrLikeResult> likeObservable = new AttentionOrLikeObserver<AttentionOrLikeResult>() {
            @Override
            public void onNext(AttentionOrLikeResult attentionOrLikeResult) {
                if (attentionOrLikeResult.getState() && listener != null) {
                    listener.updateLike(actionStatus);
                } else if (listener != null) {
                    listener.updateLikeError();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.updateLikeError();
                }
            }
        };
        likeObservable.actionStatus = false;
        Observable.create(new ObservableOnSubscribe<AttentionOrLikeResult>() {
            @Override
            public void subscribe(ObservableEmitter<AttentionOrLikeResult> emitter) throws Exception {
                try {
                    final AttentionOrLikeResult ri = DataInvokeUtil.unLike(access_token, dynamicId, AttentionOrLikeResult.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(likeObservable);
    }

    /**
     * Loads public-number types for an attention area. When isState() is true the whole
     * PublicNumberType goes to updateNumberType; otherwise, or on failure, updateNumberTypeError()
     * is called.
     */
    public void getPublicNumberType(String accessKey,String attentionAreaId, IGetSubscribeNumberTypeCallback callback) {
        AttentionOrLikeObserver<PublicNumberType>  observer = new AttentionOrLikeObserver<PublicNumberType>() {
            @Override
            public void onNext(PublicNumberType numberType) {
                if (numberType.isState() && callback != null) {
                    callback.updateNumberType(numberType);
                } else if(callback != null){
                    callback.updateNumberTypeError();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null){
                    callback.updateNumberTypeError();
                }
            }
        };
        observer.actionStatus = false;
        // Lambda form of the same create pattern; the request is issued only when subscribe runs
        // at the end of the chain.
        Observable.<PublicNumberType>create(emitter -> {
                try {
                    final PublicNumberType ri = DataInvokeUtil.getPublicNumberType(accessKey, attentionAreaId, PublicNumberType.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
        }).compose(RxUtils.schedulersTransformer()).subscribe(observer);

    }


    /**
     * Same reply handling as getPublicNumberType, but it takes no area id and uses the navigate
     * variant of the request.
     */
    public void getPublicNumberTypeWithNavigate(String accessKey, IGetSubscribeNumberTypeCallback callback) {
        AttentionOrLikeObserver<PublicNumberType>  observer = new AttentionOrLikeObserver<PublicNumberType>() {
            @Override
            public void onNext(PublicNumberType numberType) {
                if (numberType.isState() && callback != null) {
                    callback.updateNumberType(numberType);
                } else if(callback != null){
                    callback.updateNumberTypeError();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null){
                    callback.updateNumberTypeError();
                }
            }
        };
        observer.actionStatus = false;
        Observable.<PublicNumberType>create(emitter -> {
                try {
                    final PublicNumberType ri = DataInvokeUtil.getPublicNumberTypeWithNavigate(accessKey, PublicNumberType.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
        }).compose(RxUtils.schedulersTransformer()).subscribe(observer);

    }

    /**
     * Pages public numbers under a tag. currentPage "1" is treated as a refresh and any other
     * value as load-more, for both success and failure, and tagid is passed back with every
     * callback.
     */
    public void getPublicNumberTypeByTagId(String access_token,String currentPage, String reply_page,String tagid,IGetSpecialNumberTypeCallback<PublicNumberList> callback) {

        AttentionOrLikeObserver<PublicNumberList>  observer = new AttentionOrLikeObserver<PublicNumberList>() {
            @Override
            public void onNext(PublicNumberList data) {
                // A reply with a false state goes through loadFailed(), the same path as a thrown
                // error.
                if(!data.isState() && callback != null){
                    loadFailed();
                } else {
                    if("1".equals(currentPage)){
                        callback.onRefreshSuccess(data,tagid);
                    } else {
                        callback.onLoadMoreSuccess(data,tagid);
                    }
                }
            }

            // Chooses the failure callback by page string: "1" calls onRefreshFailed, while "2" or
            // even "01" calls onLoadMoreFailed.
            public void loadFailed(){
                if("1".equals(currentPage)){
                    callback.onRefreshFailed(tagid);
                } else {
                    callback.onLoadMoreFailed(tagid);
                }
            }

            @Override
            public void onError(Throwable e) {
                loadFailed();
            }
        };
        observer.actionStatus = false;
        Observable.create(new ObservableOnSubscribe<PublicNumberList>() {
            @Override
            public void subscribe(ObservableEmitter<PublicNumberList> emitter) throws Exception {
                try {
                    final PublicNumberList ri = DataInvokeUtil.getPublicNumberTypeByTagId(access_token,currentPage, reply_page,tagid, PublicNumberList.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(observer);

    }

    /**
     * Searches public numbers by user name within a tag, using the same refresh versus load-more
     * split on currentPage "1". userName, not tag_id, is the key passed back to the callback.
     */
    public void searchPublicNumberType(String access_token, String currentPage, String reply_page, String tag_id, String userName,IGetSpecialNumberTypeCallback<SearchPublicNumber> callback) {
        AttentionOrLikeObserver<SearchPublicNumber>  observer = new AttentionOrLikeObserver<SearchPublicNumber>() {
            @Override
            public void onNext(SearchPublicNumber data) {
                if(!data.isState() && callback != null){
                    loadFailed();
                } else {
                    if("1".equals(currentPage)){
                        callback.onRefreshSuccess(data,userName);
                    } else {
                        callback.onLoadMoreSuccess(data,userName);
                    }
                }
            }

            public void loadFailed(){
                if("1".equals(currentPage)){
                    callback.onRefreshFailed(userName);
                } else {
                    callback.onLoadMoreFailed(userName);
                }
            }

            @Override
            public void onError(Throwable e) {
                loadFailed();
            }
        };
        observer.actionStatus = false;
        Observable.create(new ObservableOnSubscribe<SearchPublicNumber>() {
            @Override
            public void subscribe(ObservableEmitter<SearchPublicNumber> emitter) throws Exception {
                try {
                    // DataInvokeUtil receives userName before tag_id, the reverse of this method's
                    // parameter order.
                    final SearchPublicNumber ri = DataInvokeUtil.searchPublicNumberType(access_token,currentPage, reply_page,userName,tag_id, SearchPublicNumber.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(observer);

    }

    /**
     * Pages the public numbers the user follows. Pages are ints here, so page 1 means refresh, and
     * every callback gets null as its key because there is no tag or name.
     */
    public void getMyAttentionPublicNumberList(String access_token,int currentPage, int reply_page, IGetSpecialNumberTypeCallback<PublicNumberList> callback) {
        AttentionOrLikeObserver<PublicNumberList>  observer = new AttentionOrLikeObserver<PublicNumberList>() {
            @Override
            public void onNext(PublicNumberList data) {
                if(!data.isState() && callback != null){
                    loadFailed();
                } else {
                    if(currentPage == 1){
                        callback.onRefreshSuccess(data,null);
                    } else {
                        callback.onLoadMoreSuccess(data,null);
                    }
                }
            }

            public void loadFailed(){
                if(currentPage == 1){
                    callback.onRefreshFailed(null);
                } else {
                    callback.onLoadMoreFailed(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                loadFailed();
            }
        };
        observer.actionStatus = false;
        Observable.create(new ObservableOnSubscribe<PublicNumberList>() {
            @Override
            public void subscribe(ObservableEmitter<PublicNumberList> emitter) throws Exception {
                try {
                    // Pages are sent as strings: currentPage 2 and reply_page 20 become "2" and
                    // "20".
                    final PublicNumberList ri = DataInvokeUtil.getMyAttentionPublicNumberList(access_token,currentPage+"", reply_page+"", PublicNumberList.class);
                    emitter.onNext(ri);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    emitter.onError(throwable);
                }
            }
        }).compose(RxUtils.schedulersTransformer()).subscribe(observer);
    }

}
