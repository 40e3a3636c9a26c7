/*
 * Shows the current user's own tip-offs as a paged list filtered by a status string. newInstance
 * stores the status in the arguments, onCreateView reads it, initView wires the refresh layout,
 * adapter, highlighted jump text and retry tap, and initOther starts the first load. getListData
 * fetches one page, then either replaces the list (page 1) or appends to it, and decides whether
 * load-more stays on. It also decides whether the end of the list shows a standalone jump text or
 * an appended footer item, and rebuilds componentItem. componentItem is the shared target opened
 * by both the jump text and the footer click.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.BaoLiaoListModel;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.MyBaoLiaoListAdapter;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyBaoLiaoListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, OnItemClickListener {
    private XSmartRefreshLayout ptrLayout;
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore increments it, and onError
     * undoes the increment when a later page fails.
     */
    private int page = 1;
    private int perPage = 20;
    private RecyclerView recyclerView;
    private MyBaoLiaoListAdapter adapter;
    /**
     * Passed unchanged to the request; stays null when the fragment has no arguments.
     */
    private String status;
    private TextView tvBaoLiaoJump;
    /**
     * Target for the jump text and the footer item; it stays an empty item until a successful
     * response fills its navigate id, origin data and title.
     */
    private ComponentItem componentItem = new ComponentItem();

    @Override
    public int getLayoutResID() {
        return R.layout.my_baoliao_list_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status is read before super.onCreateView runs, so it is already set for any load
        // started during view creation.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        initView(mRootView);
    }

    @Override
    protected void initOther() {
        super.initOther();
        getListData();
    }

    public static MyBaoLiaoListFragment newInstance(String state) {
        MyBaoLiaoListFragment fragment = new MyBaoLiaoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.mRecyclerView);
        // Removing the item animator stops the change animations when the list is replaced or
        // appended.
        recyclerView.setItemAnimator(null);
        ptrLayout = view.findViewById(R.id.ptrLayout);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyBaoLiaoListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        tvBaoLiaoJump = view.findViewById(R.id.tv_bao_liao_jump);
        tvBaoLiaoJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转更多
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
            }
        });


        //高亮显示
        String sss = "已无更多我的爆料，点击查看更多其他爆料";
        // The (?i) flag makes the match case-insensitive; the pattern is the literal link phrase
        // inside the prompt text.
        Pattern p = Pattern.compile("(?i)点击查看更多");
        Matcher matcher = p.matcher(sss);

        // Keys are the matched texts, so repeated matches collapse into one entry and each
        // distinct phrase is replaced once.
        Map<String, String> oldList = new HashMap<String, String>();

        while (matcher.find()) {
            //原字符串
            oldList.put(matcher.group(), matcher.group());
        }

        for (Map.Entry<String, String> entry : oldList.entrySet()) {
            //原字符串
            String oldKey = entry.getKey();
            // replaceAll wraps every occurrence of the phrase in the coloured font tag built by
            // replaceString.
            sss = sss.replaceAll(oldKey, replaceString(oldKey));
        }
        // Html.fromHtml turns the font tag into a coloured span, so only the phrase shows in the
        // server colour.
        tvBaoLiaoJump.setText(Html.fromHtml(sss));

        showStateView("loading", false);
        // The loading view is looked up after showStateView so that the view it has put in place
        // can be found.
        loadingView = mRootView.findViewById(R.id.loadingLayout);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        // Keeps the state view above the jump text, so the text is not covered while loading,
        // empty or error states show.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_bao_liao_jump);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during loading is ignored; otherwise it restarts from page 1, acting as a
                // retry after an error or empty result.
                if (!currentState.equals("loading")) {
                    page = 1;
                    showStateView("loading", false);
                    getListData();
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both gestures stay off until the response arrives, so a refresh and a load-more cannot
        // run at once and change page under each other.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page = 1;
        getListData();
    }


    private void getListData() {
        // Requests the given page for the user id and status, parses the body into
        // BaoLiaoListModel, and then applies the shared scheduler transformer.
        DataInvokeUtil.getLanmeLorApi().getMyTipOff(UserInfo.getUserInfo(getActivity()).getUserid(), status, page, perPage)
                .compose(TransUtils.fastJSonTransform(BaoLiaoListModel.class))
                .compose(RxUtils.schedulersTransformer()).subscribe(Objects.requireNonNull(new BaseController()).new BaseObserver<BaoLiaoListModel>() {
            @Override
            public void onNext(BaoLiaoListModel baoLiaoListModel) {
                // Both indicators are finished whichever gesture started the load; refresh is
                // turned on again here and load-more just below.
                ptrLayout.finishRefresh();
                ptrLayout.finishLoadMore();
                ptrLayout.setEnableRefresh(true);
                try {
                    if (baoLiaoListModel.isState()) {
                        // Load-more is enabled only while pages remain: current 2 of last 3 gives
                        // true, while current 3 of last 3 gives false.
                        boolean toLoadmore = baoLiaoListModel.getData() != null && baoLiaoListModel.getData().getPaging() != null
                                && baoLiaoListModel.getData().getPaging().getLastPage() > baoLiaoListModel.getData().getPaging().getCurrentPage();
                        ptrLayout.setEnableLoadMore(toLoadmore);
                        if (page == 1) {
                            if (baoLiaoListModel.getData() != null) {
                                adapter.setList(baoLiaoListModel.getData().getMeta());
                            }
                            // An empty first page shows the no-content state. The jump text is
                            // shown only on the last page when the server flag is "1".
                            if (baoLiaoListModel.getData() == null || baoLiaoListModel.getData().getMeta() == null || baoLiaoListModel.getData().getMeta().size() == 0) {
                                showStateView("noContent", false);

                                if (baoLiaoListModel.getData() != null && baoLiaoListModel.getData().getPaging() != null
                                        && baoLiaoListModel.getData().getPaging().getCurrentPage() >= baoLiaoListModel.getData().getPaging().getLastPage()
                                        && "1".equals(baoLiaoListModel.getData().getMore_tipoff().getIs_turn_more_tipoff())) {
                                    tvBaoLiaoJump.setVisibility(View.VISIBLE);
                                } else {
                                    tvBaoLiaoJump.setVisibility(View.GONE);
                                }
                            } else {
                                //列表刷新 为第一页 需要判断  显示 点击全部爆料
                                closeStateView();
                                // A non-empty first page closes the state view and lets
                                // howShowJump add the footer when this is the last page.
                                howShowJump(baoLiaoListModel);
                            }
                        } else {
                            // Later pages are appended, and howShowJump can add the footer after
                            // the final page.
                            adapter.addList(baoLiaoListModel.getData().getMeta());
                            howShowJump(baoLiaoListModel);
                        }
                        Log.d(TAG, "status " + baoLiaoListModel.getData().getPaging().getCurrentPage() + "    " + baoLiaoListModel.getData().getPaging().getLastPage());
                        // Any exception from here on, such as a non-numeric navigate id, goes to
                        // the catch below and leaves the remaining componentItem fields as they
                        // were.
                        componentItem.setNavigate_id(Integer.parseInt(baoLiaoListModel.getData().getMore_tipoff().getTurn_more_tipoff_navigateid()));
                        // The navigate value is placed as the value of key "navigate", then
                        // parsed, and its "name" becomes the title.
                        String src = "{navigate:" + baoLiaoListModel.getData().getMore_tipoff().getNavigate() + "}";
                        componentItem.orginDataObject = new JSONObject(src);
                        componentItem.title = componentItem.orginDataObject.optJSONObject("navigate").getString("name");
                    } else {
                        showStateView("noContent", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure both gestures are turned back on, so the user can retry by pulling.
                ptrLayout.setEnableLoadMore(true);
                ptrLayout.setEnableRefresh(true);
                ptrLayout.finishRefresh();
                ptrLayout.finishLoadMore();
                // A failed first page shows the network state with the jump text. A failed later
                // page steps page back, so the next load-more asks for the same page again.
                if (page == 1) {
                    showStateView("network", false);
                    tvBaoLiaoJump.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    closeStateView();
                }
            }
        });
    }

    private void buildComponentItem() {

    }

    /**
     * On the last page, and with the flag set to "1", one BaoLiaoMeta of type 1 is appended as a
     * footer row, which onClick treats as the jump. The standalone jump text is hidden in every
     * case, because the footer takes its place.
     */
    private void howShowJump(BaoLiaoListModel model) {
        if (model.getData().getPaging().getCurrentPage() >= model.getData().getPaging().getLastPage()) {
            if ("1".equals(model.getData().getMore_tipoff().getIs_turn_more_tipoff())) {
                //最后一页增加footer
                BaoLiaoMeta baoLiaoMeta = new BaoLiaoMeta();
                baoLiaoMeta.setBaoLiaoMetaType(1);
                ArrayList<BaoLiaoMeta> list = new ArrayList<>();
                list.add(baoLiaoMeta);
                adapter.addList(list);
            }
        }
        tvBaoLiaoJump.setVisibility(View.GONE);
    }


    private String replaceString(String type) {
        // Builds a font tag using the colour from the app's server config, around the given text.
        return "<font color=\"" + AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getColor()  + "\" font-size=\"16px\">" + type + "</font>";
    }

    @Override
    public void onClick(int pos) {
        // A type 1 row is the footer added by howShowJump and opens componentItem. Every other row
        // opens the detail screen with its id and status.
        BaoLiaoMeta item = adapter.getData(pos);
        if (item.getBaoLiaoMetaType() == 1) {
            //更多跳转
            ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
            return;
        }

        Intent intent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("status", item.getStatus());
        // When hosted in MyBaoLiaoListActivity, its two-argument startActivity is used, with false
        // as the second argument.
        if (getActivity() instanceof MyBaoLiaoListActivity) {
            ((MyBaoLiaoListActivity) getActivity()).startActivity(intent, false);
        } else {
            startActivity(intent);
        }
    }
}
