/*
 * Requests paged article lists and sends each response to the caller's callback, either straight
 * through or after enrichment. Without ads, DataInvokeUtil fills an ArticleListData and hands it
 * to the shared dataReciver, which wraps the caller's callback. With ads, a fresh AdvDataInvkeTask
 * receives the response. It starts a worker thread that looks up like flags for the signed-in user
 * and fills each ad item from the ad API in parallel. It then posts the result to the main thread
 * through dataReciver. Because each task is a Thread that can be started once, every ad request
 * builds its own task.
 */
package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.ArticleListDataWithAdv;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.AdApiUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.ThreadPool;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

public class NewsListDataInvoker extends BaseDataInvoker {

    /**
     * initDataReciver is overridable, so subclasses can wrap the callback differently. It must run
     * here because every request method passes or forwards to dataReciver.
     */
    public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> reciver) {
        initDataReciver(reciver);
    }

    protected void initDataReciver(DataInvokeCallBack<? extends BaseMessageReciver> reciver) {
        dataReciver = new BaseNewsListDataReciver<>(reciver);
    }

    /**
     * 根据栏目id获取新闻列表
     *
     * @param id   栏目id
     * @param page 页码
     */
    public void getArticleListById(final String id, final int page, final int pagesize) {
        // Defaults adv to true, so the plain call takes the ad path.
        getArticleListById(id, page, pagesize, true);
    }

    public void getArticleListById(final String id, final String userId, final int page, final int pagesize) {
        getArticleListById(id, userId, page, pagesize, true);
    }

    /**
     * 根据栏目id获取新闻列表 (直播版)
     */
    public void getLiveArticleListById(final String id, final int page, final int pagesize) {
        // Passes adv false: the list reaches dataReciver as a plain ArticleListData, with no ad
        // filling and no like lookup.
        getArticleListById(id, page, pagesize, false);
    }

    /**
     * 根据栏目id获取新闻列表
     *
     * @param id   栏目id
     * @param page 页码
     * @param adv  true: 取含广告的新闻数据;false:取不带广告的列表数据
     */
    public void getArticleListById(final String id, final int page, final int pagesize, boolean adv) {
        // The false branch reuses the shared dataReciver. The true branch creates a new
        // AdvDataInvkeTask, whose no-argument constructor reads the user id from stored UserInfo.
        if (!adv) {
            DataInvokeUtil.getArticleListById(id, page, pagesize, null, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getArticleListById(id, page, pagesize, null, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
        }
    }

    /**
     * 获取排行榜数据
     */
    public void getRankList(final int page, final int pageSize) {
        DataInvokeUtil.getRankList(page, pageSize, dataReciver, new ArticleListData());
    }

    /**
     * 根据栏目id获取新闻列表
     *
     * @param id   栏目id
     * @param page 页码
     * @param adv  true: 取含广告的新闻数据;false:取不带广告的列表数据
     */
    public void getArticleListById(final String id, final String userId, final int page, final int pagesize, boolean adv) {
        // userId is used only on the ad path, where it replaces the id the task would otherwise
        // read from UserInfo.
        if (!adv) {
            DataInvokeUtil.getArticleListById(id, page, pagesize, null, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getArticleListById(id, page, pagesize, null, new AdvDataInvkeTask(userId), new ArticleListDataWithAdv());
        }
    }

    /**
     * 根据栏目id获取新闻列表
     *
     * @param id   栏目id
     * @param page 页码
     */
    public void getArticleListById(String id, int page, int pagesize, boolean adv, String deviceToken) {
        // Forwards deviceToken to the request; the overloads without it pass null.
        if (!adv) {
            DataInvokeUtil.getArticleListById(id, page, pagesize, deviceToken, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getArticleListById(id, page, pagesize, deviceToken, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
        }
    }

    /**
     * 根据栏目id获取新闻列表
     *
     * @param id   栏目id
     * @param page 页码
     */
    public void getArticleListById(String id, String userId, int page, int pagesize, boolean adv, String deviceToken) {
        if (!adv) {
            DataInvokeUtil.getArticleListById(id, page, pagesize, deviceToken, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getArticleListById(id, page, pagesize, deviceToken, new AdvDataInvkeTask(userId), new ArticleListDataWithAdv());
        }
    }

    /**
     * 根据栏目id获取新闻列表 增加自定义的ArticleListData
     *
     * @param id   栏目id
     * @param page 页码
     */
    public <T extends ArticleListData> void getArticleListById(final String id, final int page, final int pagesize, boolean adv, T data) {
        // The caller supplies the list object the response is parsed into, for example a subclass
        // with extra fields.
        if (!adv) {
            DataInvokeUtil.getArticleListById(id, page, pagesize, null, dataReciver, data);
        } else {
            DataInvokeUtil.getArticleListById(id, page, pagesize, null, new AdvDataInvkeTask(), data);
        }
    }

    /**
     * 根据栏目id获取新闻列表
     *
     * @param id        栏目id
     * @param adv       true: 取含广告的新闻数据;false:取不带广告的列表数据
     */
    public void getCMSArticleListById(String cmsuserid, String id, int pagesize, String deviceToken, boolean adv) {
        // CMS variant keyed by cmsuserid and a page size, with no page number argument.
        if (!adv) {
            DataInvokeUtil.getCMSArticleListById(cmsuserid, id, pagesize, deviceToken, dataReciver, new ArticleListData());
        } else {
            DataInvokeUtil.getCMSArticleListById(cmsuserid, id, pagesize, deviceToken, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
        }
    }


    /**
     * 处理新闻列表中带广告的外链
     */
    class AdvItemInvokeThread implements Runnable {
        /**
         * Set by AdvDataInvkeTask before the task is submitted; the item is changed in place, so
         * changes show up in the shared result list.
         */
        ArticleItem articleItem;


        @Override
        public void run() {
            try {
                // Builds the SSP request from the item id and calls the ad API synchronously with
                // execute(), which is acceptable because this runs on a pool thread.
                String paramJson = AdApiUtils.parseSSPParam(articleItem.getId() + "", AdApiUtils.SSP_ID);
                SSPAdModel sspAdModel = AdApiUtils.parseResponse(AdApiUtils.getAdApi().getImgAdData(paramJson).execute(),
                        SSPAdModel.class);
                // The item's fields are overwritten from the first ad result. Any exception, such
                // as an empty ad result list, is caught and printed, so the item keeps whatever
                // was set before the failing step.
                articleItem.setLinkNews(false);
                articleItem.setExtendField(sspAdModel);
                IAdResultItem adResultItem = (IAdResultItem) sspAdModel.getAdResults().get(0);
                articleItem.setUrl(adResultItem.getClickJumpUrl());
                articleItem.setLogo(adResultItem.getSrcUrl());
                articleItem.setTitle(adResultItem.getAdTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理广告数据的线程类
     */
    class AdvDataInvkeTask extends Thread implements LoadNetworkBack<ArticleListDataWithAdv> {
        /**
         * Assigned in Suceess before start(), and read by run on the worker thread.
         */
        ArticleListDataWithAdv result;
        public String userId;

        /**
         * When the app object is missing, userId stays null and run skips the like lookup.
         */
        public AdvDataInvkeTask() {
            if (AppDoSomething.doSomething.getApp() != null) {
                UserInfo info = UserInfo.getUserInfo(AppDoSomething.doSomething.getApp());
                userId = info.getUserid();
            }
        }

        public AdvDataInvkeTask(String uid) {
            userId = uid;
        }

        @Override
        public void run() {
            super.run();

            // 查询文章点赞信息
            if (!TextUtils.isEmpty(userId)) {
                StringBuffer itemIds = new StringBuffer();
                for (int i = 0; i < result.articleList.size(); i++) {
                    if (i == result.articleList.size() - 1) {
                        itemIds.append(result.articleList.get(i).getId() + "");
                    } else {
                        itemIds.append(result.articleList.get(i).getId() + ",");
                    }
                }
                try {
                    // Blocking call made on this worker thread, not on the main thread.
                    String articleSupport = com.fenralia.app.reslib.util.DataInvokeUtil.getArticleSupport(itemIds.toString(), userId,
                            1, 1, null);
                    if (!TextUtils.isEmpty(articleSupport)) {
                        JSONObject json = new JSONObject(articleSupport);
                        // The response must carry state true. Its data object maps each article id
                        // string to a support flag, and ids that are absent get 0. For example,
                        // {"state":true,"data":{"12":1}} sets item 12 to 1 and item 34 to 0. A
                        // missing data object makes optJSONObject return null, and the resulting
                        // exception is caught below.
                        if (json.optBoolean("state", false)) {
                            for (ArticleItem item : result.articleList) {
                                int isSupport = json.optJSONObject("data").optInt(item.getId() + "", 0);
                                item.setIsSupport(isSupport);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every ad item is fetched on the pool. shutDown followed by polling every 200 ms
            // blocks until all fetches finish, so the callback sees filled items. An interrupt is
            // printed and the polling goes on.
            if (result.adlist.size() > 0) {

                ThreadPool threadPool = new ThreadPool();
                for (ArticleItem item : result.adlist) {
                    AdvItemInvokeThread task = new AdvItemInvokeThread();
                    task.articleItem = item;
                    threadPool.submit(task);
                }
                threadPool.shutDown();
                while (!threadPool.isTerminated()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // run executes off the main thread, so delivery is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callOutReciver(result);
                }
            });

            // Attention handling runs on the worker after the post, so it can overlap with the
            // callback on the main thread.
            if (!TextUtils.isEmpty(userId)) {
                if (AppDoSomething.doSomething.getApp() != null) {
                    UserInfo info = UserInfo.getUserInfo(AppDoSomething.doSomething.getApp());
                    SpiderAttentionUtils.handleAttentionList(info, result.articleList);
                }
            }
        }

        protected void callOutReciver(ArticleListDataWithAdv reciver) {
            // The result is delivered only when both dataReciver and its referenced callback are
            // non-null; otherwise it is dropped.
            if (dataReciver != null && dataReciver.getReference() != null) {
                dataReciver.getReference().success(reciver);
            }
        }

        @Override
        public void Suceess(ArticleListDataWithAdv reciver) {
            // The worker starts only when there are ads to fill or a user id for the like lookup.
            // Otherwise the result is delivered at once on the calling thread.
            if (reciver.adlist.size() > 0 || !TextUtils.isEmpty(userId)) {
                result = reciver;
                start();
            } else
                callOutReciver(reciver);
        }

        @Override
        public void Failure(Object reciver) {
            // Failures and other data are forwarded unchanged to the shared dataReciver.
            if (dataReciver != null) {
                dataReciver.Failure(reciver);
            }
        }

        @Override
        public void otherData(String data) {
            if (dataReciver != null) {
                dataReciver.otherData(data);
            }
        }
    }

}
