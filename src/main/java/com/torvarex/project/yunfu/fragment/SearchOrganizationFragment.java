/*
 * Lets the user search organizations by name and page through the results 20 at a time in a
 * pull-to-refresh list. Typing only records the query in mEtContent. The keyboard search action,
 * pull-to-refresh and the first show of the tab each reset to page 1 and call getOrgList.
 * getOrgList clears the list for page 1, appends each page it receives and moves the next-page
 * counter. The attached and checkInited flags make the first load run once, from onResume or from
 * a delayed choosed callback. Tapping a row's look button opens that organization for a logged-in
 * user, and a returned rename result updates the row in place.
 */
package com.torvarex.project.yunfu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.yunfu.adapter.OrganizationAdapter;
import com.torvarex.project.yunfu.model.GroupBean;
import com.torvarex.project.yunfu.model.OrgResult;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchOrganizationFragment extends HqyNavFragment implements View.OnClickListener, OnRefreshLoadMoreListener {

    private XSmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mCancel;
    private EditText mEtSearch;
    /**
     * Latest text of the search box, stored by the text watcher. Refresh and load-more reuse it,
     * so they repeat the current query.
     */
    private String mEtContent;

    private OrganizationAdapter mAdapter;
    /**
     * Backing list handed to the adapter. getOrgList changes it in place, and the adapter only
     * sees the changes after a notify call.
     */
    private List<GroupBean> orgList = new ArrayList<>();
    /**
     * Next page to request. New searches and refreshes reset it to 1, and getOrgList raises it
     * after any page that is not the last.
     */
    private int page = 1;
    /**
     * Read from the showCancel argument in initArgs. initView uses it to decide whether the cancel
     * button is visible and clickable.
     */
    private boolean showCancel = false;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_search_organization;
    }

    @Override
    protected void initOther() {
        super.initOther();
        initView();
        initListener();
    }

    /**
     * checkInited stops choosed from scheduling another refresh once one has run, and attached
     * stops onResume from refreshing again. onRefresh sets both flags; initView and onDestroy
     * clear attached.
     */
    boolean checkInited = false;
    boolean attached = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        attached = false;
    }

    @Override
    public void initView() {
        attached = false;
        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        // A tap on the state view starts a reload, unless the loading state is already showing.
        loadingImage.setOnClickListener(new View.OnClickListener() {//手动点击刷新
            @Override
            public void onClick(View v) {
                if (!currentState.equals("loading")) {
                    showStateView("loading", false);
                    onRefresh(mRefreshLayout);
                }
            }
        });

        mRefreshLayout = (XSmartRefreshLayout) findViewById(R.id.refresh);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mEtContent = s.toString();
            }
        });
        // The listener returns false, so the editor still runs its default handling after the
        // search.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                page = 1;
                // An empty box searches with an empty name.
                if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    // A new query restarts at page 1, so the list is cleared when it returns.
                    getOrgList(page, mEtContent);
                } else {
                    getOrgList(page, "");
                }
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        });

        mAdapter = new OrganizationAdapter(orgList, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);


        if (showCancel) {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setOnClickListener(this);
        } else {
            mCancel.setVisibility(View.GONE);
        }

        // Load-more starts off. getOrgList turns it on only after receiving a page that has a
        // later page.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        if (getArguments() != null) {
            showCancel = getArguments().getBoolean("showCancel");
        }
    }

    private void initData() {
        getOrgList(1, null);
    }

    /**
     * Requests one page of 20 organizations filtered by orgName, with null as the first argument.
     * The page parameter shadows the field: the page == 1 check below reads the requested page,
     * while this.page++ moves the field.
     */
    private void getOrgList(int page, String orgName) {
        DataInvokeUtil.getYunFuTongApi().getOrgList(null, orgName, page, 20)
                .compose(TransUtils.fastJSonTransform(OrgResult.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(result -> {

                    // Both spinners and the state view are closed on every success, whichever
                    // action started the call.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    closeStateView();

                    // When state is false or meta is null, the list is left as it was and only the
                    // empty check below runs.
                    if (result.state && result.getData().getMeta() != null) {
                        // Example: currentPage 1 and lastPage 3 turns load-more on and raises
                        // this.page to 2. It is turned back off on the last page.
                        if (result.getData().getPaging().getCurrentPage() < result.getData().getPaging().getLastPage()) {
                            mRefreshLayout.setEnableLoadMore(true);
                            this.page++;
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }

                        // The list is cleared here, after the response, so the old rows stay on
                        // screen while a new search or refresh is loading.
                        if (orgList != null && page == 1) {
                            orgList.clear();
                        }

                        List<GroupBean> meta = (List<GroupBean>) result.getData().getMeta();
                        this.orgList.addAll(meta);
                        mAdapter.notifyDataSetChanged();
                    }
                    // An empty list after any success shows the no-content state.
                    if (this.orgList.size() == 0) {
                        showStateView("noContent", false);
                    }
                }, throwable -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    closeStateView();
                    // An error shows the network state only when nothing is listed, so rows
                    // already loaded stay visible.
                    if (orgList.size() == 0) {
                        showStateView("network", false);
                    }
                    Log.e(TAG, "throwable ==== > >" + throwable.getMessage());
                });
    }

    @Override
    public void choosed() {
        super.choosed();
        if (getActivity() != null) {
            if (!checkInited) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh(null);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh on resume runs only while attached is false, and only if this tab has been
        // chosen or sits at navigation index 0. After one refresh, attached stays true until
        // initView or onDestroy clears it.
        if (!attached) {
            if (hadChoosed || navigateIndex == 0) {
                onRefresh(null);
            }
        }

    }

    private void initListener() {

        // Only the look button is handled here, because the adapter was built with mode 0 and
        // hides the join button.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            if (view.getId() == R.id.btn_item_look) {

                Intent intent = new Intent();
                int groudId = -1;

                if (mAdapter.getData() != null) {
                    int id = mAdapter.getData().get(position).getId();
                    groudId = id;
                    String orgName = mAdapter.getData().get(position).getOrgName();
                }

                // A logged-out user is sent to login instead of having the organization opened.
                if (UserInfo.isLogin(getActivity())) {

                    if (mAdapter.getData() != null) {
                        OpenMyOrgActionResult openMyOrgActionResult = null;

                        int id = mAdapter.getData().get(position).getId();
                        String orgName = mAdapter.getData().get(position).getOrgName();
                        openMyOrgActionResult = new OpenMyOrgActionResult(getActivity(), id, orgName);
                        openMyOrgActionResult.createIntent();

                    }
                } else {
                    LoginUtils.invokeLogin(getActivity());
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (data != null) {
                EditResultInfo resultInfo = data.getParcelableExtra(Intent.ACTION_ATTACH_DATA);
                if (resultInfo != null) {
                    List<GroupBean> mDatas = mAdapter.getData();
                    for (int i = 0; i < mDatas.size(); i++) {
                        GroupBean groupBean = mDatas.get(i);
                        if (resultInfo.getOrgId().equals("" + groupBean.getId())) { //通过id进行更名，"" + 将其强转为字符串类型
                            groupBean.setOrgName(resultInfo.getOrgName());
                            mAdapter.notifyItemChanged(i);//刷新当前item
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The success handler raises the page when more pages remain, so the current value is
        // the next page to load.
        getOrgList(page, mEtContent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //回到页面自动刷新
        if (getActivity() == null) {
            return;
        }
        attached = true;
        checkInited = true;
        page = 1;
        getOrgList(page, mEtContent);
    }


    @Override
    public void onClick(View v) {
        // Only the cancel button, which is wired only when showCancel is true, is handled; it
        // leaves through the activity's back handling.
        if (v.getId() == R.id.tv_cancel) {
            getActivity().onBackPressed();
        }
    }
}
