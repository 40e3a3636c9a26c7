/*
 * Shows a paged list of message notes for the signed-in user, with pull-to-refresh and load-more,
 * or a login prompt when signed out. Every request goes through loadData, which reads the user's
 * messageUserId from the stored user JSON and asks for page pageNum in pages of pageSize rows.
 * onRefresh resets pageNum to 1 and onLoadMore advances it, and the result handler either replaces
 * the adapter's rows or appends to them. The first load comes from onViewCreated outside
 * navigation, and otherwise from onResume or choosed through refresh.autoRefresh. A LoginEvent
 * reloads from page 1 or brings back the prompt.
 */
package com.fenralia.app.msg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.InnerDialogView;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyMsgNoteFragment extends HqyNavFragment implements OnRefreshLoadMoreListener,
        InnerDialogView.InnerDialogListener {

    SmartRefreshLayout refresh;
    RecyclerView recyclerView;
    /**
     * One-based page index; it is 1 exactly when the adapter's rows should be replaced rather than
     * extended.
     */
    protected int pageNum = 1;
    protected int pageSize = 15;
    MsgNoteAdapter msgNoteAdapter;
    /**
     * attached and checkInited are set by every loadData call, signed in or not, so onResume and
     * choosed start at most one automatic refresh.
     */
    boolean attached = false;
    boolean checkInited = false;
    InnerDialogView innerDialogView;
    boolean misFromNav;

    /**
     * false means no navigation host, so loading starts in onViewCreated.
     */
    public MyMsgNoteFragment(boolean misFromNav){
        this.misFromNav = misFromNav;
    }

    @Override
    public int getLayoutResID() {

        return R.layout.mymsgnote;
    }

    public MyMsgNoteFragment() {
        this(true);
    }

    @Override
    public void initView() {
        innerDialogView = new InnerDialogView(getActivity());
        innerDialogView.setTitle(getActivity().getResources().getString(R.string.mediacloudapp_no_login_msg));
        innerDialogView.setOkayLabel(R.string.go_to_login);
        innerDialogView.setCancelLabel(R.string.cancel);
        innerDialogView.setDialogContent(R.string.mediacloudapp_no_login_msg);
        innerDialogView.dialogListener = this;

        msgNoteAdapter = new MsgNoteAdapter(getActivity());

        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        // Tapping the state image retries, but not while a load is already showing, which keeps
        // requests from stacking.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyMsgNoteFragment.this.currentState.equals("loading")) {
                    showStateView("loading", false);
                    loadData();
                }
            }
        });

        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // A divider is added between rows, and the adapter is set before the refresh listener is
        // hooked up.
        recyclerView.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(getActivity(), true));
        recyclerView.setAdapter(msgNoteAdapter);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(misFromNav) {
            SecondFloorHandlerKt.initFStyle(this, null, null);
        }

        // Navigation-hosted instances wait for onResume or choosed to start loading.
        if(!misFromNav) {
            this.loadData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // The page is advanced before the request, so a load-more after page 1 asks for page 2 and
        // its rows are appended.
        pageNum++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        loadData();
    }


    /**
     * CheckResult is suppressed because the subscription's Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    void loadData() {
        if (getActivity() == null) {
            return;
        }
        innerDialogView.dismiss();
        attached = true;
        checkInited = true;
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // A signed-out user gets the prompt and no request; the flags above are already set.
        if(!userInfo.isLogin()){
            innerDialogView.attachView(getRealyContentView());
            return;
        }
        try {


            // messageUserId comes from the raw user JSON; optString gives an empty string when the
            // key is missing. A parse error ends up in the catch below.
            JSONObject jsonObject = new JSONObject(userInfo.getOriginData());
            String messageUserId = jsonObject.optString("messageUserId");
            // The raw response is turned into a MsgNoteResult, then run on the schedulers from
            // RxUtils before the callbacks see it.
            DataInvokeUtil.getLanmeLorApi().getMsgNoteList(messageUserId, pageNum, pageSize)
                    .compose(TransUtils.fastJSonTransform(MsgNoteResult.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new Consumer<MsgNoteResult>() {
                        @Override
                        public void accept(MsgNoteResult result) throws Exception {
                            // Both refresh and load-more indicators are always ended; haveMore
                            // decides whether load-more stays available.
                            refresh.finishRefresh();
                            if (result.haveMore()) {
                                refresh.finishLoadMore();
                            } else {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                            // Page 1 replaces the rows and later pages append to them, so with
                            // 15-row pages page 3 yields up to 45 rows.
                            if (pageNum == 1) {
                                msgNoteAdapter.setData(result.data.getMeta());
                            } else {
                                msgNoteAdapter.getData().addAll(result.data.getMeta());
                            }
                            msgNoteAdapter.notifyDataSetChanged();
                            // An empty list after a successful load shows the no-content state
                            // rather than an empty screen.
                            if (msgNoteAdapter.getItemCount() == 0) {
                                showStateView("noContent", false);
                            } else {
                                closeStateView();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            refresh.finishRefresh();
                            refresh.finishLoadMore();
                            // A failure shows the network state only when no rows are loaded
                            // or the state view already covers them; tapping the image retries
                            // with the current pageNum.
                            if (msgNoteAdapter.getItemCount() == 0 || loadingView.getVisibility() == View.VISIBLE) {
                                showStateView("network", false);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void innerDialogOkAction() {
        LoginUtils.invokeLogin(getActivity());
    }

    @Override
    public void innerDialogCancelAction() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {
        if (getActivity() == null) {
            return;
        }
        if (UserInfo.isLogin(getActivity())) {
            innerDialogView.dismiss();
            // Any indicator still running is stopped, and the list restarts from page 1 for the
            // user who just signed in.
            refresh.finishRefresh();
            refresh.finishLoadMore();
            pageNum = 1;
            showStateView("loading", false);
            loadData();
        } else {
            closeStateView();
            // On sign-out the prompt covers the content.
            innerDialogView.attachView(getRealyContentView());
        }
    }
    @Override
    public void choosed() {
        super.choosed();

        if (getActivity() != null && !checkInited) {
            // After 500 ms autoRefresh starts a refresh through the listener, which resets pageNum
            // to 1 and loads; this happens only before the first load.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh.autoRefresh();
                }
            }, 500);
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // Resuming triggers a refresh only if no load has run yet, and only when hadChoosed is set
        // or navigateIndex is 0.
        if(!attached) {
            if (hadChoosed || navigateIndex == 0) {
                refresh.autoRefresh();
            }
        }
    }
}
