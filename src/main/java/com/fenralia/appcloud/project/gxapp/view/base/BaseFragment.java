/*
 * Base fragment that inflates the subclass's getLayout() once, caches it, and runs initView and
 * initData only on that first onCreateView; later calls return the same view. It fetches httpCent
 * and applies an ImmersionBar style when isImmersionBarEnabled allows it. The style is applied
 * again when the fragment is shown after being hidden, and released in onDestroy. Empty
 * DataCallBack and pull-to-refresh handlers let subclasses override only what they need. onResume
 * and onPause report page start and end under the subclass's simple name.
 */
package com.fenralia.appcloud.project.gxapp.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment
        implements DataCallBack, PullToRefreshBase.OnRefreshListener2 {
    public HttpCent httpCent;
    protected ImmersionBar mImmersionBar;
    private Context context;
    private LayoutInflater mInflater;//意义 加载布局
    /**
     * Cached root view; once the first onCreateView sets it, later calls skip all setup.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            context = getActivity();
            mInflater = LayoutInflater.from(context);
            // Inflated without the container, so the root's layout_* attributes are not resolved
            // against any parent.
            view = inflater.inflate(getLayout(), null);
            httpCent = HttpCent.getInstance(getActivity());
            // When a subclass returns false, mImmersionBar stays null, which is why onDestroy and
            // onHiddenChanged check it before use.
            if (isImmersionBarEnabled()) {
                initImmersionBar();
            }
            initView(view);
            initData();
        }
        return view;
    }

    /**
     * 需要重写getLayout方法返回当前fragment的布局文件
     */
    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void dataBack(Object data, int tag) {
    }

    @Override
    public void finishBack() {

    }

    @Override
    public void errorBack(String message, int tag) {
    }

    @Override
    public void solve(String solve) {
    }

    /**
     * These helpers build intents from getContext(), so they must be called while the fragment is
     * attached.
     */
    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        startActivity(intent);
    }

    public void openActivity(Class<?> cls, String type) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("data", type);
        startActivity(intent);
    }

    public void openActivity(Class<?> cls, int type) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("", type);
        startActivity(intent);
    }

    public void openActivity(Class<?> cls, String type, String string) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra("data", type);
        intent.putExtra("type", string);
        startActivity(intent);
    }

    /**
     * Passes the text straight through with no empty check, unlike the activity version.
     */
    public void mToast(String showInfo) {
        MyUtils.mToast(getActivity(), showInfo);
    }

    /**
     * ============== ImmersionBar  =========================================
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the bar style again each time the fragment goes from hidden to shown during
        // hide/show switches.
        if (!hidden) {
            if (mImmersionBar != null)
                mImmersionBar.init();
        }
    }


    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    /**
     * ============== ImmersionBar  end =========================================
     */

    @Override
    public void onResume() {
        super.onResume();
        // getClass().getSimpleName() reports each subclass as its own page, and it must stay
        // paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


}
