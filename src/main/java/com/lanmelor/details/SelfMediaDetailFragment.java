/*
 * Shows one paged list of a self-media account's items in a RecyclerView and loads more as the
 * user reaches the end. newInstance stores the author id and type as arguments. initView reads
 * them, builds the adapter and requests page 1, and each load-more requests the page after the
 * last one that arrived. onLoaded parses the reply's data.meta array into ArticleMeta rows,
 * replaces the list for page 1, appends for later pages, and turns load-more off once a page comes
 * back short. Pull-to-refresh is disabled, so only initView requests page 1.
 */
package com.lanmelor.details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.lanmelor.details.adapter.SelfMediaDetailListAdapter;
import com.lanmelor.details.been.article.ArticleMeta;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * One tab of the self-media author page: the account's articles (type 1), photo groups (2) or
 * videos (5), paged from api/spider/number-article/{author}.
 */
public class SelfMediaDetailFragment extends BaseFragment {
    private static final String AUTHOR_ID = "author_id";
    private static final String TYPE = "type";
    private static final int PER_PAGE = 20;

    private String authorId;
    private int type;
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private SelfMediaDetailListAdapter<ArticleMeta> adapter;

    public static SelfMediaDetailFragment newInstance(String authorId, int type) {
        SelfMediaDetailFragment fragment = new SelfMediaDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AUTHOR_ID, authorId);
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_self_media_detail;
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        authorId = args == null ? null : args.getString(AUTHOR_ID);
        // Without arguments the type falls back to 1.
        type = args == null ? 1 : args.getInt(TYPE, 1);
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // photo groups (2) use the photo row, the other tabs the article row
        adapter = new SelfMediaDetailListAdapter<>(getContext(), type == 2 ? 1 : 0);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.ptrLayout);
        refreshLayout.setEnableRefresh(false);
        // page advances only in onLoaded. A failed request therefore leaves it unchanged, and the
        // next load-more retries the same page; after page 2 arrives, load-more asks for 3.
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        load(1);
    }

    private void load(int requestPage) {
        // On failure, finishLoadMore(false) ends the loading footer with a failed result and page
        // is left untouched.
        DataInvokeUtil.getLanmeLorApi().getSelfMediaNumberArticle(authorId, type, requestPage, PER_PAGE)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> onLoaded(json, requestPage), throwable -> refreshLayout.finishLoadMore(false));
    }

    private void onLoaded(@NonNull JSONObject json, int requestPage) {
        // The footer is ended before the state check. A reply with state false still stops the
        // loading indicator but changes nothing else.
        refreshLayout.finishLoadMore();
        if (!json.optBoolean("state")) return;
        JSONObject data = json.optJSONObject("data");
        JSONArray meta = data == null ? null : data.optJSONArray("meta");
        // A missing data or meta becomes "[]", so list is empty rather than null and the size
        // check below still works.
        List<ArticleMeta> list = JSON.parseArray(meta == null ? "[]" : meta.toString(), ArticleMeta.class);
        page = requestPage;
        if (requestPage == 1) {
            adapter.setListData(list);
        } else {
            adapter.addListData(list);
        }
        // A page shorter than PER_PAGE is taken as the last one: 20 rows keep load-more on, while
        // 7 rows turn it off. A last page of exactly 20 leaves it on, and the next reply then
        // parses to an empty list, which turns it off.
        if (list.size() < PER_PAGE) {
            refreshLayout.setEnableLoadMore(false);
        }
    }
}
