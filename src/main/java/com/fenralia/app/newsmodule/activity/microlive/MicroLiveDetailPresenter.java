/*
 * Loads live-update pages for one article through DataInvokeUtil, parses the JSON with fastjson
 * and hands the pieces to the view. Auto refresh is a Handler loop. startAutoRefresh posts message
 * 0 after refreshInterval, and handling it fetches again in auto mode, order 0, from refreshDate.
 * Each auto-mode response, success or failure, posts the next message, so the loop runs until
 * cancelAutoRefresh, disposal or destory. The view writes refreshDate directly, and id is kept
 * from the last call so the timer can reuse it.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.newsmodule.microlive.Lives;
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.List;

public class MicroLiveDetailPresenter extends BasePresenter<IMicroLiveDetailView> {
    String id;
    public int mOrder;
    public String refreshDate;
    /**
     * In milliseconds, so 50000 is 50 seconds. A positive server refresh_time in seconds replaces
     * it, for example 30 becomes 30000.
     */
    int refreshInterval = 50000;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so timed fetches
     * start on that thread.
     */
    Handler refreshTask = new RefreshTask();

    public MicroLiveDetailPresenter(IMicroLiveDetailView iMicroLiveDetailView) {
        super(iMicroLiveDetailView);
    }

    class RefreshTask extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Once disposed, pending ticks are dropped and the loop stops.
            if (MicroLiveDetailPresenter.this.isDispose) {
                MicroLiveDetailPresenter.this.refreshTask.removeMessages(0);
                return;
            }
            Log.w("APPTAG", "自动刷新数据 refreshDate:" + MicroLiveDetailPresenter.this.refreshDate);
            // Always order 0, because only newest-first auto-refreshes.
            MicroLiveDetailPresenter.this.getMicroLiveData(MicroLiveDetailPresenter.this.id, true, 0, MicroLiveDetailPresenter.this.refreshDate);
        }
    }

    public void startAutoRefresh() {
        Handler handler = this.refreshTask;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, this.refreshInterval);
        }
    }

    public void cancelAutoRefresh() {
        Handler handler = this.refreshTask;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Stores order and id before the request, so later timer ticks reuse the same article.
     */
    public synchronized void getMicroLiveData(String id, final boolean isAutoRefresh, int order, final String refreshDate) {
        String sort;
        this.mOrder = order;
        this.id = id;
        // Order 0 sends "desc", and any other value sends "asc".
        if (this.mOrder == 0) {
            sort = "desc";
        } else {
            sort = "asc";
        }
        final String sortOrder = sort;
        DataInvokeUtil.getMicroLiveData(isAutoRefresh, sort, id, refreshDate, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.w("APPTAG", "refreshDate:" + refreshDate + "+ 是否自动刷新：" + isAutoRefresh + " 排序方式：" + sortOrder + "  取微直播数据返回：" + responseInfo.result);
                if (!MicroLiveDetailPresenter.this.isDispose) {
                    try {
                        MicroLiveDetailData microLiveDetailData = JSONObject.parseObject(responseInfo.result, MicroLiveDetailData.class);
                        // A false state is routed to onFailure with no exception or message.
                        if (microLiveDetailData.getState()) {
                            try {
                                // A refresh_time of zero or less keeps the current interval.
                                // Errors reading it are only printed.
                                if (microLiveDetailData.getData().getRefresh_time() > 0) {
                                    MicroLiveDetailPresenter.this.refreshInterval = microLiveDetailData.getData().getRefresh_time() * 1000;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Any failure while reading the stream list reports null instead
                                // of aborting the update.
                                MicroLiveDetailPresenter.this.getView().updateVideoLiveStream(microLiveDetailData.getData().getMeta().getLivesType3());
                            } catch (Exception e2) {
                                MicroLiveDetailPresenter.this.getView().updateVideoLiveStream(null);
                            }
                            List<Lives> lives = microLiveDetailData.getData() != null && microLiveDetailData.getData().getMeta() != null ? microLiveDetailData.getData().getMeta().getLives() : null;
                            // Lives and top items are null when data or meta is missing. hasMore
                            // compares pages, so page 2 of 5 gives true and page 5 of 5 gives
                            // false.
                            MicroLiveDetailPresenter.this.getView().updateLiveItemData(lives, microLiveDetailData.getData() != null && microLiveDetailData.getData().getMeta() != null ? microLiveDetailData.getData().getMeta().getLiveTops() : null, isAutoRefresh, microLiveDetailData.getData().getPaging().getCurrentPage() != microLiveDetailData.getData().getPaging().getLast_page());
                            // Only auto-mode results reschedule the timer. Manual loads leave it
                            // alone.
                            if (isAutoRefresh) {
                                MicroLiveDetailPresenter.this.refreshTask.sendEmptyMessageDelayed(0, MicroLiveDetailPresenter.this.refreshInterval);
                                return;
                            }
                            return;
                        }
                        onFailure(null, null);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        onFailure(null, e3.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException httpException, String message) {
                if (!MicroLiveDetailPresenter.this.isDispose) {
                    MicroLiveDetailPresenter.this.getView().errorCall();
                    // A failed auto refresh still schedules the next tick, so one error doesn't
                    // end the loop.
                    if (isAutoRefresh) {
                        MicroLiveDetailPresenter.this.refreshTask.sendEmptyMessageDelayed(0, MicroLiveDetailPresenter.this.refreshInterval);
                    }
                }
            }
        });
    }

    @Override
    public void destory() {
        super.destory();
        // Pending ticks are removed before the handler is dropped. startAutoRefresh and
        // cancelAutoRefresh check for null, so later calls to them do nothing.
        cancelAutoRefresh();
        this.refreshTask = null;
    }
}
