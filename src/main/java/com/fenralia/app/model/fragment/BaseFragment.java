/*
 * Abstract base fragment that inflates a subclass layout as a white root view, builds one argument
 * bundle from saved state and arguments, and then runs the initArgs, initView and initOther hooks
 * in that order. It also drives a shared state overlay (loading, no content, network) whose
 * placeholder images load asynchronously and are dropped if a newer state has been chosen.
 * Lifecycle overrides detach and null the root view, save FGTag, and mark the fragment disposed.
 * Requests for activity results go to the topmost ancestor fragment, and key presses go to an
 * optional listener.
 */
package com.fenralia.app.model.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.factory2.view.layoutInflate.InflateFactory2;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.utils.PlaceHolderImageUtilsKt;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.FragmentTag;
import com.fenralia.app.user.model.UserInfo;

import java.util.Calendar;

public abstract class BaseFragment extends Fragment {
    /**
     * Built from the runtime class, so each subclass logs under its own full class name.
     */
    public final String TAG = getClass().getName();
    /**
     * These three keys are the types accepted by showStateView, and each is also passed to
     * getPlaceholderPath when the server config gives no image path.
     */
    protected final String TYPE_NET_NOT_GIVE_FORCE = "network";
    protected final String TYPE_NO_CONTENT = "noContent";
    protected final String TYPE_LOADING = "loading";

    /**
     * Holds the type of the latest showStateView call and starts as loading; closeStateView leaves
     * it unchanged.
     */
    protected String currentState = TYPE_LOADING;

    /**
     * False from onCreate until the end of onDestroy; callers read it through isDispose() to skip
     * work on a destroyed fragment.
     */
    boolean isDispose = false;
    /**
     * Written into the saved state under the key "FGTag", so after recreation it is reachable
     * through createBundle.
     */
    public final FragmentTag FGTag = new FragmentTag();
    protected View loadingView;
    /**
     * When non-null it takes precedence over getArguments in getFragmentArguments.
     */
    protected Bundle createBundle; //接受从fragment过来的Bundle
    /**
     * Set in onCreateView and nulled in onDestroyView; findViewById returns null while it is null.
     */
    public ViewGroup mRootView = null;

    public boolean isDispose() {
        return isDispose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared on each onCreate, so isDispose reports false from creation until onDestroy.
        isDispose = false;
        super.onCreate(savedInstanceState);
    }

    public BaseFragment() {

        Log.d(TAG, this + "newInstance");

    }

    protected void initArgs() {

    }

    /**
     * Returns createBundle once onViewCreated has set it, otherwise the plain arguments; this can
     * be null when neither exists.
     */
    public Bundle getFragmentArguments() {
        Bundle bu = getArguments();
        if (createBundle != null) {
            return createBundle;
        }
        return bu;
    }


    /**
     * The layout's root must be a ViewGroup, because onCreateView casts the inflated view to one.
     */
    public abstract int getLayoutResID();

    protected void initOther() {

    }

    public abstract void initView();


    boolean isUnLoginBeforeJump = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Recomputed on every attach from the login state at that moment; until the first attach
        // it stays true.
        this.isUnLoginBeforeJump = !UserInfo.isLogin(context);
    }

    public final boolean isUnLoginBeforeJump() {
        return isUnLoginBeforeJump;
    }

    public final void setIsUnLoginBeforeJump(boolean isUnLoginBeforeJump) {
        this.isUnLoginBeforeJump = isUnLoginBeforeJump;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        mRootView.setBackgroundColor(Color.WHITE);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, getFragmentArguments returns the saved bundle, which holds FGTag and
        // anything subclasses saved, with the original arguments merged over it.
        if (savedInstanceState != null) {
            createBundle = new Bundle(savedInstanceState);
            if (getArguments() != null) createBundle.putAll(getArguments());
        } else if (getArguments() != null) {
            createBundle = getArguments();
        }
        // The description is the simple class name followed by the current time's text, for
        // example the class name followed by the Date string.
        mRootView.setContentDescription(getClass().getSimpleName() + Calendar.getInstance().getTime());
        // A permission fragment runs initArgs, initView and initOther itself, once its permissions
        // are held.
        if (this instanceof AbstractPermissionFragment) {
            return;
        }
        // initArgs runs first so that initView can use the arguments it read, and initOther runs
        // after the views exist.
        initArgs();
        initView();
        initOther();
    }

    /**
     * Returns null before onCreateView or after onDestroyView; otherwise the lookup is done within
     * the root view.
     */
    protected <T extends View> T findViewById(int id) {
        if (mRootView == null) return null;
        return Utility.findViewById(mRootView, id);
    }

    protected int getThemeColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
    }

    /**
     * 获取第一层的Fragment
     * @return 第一层的Fragment
     */
    public Fragment getRootFragment() {
        Fragment fr = getParentFragment();
        if (fr == null) {
            return this;
        } else {
            // Climbs to the ancestor that has no parent. For this fragment inside B inside A, fr
            // starts at B and stops at A.
            while (fr != null && fr.getParentFragment() != null) {
                fr = fr.getParentFragment();
            }
            return fr;
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request is passed to the top ancestor, so the result is delivered to that ancestor's
        // onActivityResult rather than to this fragment's.
        if (getRootFragment() != this) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 注意：这里要清空RootView
     */
    @Override
    public void onDestroyView() {
        // The children are removed and the root is detached from its parent, so the old tree can
        // be dropped and onCreateView can build a fresh one.
        if (mRootView != null) {
            mRootView.removeAllViews();
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            mRootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved before super, and copied back into createBundle by onViewCreated on recreation.
        outState.putParcelable("FGTag", FGTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // When the activity's inflater factory is an InflateFactory2, it is told to run
        // removeDestoryView before the fragment finishes destroying.
        if (getActivity() != null && getActivity().getLayoutInflater() != null && getActivity().getLayoutInflater().getFactory2() instanceof InflateFactory2) {
            ((InflateFactory2) getActivity().getLayoutInflater().getFactory2()).removeDestoryView();
        }
        super.onDestroy();
        // Set after super, so isDispose still reads false while super.onDestroy runs.
        isDispose = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.w("APPTAG", TAG + " onResume");
    }

    @Override
    public LayoutInflater getLayoutInflater(@Nullable Bundle savedInstanceState) {
        // Always uses the activity's inflater, so that inflater's factory also applies to this
        // fragment's layouts; this needs an attached activity.
        return getActivity().getLayoutInflater();
    }

    private OnKeyClikListener mKeyListener;

    /**
     * Fragment has no key callback of its own. This returns true only when a listener is set and
     * it consumes the key, and otherwise returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mKeyListener != null && mKeyListener.onKey(keyCode, event);
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setOnKeyCodeListener(OnKeyClikListener keyListener) {
        mKeyListener = keyListener;
    }

    public interface OnKeyClikListener {
        /**
         * 点击物理键回调
         *
         * @param keyCode
         * @param event
         * @return true 给 Fragment处理，FALSE交给Activity处理
         */
        boolean onKey(int keyCode, KeyEvent event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Fetched on the first showStateView call that needs it and reused afterwards.
     */
    AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    /**
     * needtoMainColor true shows only the bundled drawable for the type. False tries the
     * configured image path, then the placeholder path, and loads it with Glide.
     */
    protected void showStateView(String type, boolean needtoMainColor) {
        Context context = getContext();
        // Returns without any change while loadingView is unset, or when the fragment has no
        // context.
        if (loadingView == null || context == null) {
            Log.w(TAG, "showStateView mLoadingView is null please check");
            return;
        }
        // currentState is read later by the async image-load callbacks, which are ignored once a
        // later call to showStateView has chosen another state.
        currentState = type;
        loadingView.setVisibility(View.VISIBLE);
        // Finds loadingImage and loadingProgress if they are still null.
        initStateView();
        if (serverAppConfigInfo == null) {
            serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
        }


        int drawResId;
        String placePath;
        // Any unknown type falls into default and is shown the same way as TYPE_NO_CONTENT.
        switch (type) {
            case TYPE_LOADING:
                drawResId = R.drawable.lib_custom_progress_dialog;
                loadingImage.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                placePath = serverAppConfigInfo.getLoading();
                break;
            case TYPE_NET_NOT_GIVE_FORCE:

                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                drawResId = R.drawable.net_not_give_force;
                placePath = serverAppConfigInfo.getNetwork();
                // The network state also shows a toast on every call.
                Toast.makeText(context, R.string.net_not_give_force, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_NO_CONTENT:
            default:
                drawResId = R.drawable.no_content;
                placePath = serverAppConfigInfo.getNoContent();
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
        }
        // This bundled drawable is the fallback whenever no remote image is shown.
        Drawable empty = ContextCompat.getDrawable(context, drawResId);

        if (needtoMainColor) {
            loadingImage.setImageDrawable(empty);
        } else {
            // An empty configured path falls back to the placeholder path for the type; if that is
            // also empty, the else branch shows the bundled drawable.
            if (TextUtils.isEmpty(placePath)) placePath = PlaceHolderImageUtilsKt.getPlaceholderPath(context, type);
            if (!TextUtils.isEmpty(placePath)) {
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                // The callbacks arrive later, so each one first compares its type with
                // currentState. For example, after showStateView(loading) and then
                // showStateView(noContent), a late result from the loading request is ignored.
                GlideUtils.loadUrl(placePath, context, new GlideUtils.GlideLoadListener() {
                    @Override
                    public void failed() {
                        if (!type.equals(currentState)) {
                            return;
                        }
                        // If the loading image fails, the spinner comes back, because the loading
                        // case has no still image to fall back on.
                        if (TYPE_LOADING.equals(currentState)) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.GONE);
                        } else {
                            loadingProgress.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.VISIBLE);
                            loadingImage.setImageDrawable(empty);
                        }
                    }

                    // Only the drawable variant of success updates the view.
                    @Override
                    public void success() {

                    }

                    @Override
                    public void success(Drawable drawable) {
                        if (!type.equals(currentState)) {
                            return;
                        }
                        loadingImage.setImageDrawable(drawable);
                    }
                });
            } else {
                loadingProgress.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.setImageDrawable(empty);
            }

        }
    }

    protected ImageView loadingImage;
    protected RelativeLayout contentLayout;
    protected ProgressBar loadingProgress;

    /**
     * Each view is looked up only while its field is still null, so views a subclass has already
     * assigned are kept.
     */
    protected void initStateView() {
        if (mRootView != null && loadingView == null) {
            loadingView = mRootView.findViewById(R.id.loadingLayout);
        }
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView.findViewById(R.id.image_loading);
                loadingProgress = loadingView.findViewById(R.id.progressBar);
            }
        }
        if (contentLayout == null) {
            if (loadingView != null) {
                contentLayout = (RelativeLayout) loadingView.findViewById(R.id.loadingLayout);
            }
        }
    }


    /**
     * currentState is not changed here, so a late image callback for that state can still set its
     * image on the hidden overlay.
     */
    protected void closeStateView() {
        if (loadingView == null) {
            Log.w(TAG, "closeStateView mLoadingView is null please check");
            return;
        }
        initStateView();
        loadingView.setVisibility(View.GONE);

    }
}
