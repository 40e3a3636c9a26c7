/*
 * Paged list of the accounts the user follows, requested PER_PAGE at a time through
 * LanmeLorDetailController with the user's CMS access token. The adapter list starts with a Head
 * row; a refresh keeps its first row and replaces the rest, while load-more appends. page changes
 * when a request is sent and is stepped back when load-more fails.
 */
package com.lanmelor.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.adapter.SubscribeMoreAdapter;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.interfaces.ISubscribeData;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * "My subscriptions": a head row leading to all accounts (SubscribeMoreActivity) and the accounts
 * the user follows, each with a dot for new dynamics.
 */
public class MySubscribeActivity extends BaseBackActivity implements IGetSpecialNumberTypeCallback<PublicNumberList>,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Page size; a result with fewer rows ends load-more.
     */
    private static final int PER_PAGE = 20;
    private final LanmeLorDetailController controller = new LanmeLorDetailController();
    private SubscribeMoreAdapter<ISubscribeData> adapter;
    private SmartRefreshLayout refreshLayout;
    private int page = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_my_subscribe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.my_subscribe_title) : title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<ISubscribeData> data = new ArrayList<>();
        data.add(new Head(getString(R.string.subscribe_more_title)));
        adapter = new SubscribeMoreAdapter<>(data, this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.ptrLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        load(1);
    }

    private void load(int requestPage) {
        // Set when the request is sent, not when it answers.
        page = requestPage;
        controller.getMyAttentionPublicNumberList(UserInfo.getUserInfo(this).getCmsAccessToken(), requestPage, PER_PAGE, this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        load(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Example: with pages 1 and 2 shown, page is 2 and this asks for page 3.
        load(page + 1);
    }

    @Override
    public void onRefreshSuccess(PublicNumberList result, Object request) {
        refreshLayout.finishRefresh();
        List<ISubscribeData> data = adapter.getData();
        // The current first row is kept as the head, and a new one is made only for an empty list;
        // all rows after it are dropped.
        ISubscribeData head = data.isEmpty() ? new Head(getString(R.string.subscribe_more_title)) : data.get(0);
        data.clear();
        data.add(head);
        addRows(result);
    }

    @Override
    public void onLoadMoreSuccess(PublicNumberList result, Object request) {
        refreshLayout.finishLoadMore();
        addRows(result);
    }

    private void addRows(PublicNumberList result) {
        // A null data object and a null meta list both count as no rows.
        List<PublicNumber> meta = result.getData() == null ? null : result.getData().getMeta();
        if (meta != null) {
            for (PublicNumber number : meta) {
                // Type 1 sets account rows apart from the head row's type 0.
                number.setType(1);
            }
            adapter.getData().addAll(meta);
        }
        // Example: 20 rows leave load-more open; 7 rows, or none, end it.
        if (meta == null || meta.size() < PER_PAGE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // A full notify, since a refresh both removes and adds rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshFailed(Object request) {
        // false marks the refresh as failed; the old rows stay.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onLoadMoreFailed(Object request) {
        // Example: load-more for page 3 fails, page goes back to 2, and the next load-more asks
        // for 3 again.
        page--;
        refreshLayout.finishLoadMore(false);
    }

    /** The head row (type 0): MySubscribeTitleViewHolder shows getDate() as its title. */
    static class Head implements ISubscribeData<String> {
        private final String title;

        Head(String title) {
            this.title = title;
        }

        @Override
        public int getType() {
            return 0;
        }

        /**
         * The head's type stays 0; calls are ignored.
         */
        @Override
        public void setType(int type) {
        }

        @Override
        public String getDate() {
            return title;
        }
    }

    @Override
    protected void onDestroy() {
        controller.destory();
        super.onDestroy();
    }
}
