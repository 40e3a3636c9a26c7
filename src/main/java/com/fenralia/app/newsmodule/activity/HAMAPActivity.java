/*
 * Lists followable account records in pages and lets the user follow or unfollow each one. At
 * start, a logged-in user first gets a CMS access token through the spider invoker; on success the
 * token is saved and onRefresh loads page 1. Logged-out users get the list loaded at once without
 * a token. List pages come back through the xUtils CommonCallback methods, while spider requests
 * come back through success and fault. The Method field records which spider request was sent
 * last, so success knows how to read the reply.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.hamap.HAMAPAdapter;
import com.fenralia.app.newsmodule.adaptor.hamap.OnAttentionListener;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.reslib.view.AttentionSimpleDialog;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class HAMAPActivity extends BaseBackActivity4NoDetail implements XRefreashListView.IXListViewListener, OnAttentionListener, Callback.CommonCallback<GuanZhuModel>, DataInvokeCallBack<SpiderFactoryReceiver> {
    private XRefreashListView mListView = null;
    private HAMAPAdapter adapter = null;
    private int pageNum = 1;
    private boolean isRefresh = true;
    private UserInfo userInfo = null;
    private List<PageRecords> itemList;
    /**
     * These codes tag the pending spider request in Method; only the most recent request is
     * remembered.
     */
    private final int ACCESS_TOKEN = 0X64;
    private final int ATTENTION = 0X65;
    private final int UN_ATTENTION = 0X66;
    private int Method;
    private SpiderAttentionInvoker invoker;
    /**
     * The row being toggled, updated in place when the follow or unfollow request succeeds.
     */
    private PageRecords record;
    private AttentionSimpleDialog dialog;

    @Override
    public int getLayoutResID() {
        return R.layout.activityhamap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getAccessToken();
        // The title comes from the intent's "title" extra.
        setTitle(getIntent().getStringExtra("title"));
    }

    private void initViews() {

        mListView = (XRefreashListView) this.mRootView.findViewById(R.id.listView);
        // Both gestures stay off until the first page request finishes.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        itemList = new ArrayList<>();
        adapter = new HAMAPAdapter(this, itemList);
        adapter.setOnAttentionListener(this);
        mListView.setAdapter(adapter);
        dialog = new AttentionSimpleDialog(this);
        dialog.setCancelable(false);
    }
    private void getListData() {
        // Requests 15 records per page; the token is null when no user info was loaded.
        DataInvokeUtil.guanzhuliebiao(pageNum, 15, userInfo != null ? userInfo.getCmsAccessToken() : null, this);
    }

    private void getAccessToken() {
        if (UserInfo.isLogin(this)) {
            // invoker and userInfo are assigned together here, so a non-null userInfo in Attention
            // also means invoker exists.
            invoker = new SpiderAttentionInvoker(this);
            userInfo = UserInfo.getUserInfo(this);
            Method = ACCESS_TOKEN;
            invoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
        } else {
            getListData();
        }
    }

    @Override
    public void Attention(PageRecords record) {
        // The dialog is shown only when a spider request runs, because success or fault dismisses
        // it.
        this.record = record;
        // The login screen is started with request code 123; onActivityResult then checks login
        // and the token again.
        if (userInfo == null) {
            ToastUtil.show(this, R.string.please_login);
            Intent i = new Intent();
            i.setClassName(this, ModuleReferenceConfig.LoginActivity);
            startActivityForResult(i, 123);
        } else {
            dialog.show();
            // The record's current state decides the request: a followed record is unfollowed, and
            // any other is followed.
            if (record.getAttention()) {
                Method = UN_ATTENTION;
                invoker.unAttention(userInfo.getCmsAccessToken(), record.getUserId());
            } else {
                Method = ATTENTION;
                invoker.attention(userInfo.getCmsAccessToken(), record.getUserId());
            }
        }
    }

    @Override
    public void AuthorHome(String url) {
        // Null or empty author URLs are ignored; otherwise the URL is wrapped in an ArticleItem
        // and opened through NewsItemClickUtils.
        if (!TextUtils.isEmpty(url)) {
            String title = "";
            ArticleItem item = new ArticleItem();
            item.setTitle(title);
            item.setType(4);
            item.setLinkNews(false);
            item.setUrl(url);

            NewsItemClickUtils.OpenItemNewsHandle(this, 4,
                    item, new CatalogItem(),
                    2, false, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code and result, so cancelling login still reloads the list,
        // anonymously if the user is still logged out.
        getAccessToken();
    }
    @Override
    public void onRefresh() {
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        // isRefresh tells onSuccess to clear the list before adding the new page.
        isRefresh = true;
        pageNum = 1;
        getListData();
    }

    @Override
    public void onLoadMore() {
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        isRefresh = false;
        // Page numbers move forward one at a time; onSuccess appends the new records because
        // isRefresh is false.
        pageNum++;
        getListData();
    }

    @Override
    public void onSuccess(GuanZhuModel result) {
        onFinished();
        if (result.getSuccess()) {
            // Load-more is enabled only when the server reports a next page.
            if (result.getData().getHasNextPage()) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
            // A null record list leaves the shown items unchanged.
            if (result.getData().getPageRecords() != null) {
                if (isRefresh) {
                    itemList.clear();
                }
                itemList.addAll(result.getData().getPageRecords());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onFinished();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        onFinished();
    }

    @Override
    public void onFinished() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // Refresh is always enabled again here; load-more keeps whatever onSuccess set, or stays
        // off after an error or cancel.
        mListView.setPullRefreshEnable(true);
    }

    @Override
    public void success(SpiderFactoryReceiver receiver) {
        // Any spider reply closes the dialog, including the auth reply, for which it was never
        // shown.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (receiver.state) {
            if (Method == ACCESS_TOKEN) {
                // A token is saved and the list refreshed only when the reply holds a non-empty
                // token.
                if (!TextUtils.isEmpty(receiver.access_token)) {
                    if (userInfo != null) {
                        userInfo.setCmsAccessToken(receiver.access_token);
                        userInfo.saveUserInfo(this);
                    }
                    onRefresh();
                }
            } else if (Method == ATTENTION) {
                // Only the local record changes; the list is redrawn without a reload.
                record.setAttention(true);
                adapter.notifyDataSetChanged();
            } else if (Method == UN_ATTENTION) {
                record.setAttention(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Appending an empty string turns a null message into the text "null" instead of
            // passing null.
            ToastUtil.show(this, receiver.message + "");
        }
    }

    @Override
    public void fault(Object error) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // When authorisation fails, the list is still loaded, possibly without a CMS token. A
        // failed follow or unfollow also reloads the list from the first page.
        onRefresh();
    }
}
