/*
 * Base for navigation page fragments. Its final onCreateView wraps the subclass layout in a
 * RelativeLayout root, optionally under a TopActionBar whose title comes from arguments or the
 * intent, and it registers the fragment on EventBus until onDestroy. When the page is selected,
 * choosed requests ad data keyed by catalog and ad position, and after 500 ms it asks an
 * IInteractTrigger activity to run ambush actions. The sticky showAdDialog subscriber shows an ad
 * dialog only for the current key and only once. The title bar flag and the SaveArgs bundle
 * survive recreation through the saved state.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public abstract class BaseNavigateFragment extends BaseFragment implements INaviateState, Handler.Callback {
    /**
     * Read only when a title bar is built. With frames 3, 5, 7 or 8, index 0 tries the top bar
     * title and otherwise blanks the plain title.
     */
    public int navigateIndex = 0;
    /**
     * True from choosed until unChosoed.
     */
    public boolean hadChoosed = false;
    private TopActionBar mTopActionBar;
    private String title;
    private boolean needTitleBar = false;
    private RelativeLayout mTitileBarContainer;
    /**
     * This key and SaveArgs are used as saved-state keys in onSaveInstanceState and during
     * restore.
     */
    final String NeedTitleBar = "NeedTitleBar";
    protected final String SaveArgs = "SaveArgs";

    /**
     * Read only in onCreateView, so it must be set before that runs; a value restored from saved
     * state overrides it.
     */
    public void setNeedTitleBar(boolean bar) {
        needTitleBar = bar;
    }

    /**
     * Restored in onCreate from the SaveArgs entry, and written back in onSaveInstanceState only
     * when non-null.
     */
    protected Bundle saveInstanceArguments = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            saveInstanceArguments = savedInstanceState.getBundle(SaveArgs);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check is needed because onCreateView can run again on the same instance, while
        // unregistering happens only once, in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            // The same merge is done in BaseFragment.onViewCreated. It is done here too so that
            // getFragmentArguments already sees it during the title lookup below.
            createBundle = new Bundle(savedInstanceState);
            if (getArguments() != null) createBundle.putAll(getArguments());
        } else if (getArguments() != null) {
            createBundle = getArguments();
        }
        if (savedInstanceState != null) {
            needTitleBar = savedInstanceState.getBoolean(NeedTitleBar, false);
        }
        // A RelativeLayout root lets the title bar and the floating buttons be positioned by
        // rules.
        mRootView = new RelativeLayout(getActivity());
        View view = inflater.inflate(getLayoutResID(), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        if (needTitleBar) {
            mTitileBarContainer = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootView.addView(mTitileBarContainer);
            mTitileBarContainer.setLayoutParams(rl);
            int height = getActivity().getResources().getDimensionPixelSize(R.dimen.top_action_bar_height);
            RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            mTopActionBar = new TopActionBar(getActivity());

            mTopActionBar.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
            mTitileBarContainer.addView(mTopActionBar);
            mTopActionBar.setLayoutParams(rll);
            mTitileBarContainer.addView(view);
            LoginBroadcast.sendLoginStatusBorad(UserInfo.getUserInfo(getActivity()), getActivity(), true);
            mTopActionBar.setId(R.id.topactionbar);
            // The content is placed under the bar by the bar's id; this rule only works because
            // both sit in the same RelativeLayout container.
            params.addRule(RelativeLayout.BELOW, R.id.topactionbar);
            view.setLayoutParams(params);

            // The argument "title" is used, defaulting to the app name. Without arguments, the
            // intent extra "title" is used, or the app name if that extra is empty.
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
            // With these frames, only index 0 tries the top bar title; the other frames always try
            // it first and fall back to the plain title.
            if (("3".equals(frame)) || ("5".equals(frame)) || ("8".equals(frame)) || ("7".equals(frame))) {
                if (navigateIndex == 0) {
                    if (!mTopActionBar.setTopBarTitile(title)) {
                        mTopActionBar.setTitle("");
                    }
                } else {
                    mTopActionBar.setTitle(title);
                }
            } else {
                if (!mTopActionBar.setTopBarTitile(title)) {
                    mTopActionBar.setTitle(title);
                }
            }
        } else {
            // Without a title bar, the content sits directly in the root.
            mRootView.addView(view);
        }
        mRootView.setContentDescription(getClass().getSimpleName() + Calendar.getInstance().getTime());
        return mRootView;
    }

    protected FloatButtonGroup floatButtonGroup;

    /**
     * The group is square with side spec and sits at the bottom end of the root. Its bottom margin
     * is margin plus defaultBottomBar, and its end margin is margin.
     */
    protected final void initFloatWin(JSONObject object) {
        if (floatButtonGroup == null) {
            floatButtonGroup = new FloatButtonGroup(getActivity());
        }
        // Adds the button group once per root view. Later calls just refresh its data.
        if (floatButtonGroup.getParent() != mRootView) {
            if (floatButtonGroup.getParent() != null) {
                ((ViewGroup) floatButtonGroup.getParent()).removeView(floatButtonGroup);
            }
            int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_twenty);
            int spec = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen40);
            int defaultBottomBar = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen50);
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(spec, spec);
            rLayoutParams.alignWithParent = true;
            rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            rLayoutParams.setMarginEnd(margin);
            rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rLayoutParams.bottomMargin = margin + defaultBottomBar;
            mRootView.addView(floatButtonGroup);
            floatButtonGroup.setLayoutParams(rLayoutParams);
        }
        floatButtonGroup.setData(object);

    }


    /**
     * Acts only when the group is attached. Clearing and dropping it makes the next initFloatWin
     * build a new group.
     */
    public void hideFloatWin() {
        if (floatButtonGroup != null && floatButtonGroup.getParent() != null) {
            ((ViewGroup) floatButtonGroup.getParent()).removeView(floatButtonGroup);
            floatButtonGroup.clear();
            floatButtonGroup = null;
        }
    }


    @Override
    public void onDestroy() {
        // Super runs first, so BaseFragment's inflater cleanup and isDispose are done before the
        // bar is torn down.
        super.onDestroy();
        if (mTopActionBar != null) {
            mTopActionBar.removeAllViews();
            mTopActionBar.destory();
        }
        mTopActionBar = null;
        // Matches the register in onCreateView; after this, no more events, sticky or not, reach
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The root is detached first; BaseFragment.onDestroyView then empties it and nulls it.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState != null) {
            outState.putBoolean(NeedTitleBar, needTitleBar);
        }
        // Written only when set, so a restore without it leaves saveInstanceArguments null.
        if(saveInstanceArguments!=null){
        	outState.putBundle(SaveArgs,saveInstanceArguments);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void choosed() {
        hadChoosed = true;

        boolean haveAmbush = false;
        CatalogItem catalog = getFragmentArguments() != null ? getFragmentArguments().getParcelable("catalog") : null;
        if (catalog != null && catalog.getAfpAdCatalog() != null && catalog.getAfpAdCatalog().getPosition_id() > 0) {
            //新广告
            String key = catalog.getCatid() + catalog.getAfpAdCatalog().getPosition_id();
            NavigateAdUtils.getInstance().setCurrentNav(key);
            NavigateAdUtils.getInstance().getAfpData(catalog, key);
            Log.w(TAG, "choosed:" + catalog);
        }

            android.util.Log.w(InteractTAG.TAG, "triggerAmbushAction");
        if (catalog != null && catalog.getAmbushArrayList() != null && catalog.getAmbushArrayList().size() > 0) {
            haveAmbush = true;

        }
        // The last action is cleared now and again inside the delayed run.
        if (getActivity() != null && getActivity() instanceof IInteractTrigger) {
            ((IInteractTrigger) getActivity()).clearLastAction();
        }

        final boolean ambushFlag = haveAmbush;
        // After the 500 ms delay the activity is checked again, since the fragment may be detached
        // by then. The last action is cleared even when there is no ambush.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && getActivity() instanceof IInteractTrigger) {
                    IInteractTrigger interactTrigger = (IInteractTrigger) getActivity();
                    interactTrigger.clearLastAction();
                    if (!ambushFlag) return;
                    interactTrigger.triggerAmbushAction(getFragmentArguments());
                }
            }
        }, 500);
    }

    @Override
    public void unChosoed() {
        Log.w(TAG, "unChosoed");
        hadChoosed = false;
    }

    /**
     * Because the subscription is sticky, the last posted result is also delivered on registration
     * in onCreateView. The dialog needs a key matching the current nav, a result type equal to it,
     * no earlier showing for that key, and a non-empty result list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showAdDialog(AfpCatalogEventResult result) {
        // Any failure is caught and only logged, including a missing catalog or missing ad data.
        try {
            CatalogItem catalog = getFragmentArguments().getParcelable("catalog");
            String key = catalog.getCatid() + catalog.getAfpAdCatalog().getPosition_id();
            String currentKey = NavigateAdUtils.getInstance().getCurrent();
            boolean haveAd = result.getData().getAdResults() != null && result.getData().getAdResults().size() > 0;
            if (key.equals(currentKey)
                    && currentKey.equals(result.getType())
                    && !NavigateAdUtils.getInstance().hasShowed(currentKey)
                    && haveAd) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        NavigateAdUtils.getInstance().showAdDialog(getActivity(), result);
                        NavigateAdUtils.getInstance().addShowedNav(currentKey);
                    }
                };

                // With an activity, the dialog is shown at once and the key is marked as shown;
                // otherwise it is posted to run once after 500 ms.
                if (getActivity() != null) {
                    runnable.run();
                } else {
                    handler.postDelayed(runnable, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main looper with this fragment as the callback; it serves the delayed runnables
     * above and subclasses through getHandler.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    protected Handler getHandler() {
        return handler;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false marks a message as unhandled here, so it falls through to the handler's
        // own handling.
        return false;
    }
}
