package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torvarex.collect.AcquisitionManager;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionMode;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMeta;
import com.fenralia.app.newsmodule.model.collection.CollectionStatusMode;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import java.util.Objects;

import org.xutils.common.util.MD5;

/**
 * Tracks one article's collected state and the server record id, and keeps a listener and an
 * optional video player in step with them.
 */
public class CollectionController implements CollectionListener{
    private Context mContext;
    private CatalogItem catalogItem;

    public ArticleItem articleItem;
    private boolean isCollected = false;
    private CollectStatusListener mCollectStatusListener;
    private VideoPlayer mVideoPlayer;
/**
 * Server id of the collection record, set by checkCollection or a successful add; delete sends it,
 * so it is only meaningful once isCollected is true.
 */
private int collect_id;
    public boolean isCollected() {
        return isCollected;
    }


    public interface CollectStatusListener {
        /**
         * 是否收藏
         * @param isCollected
         */
        void onCollectionStatus(boolean isCollected);

        /**
         * 操作是否成功
         * @param isCollected
         * @param msg
         */
        void onCollectionOk(boolean isCollected, String msg);
        void onCollectionErr(String msg);

    }

    public CollectionController(Context mContext, CatalogItem catalogItem, ArticleItem articleItem, CollectStatusListener listener) {
        this.mContext = mContext;
        this.catalogItem = catalogItem;
        this.articleItem = articleItem;
        this.mCollectStatusListener = listener;
    }

    /**
     * Logged-out users are reported as not collected without any request. With a null article
     * nothing is reported at all.
     */
    public void checkCollection() {
        if (!UserInfo.isLogin(mContext)) {
            if(mCollectStatusListener!=null) {
                mCollectStatusListener.onCollectionStatus(false);
            }
            return;
        }
        if(articleItem==null) {
            return;
        }

        // The source and source id must use the same mapping as the add request, or the status
        // lookup will not find the record.
        DataInvokeUtil.getLanmeLorApi().isCollection(UserInfo.getUserInfo(mContext).getUserid(), convertToSource(catalogItem),convertappfacSourceId(articleItem))
                .compose(TransUtils.fastJSonTransform(CollectionStatusMode.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<CollectionStatusMode>() {
                    @Override
                    public void onNext(CollectionStatusMode collectionMode) {
                        if(collectionMode.isState()) {
                            // The server flags a collection as 1; any other value counts as not
                            // collected.
                            isCollected = collectionMode.getData().getMeta().getIs_collection()==1;
                            collect_id=collectionMode.getData().getMeta().getId();
                            if(mCollectStatusListener!=null) {
                                mCollectStatusListener.onCollectionStatus(isCollected);
                            }
                            UserInfo info=UserInfo.getUserInfo(mContext);
                            String name = TextUtils.isEmpty(info.getNickname()) ? info.getUsername() : info.getNickname();
                            // A collect event is reported on every successful status check, not
                            // only when the user collects.
                            AcquisitionManager.getInstance().collect(info, DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
                            if (mVideoPlayer!=null) {
                                mVideoPlayer.setCollectionchecked(isCollected);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported as not collected, which leaves isCollected
                        // unchanged.
                        if(mCollectStatusListener!=null) {
                            mCollectStatusListener.onCollectionStatus(false);
                        }

                    }
                });

    }

    /**
     * Toggles the state: removes the record when isCollected is true, otherwise adds one. A stale
     * isCollected sends the wrong request.
     */
    public void collection() {

        if(UserInfo.isLogin(mContext)) {
            if(isCollected) {
                // This uses the collect_id stored by the last check or add; it is 0 if neither
                // succeeded.
                DataInvokeUtil.getLanmeLorApi().deleteCollection(collect_id, UserInfo.getUserInfo(mContext).getUserid(),"DELETE")
                        .compose(TransUtils.fastJSonTransform(BaseMode.class))
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<BaseMode>() {
                            @Override
                            public void onNext(BaseMode mode) {
                                if(mode.isState()) {
                                    // The local flag changes only after the server confirms, so
                                    // failures leave the UI state as it was.
                                    isCollected = false;
                                    if(mCollectStatusListener!=null){
                                        mCollectStatusListener.onCollectionOk(false, mContext.getString(R.string.collection_cancel));
                                    }
                                    Toast.makeText(mContext,mContext.getString(R.string.collection_cancel),Toast.LENGTH_SHORT).show();
                                    if (mVideoPlayer!=null) {
                                        mVideoPlayer.setCollectionchecked(false);
                                    }
                                } else {
                                    if(mCollectStatusListener!=null){
                                        mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
                                    }
                                    Toast.makeText(mContext,mContext.getString(R.string.collection_cancel_fail),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(mCollectStatusListener!=null){
                                    mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_cancel_fail));
                                }
                                Toast.makeText(mContext,mContext.getString(R.string.collection_cancel_fail),Toast.LENGTH_SHORT).show();
                            }
                        });

            } else {
                // The statistics call runs before the add request and whether or not that request
                // succeeds.
                StatisticsMainInit.newsInfoCollect(UserInfo.getUserInfo(mContext).mobile, String.valueOf(articleItem.getId()), articleItem.getTitle(), String.valueOf(articleItem.getType()));
                DataInvokeUtil.getLanmeLorApi().toCollection(UserInfo.getUserInfo(mContext).getUserid(),articleItem.getLogo(),
                        convertToSource(catalogItem),convertappfacSourceId(articleItem),articleItem.getSummary(),articleItem.getTitle(),
                        convertToIOSType(articleItem.getType()),articleItem.getUrl())
                        .compose(TransUtils.fastJSonTransform(CollectionMode.class))
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<CollectionMode>() {
                            @Override
                            public void onNext(CollectionMode mode) {
                                if(mode.isState()) {
                                    isCollected = true;
                                    // Stores the new record id so that a following toggle can
                                    // delete it without checking again.
                                    collect_id=mode.getData().getMeta().getId();
                                    if(mCollectStatusListener!=null){
                                        mCollectStatusListener.onCollectionOk(true, mContext.getString(R.string.collection_success));
                                    }
                                    Toast.makeText(mContext,mContext.getString(R.string.collection_success),Toast.LENGTH_SHORT).show();
                                    if (mVideoPlayer!=null) {
                                        mVideoPlayer.setCollectionchecked(true);
                                    }

                                } else {
                                    if(mCollectStatusListener!=null){
                                        mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                    }
                                    Toast.makeText(mContext,mContext.getString(R.string.collection_failed),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(mCollectStatusListener!=null){
                                    mCollectStatusListener.onCollectionErr(mContext.getString(R.string.collection_failed));
                                }
                                Toast.makeText(mContext,mContext.getString(R.string.collection_failed),Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        } else {
            // Logged out: neither request is sent and the listener gets no callback.
            LoginUtils.invokeLogin(mContext);
        }
    }

    /**
     * Same id rule as CollectTool.converCollectParams: id 0 with a url gives the url's MD5,
     * otherwise the id as text.
     */
    private  String convertappfacSourceId(ArticleItem articleItem){
        if(articleItem!=null) {
            if(articleItem.getId()==0 && !TextUtils.isEmpty(articleItem.getUrl())) {
                return MD5.md5(articleItem.getUrl());
            } else {
                return articleItem.getId()+"";
            }
        }
        return "0";
    }
    /**
     * Maps a catalog type to the collection source code sent to the server.
     * @param item
     * @return
     */
    private int convertToSource(CatalogItem item) {

        if (item == null) {
            return 1;
        }
        String type = item.getCatalog_type();
        // A null catalog type throws inside the try and ends up as source 1.
        try {
            if (type.equals("7")) {
                return 3;
            } else if (type.equals("36")) {
                return 4;
            } else  if (type.equals("4")) {
                return 5;
            } else  if (type.equals("16")) {
                return 6;
            }
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Only 10011 and 10010 are remapped, to 100001 and 100002; every other type passes through
     * unchanged.
     */
    private int convertToIOSType(int type) {
        if(type == 10011)
            return 100001;
        if(type == 10010)
            return 100002;
        return type;
    }

    /**
     * videoPlayer must be non-null; the player's collection click calls back into onClick, which
     * toggles.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
        videoPlayer.setonCollectionListener(this);
    }

    @Override
    public void onClick(View v, int position, int id) {
        collection();
    }
}
