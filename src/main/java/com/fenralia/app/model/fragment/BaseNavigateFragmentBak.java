/*
 * Builds the shared view and lifecycle for tab-navigated fragments. onCreateView wraps the
 * subclass layout in a RelativeLayout root, optionally stacking a coloured TopActionBar above it
 * with a title taken from fragment arguments or the activity intent. The fragment registers with
 * the default EventBus when its view is created and unregisters in onDestroy, so it receives
 * sticky tab ad results on the main thread. choosed records the selected tab's ad key in
 * NavigateAdUtils, which showAdDialog compares against so a dialog appears for the current key at
 * most once. A main-looper Handler runs delayed work, and a floating button group can be attached
 * to or removed from the root.
 */
package com.fenralia.app.model.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenralia.app.interactsdk.utils.InteractTAG;
import com.fenralia.app.model.eventbus.event.AfpCatalogEventResult;
import com.fenralia.app.model.eventbus.utils.NavigateAdUtils;
import com.fenralia.app.model.interfaces.IInteractTrigger;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.TopActionBar;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class BaseNavigateFragmentBak extends BaseFragment implements INaviateState, Handler.Callback {
    /**
     * Tab position; in frames "3", "5", "7" and "8", index 0 gets an empty title when
     * setTopBarTitile returns false, while other indexes always get the title.
     */
    public int navigateIndex = 0;
    public boolean hadChoosed;
    /**
     * Must be set before onCreateView runs; a recreated fragment reads it back from the saved
     * state under NeedTitleBar, defaulting to false.
     */
    private boolean needTitleBar = false;
    private RelativeLayout mTitileBarContainer;
    final String NeedTitleBar = "NeedTitleBar";
    private TopActionBar mTopActionBar;
    private String title;
    protected FloatButtonGroup floatButtonGroup;

    public void setNeedTitleBar(boolean needTitleBar) {
        this.needTitleBar = needTitleBar;
    }

    protected final String SaveArgs = "SaveArgs";
    /**
     * Carried across recreation: read from the saved state in onCreate and written back under
     * SaveArgs in onSaveInstanceState when non-null.
     */
    protected Bundle saveInstanceArguments = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            saveInstanceArguments = savedInstanceState.getBundle(SaveArgs);
        }
    }


    /**
     * Declared final, so subclasses supply content through getLayoutResID. createBundle prefers
     * the saved state over getArguments; if both are null it keeps its previous value.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (savedInstanceState != null) {
            createBundle = savedInstanceState;
        } else if (getArguments() != null) {
            createBundle = getArguments();
        }
        if (savedInstanceState != null)
            needTitleBar = savedInstanceState.getBoolean(NeedTitleBar, false);

        RelativeLayout result = new RelativeLayout(getActivity());
        mRootView = result;
        // Inflated without a parent, so the MATCH_PARENT params set below decide its size inside
        // the root.
        View view = inflater.inflate(getLayoutResID(), null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // With a title bar the tree is root, then container, then a top bar of
        // top_action_bar_height with the content laid out below it.
        if (needTitleBar) {
            mTitileBarContainer = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams fragement_rl_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            result.addView(mTitileBarContainer);
            mTitileBarContainer.setLayoutParams(fragement_rl_params);
            int actionbar_h = getActivity().getResources().getDimensionPixelSize(R.dimen.top_action_bar_height);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    actionbar_h);

            mTopActionBar = new TopActionBar(getActivity());
            mTopActionBar.setBackgroundColor(AppFactoryGlobalConfig.
                    getAppServerConfigInfo(getActivity()).getMainColor());
            mTitileBarContainer.addView(mTopActionBar);
            mTopActionBar.setLayoutParams(titleParams);
            mTitileBarContainer.addView(view);
            LoginBroadcast.sendLoginStatusBorad(UserInfo.getUserInfo(getActivity()), getActivity(), true);

            // RelativeLayout.BELOW stores the anchor's id value when the rule is added, so setId
            // has to run before addRule.
            mTopActionBar.setId(R.id.topactionbar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, mTopActionBar.getId());

            view.setLayoutParams(params);
            // Arguments win, with "title" defaulting to app_name; otherwise the intent extra
            // "title" is used, falling back to app_name when empty. If getIntent returns null,
            // title keeps its previous value.
            if (getFragmentArguments() != null) {
                title = getFragmentArguments().getString("title", getActivity().getString(R.string.app_name));
            } else {
                if (getActivity().getIntent() != null) {
                    title = getActivity().getIntent().getStringExtra("title");
                    if (TextUtils.isEmpty(title)) {
                        title = getActivity().getString(R.string.app_name);
                    }
                }
            }
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            if (!"3".equals(frame) &&
                    !"5".equals(frame) &&
                    !"8".equals(frame) &&
                    !"7".equals(frame)
            ) {
                if (!mTopActionBar.setTopBarTitile(title)) {
                    mTopActionBar.setTitle(title);
                }
            } else {
                if (navigateIndex == 0) {
                    if (!mTopActionBar.setTopBarTitile(title)) {
                        mTopActionBar.setTitle("");
                    }
                } else {
                    mTopActionBar.setTitle(title);
                }
            }


        } else {
            result.addView(view);
        }
        // The class name plus the current time gives each created root its own description.
        result.setContentDescription(getClass().getSimpleName() + Calendar.getInstance().getTime());
        return result;
    }


    /**
     * 初始化右下角 浮动按钮 第一次装载的的视窗
     *
     * @param userData 用户配置数据
     */
    protected final void initFloatWin(final JSONObject userData) {
        // The existing group is reused and attached to mRootView only while detached, so repeated
        // calls just refresh it through setData. mRootView must already exist, so this needs
        // onCreateView to have run.
        if (floatButtonGroup == null) {
            floatButtonGroup = new FloatButtonGroup(getActivity());
        }

        if (floatButtonGroup.getParent() == null) {
            // dimen10 holds R.dimen.dime_twenty. The button is a dimen40 square at the parent's
            // bottom-end corner, inset by dime_twenty from the end and by dimen50 plus dime_twenty
            // from the bottom.
            int dimen10 = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_twenty);
            int dimen40 = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen40);
            int dimen50 = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen50);
            RelativeLayout.LayoutParams languageViewLayoutParams = new RelativeLayout.LayoutParams(dimen40,
                    dimen40);
            languageViewLayoutParams.alignWithParent = true;
            languageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            languageViewLayoutParams.setMarginEnd(dimen10);
            languageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            languageViewLayoutParams.bottomMargin = dimen50 + dimen10;
            mRootView.addView(floatButtonGroup);
            floatButtonGroup.setLayoutParams(languageViewLayoutParams);
        }
        floatButtonGroup.setData(userData);

    }

    /**
     * 隐藏 浮动视窗控件
     */
    public void hideFloatWin() {
        // Nulling the field after removal makes the next initFloatWin build a fresh group.
        if (floatButtonGroup != null && floatButtonGroup.getParent() != null) {
            ((ViewGroup) floatButtonGroup.getParent()).removeView(floatButtonGroup);
            floatButtonGroup.clear();
            floatButtonGroup = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Tears down the top bar, then unregisters from EventBus, pairing with the registration in
        // onCreateView.
        if (mTopActionBar != null) {
            mTopActionBar.removeAllViews();
            mTopActionBar.destory();
        }
        mTopActionBar = null;
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        // The root is detached from its parent before the base class tears down the view.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is saved here so onCreateView can rebuild the same layout after recreation.
        if (outState != null) {
            outState.putBoolean(NeedTitleBar, needTitleBar);
        }
        if (saveInstanceArguments != null) {
            outState.putBundle(SaveArgs, saveInstanceArguments);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Bound to the main looper with this fragment as callback; handleMessage returns false, so it
     * consumes no messages, while posted Runnables still run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    protected Handler getHandler(){
        return handler;
    }
    @Override
    public void choosed() {
        hadChoosed = true;

        // 广告上报
        CatalogItem catalog = getFragmentArguments() != null ? getFragmentArguments().getParcelable("catalog") : null;
        if (catalog != null && catalog.getAfpAdCatalog() != null && catalog.getAfpAdCatalog().getPosition_id() > 0) {
            // The key joins the category id and the ad position, e.g. "12" and 3 give "123";
            // showAdDialog rebuilds the same key to match events to this tab.
            String key = catalog.getCatid() + catalog.getAfpAdCatalog().getPosition_id();
            NavigateAdUtils.getInstance().setCurrentNav(key);
            NavigateAdUtils.getInstance().getAfpData(catalog, key);
            Log.w(TAG, "choosed:" + catalog);
        }

        Log.w(InteractTAG.TAG, "triggerAmbushAction");
        // Evaluated now, before the delay. The last action is cleared immediately and again after
        // 500 ms, and the ambush action then fires with the fragment arguments only when there are
        // ambush entries and the activity implements IInteractTrigger.
        boolean haveAmbush = catalog != null && catalog.getAmbushArrayList() != null && catalog.getAmbushArrayList().size() > 0;
        if (getActivity() != null && getActivity() instanceof IInteractTrigger) {
            ((IInteractTrigger) getActivity()).clearLastAction();
        }
        // Posted on every selection, whether or not there are ambush entries.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity() instanceof IInteractTrigger) {
                    IInteractTrigger activity = (IInteractTrigger) getActivity();
                    activity.clearLastAction();
                    if (haveAmbush) {
                        activity.triggerAmbushAction(getFragmentArguments());
                    }
                }
            }
        }, 500);
    }

    @Override
    public void unChosoed() {
        Log.w(TAG, "unChosoed");
        // Only the flag is reset; ad and ambush state from choosed is left as it is.
        hadChoosed = false;
    }


    /**
     * 导航栏 tab 广告
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAdDialog(AfpCatalogEventResult result) {
        // Any failure, such as a missing catalog, AFP catalog or ad data, is
        // swallowed so one bad event cannot crash the UI.
        try {
            // Being sticky, the last posted result is also delivered when this fragment registers.
            // A dialog shows only when this tab's key is the current navigation key, equals the
            // event type, has not been shown yet and the result carries ads; the key is then
            // recorded so later events for it are skipped.
            CatalogItem catalog = getFragmentArguments().getParcelable("catalog");
            String key = catalog.getCatid() + catalog.getAfpAdCatalog().getPosition_id();
            String current = NavigateAdUtils.getInstance().getCurrent();
            boolean hasAds = result.getData().getAdResults() != null
                    && result.getData().getAdResults().size() > 0;
            // 如果是当前这一项
            if (key.equals(current)) {
                if (current.equals(result.getType()) && !NavigateAdUtils.getInstance().hasShowed(current) && hasAds) {
                    final Runnable shwoTabDialogRunnable = new Runnable() {
                        @Override
                        public void run() {
                            NavigateAdUtils.getInstance().showAdDialog(getActivity(), result);
                            NavigateAdUtils.getInstance().addShowedNav(current);
                        }
                    };
                    // Without an attached activity it retries once after 500 ms, and getActivity
                    // is read again when the Runnable runs.
                    if (getActivity() != null) {
                        shwoTabDialogRunnable.run();
                    } else {
                        handler.postDelayed(shwoTabDialogRunnable, 500);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Returning false leaves any message unconsumed; the class itself only posts Runnables.
        return false;
    }
}
