/*
 * Base screen for the app's activities. onCreate sets the shared activity_base layout, then init
 * locks the screen to portrait, colors the status bar, registers the activity with
 * ActivityGroupUtils, and inflates the subclass's getLayout() into the content area below a
 * reusable title bar. Subclasses then fill in initView and initData, and use the setTitle and
 * show/hide helpers to set up the bar's left, center and right slots. Network, pull-to-refresh and
 * share callbacks have empty bodies here, so subclasses override only the ones they need.
 * Analytics calls are paired in onResume and onPause, and finish unregisters the activity.
 */
package com.fenralia.appcloud.project.gxapp.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.utils.ActivityGroupUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.Tools;
import com.fenralia.appcloud.project.gxapp.view.popup.PopupShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, DataCallBack, PullToRefreshBase.OnRefreshListener2, PopupShare.MyClickListener {
    /**
     * Obtained in init from HttpCent.getInstance with this activity, so it is null until onCreate
     * has run.
     */
    public HttpCent httpCent;
    private Context context;
    private Activity activity;
    private LayoutInflater layoutInflater;

    protected View rootView;

    private LinearLayout contentLayout;//中部需要加载
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout rlTopBar;//标题栏
    private TextView tvTitle;
    private SharedPreferences preferences;
    private ImageView imgBack;
    private TextView tvRight;
    /**
     * Created at the end of init, after initView and initData, so it is still null inside those
     * two methods.
     */
    public PopupShare popupShare;


    private TextView tvTitleCenter;//居中的标题
    private ImageView imgTitle;//标题栏中间图标

    private TextView tvLeft;
    private ImageView imgLeft;
    private ImageView imRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, which looks up content_layout and the title bar views from this
        // layout.
        setContentView(R.layout.activity_base);
        // Runs the subclass hooks getLayout, initView and initData inside super.onCreate, so any
        // code a subclass puts after its own super.onCreate call runs after them.
        init();
    }

    /**
     * Empty handler for PopupShare clicks; subclasses override it to act on the chosen platform.
     */
    @Override
    public void share(SHARE_MEDIA share_media) {

    }

    private void init() {
        context = this;
        activity = this;
        // 限制屏幕竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        httpCent = HttpCent.getInstance(this);
        // Registered here and removed again in finish.
        ActivityGroupUtils.addActivity(this);
        //设置状态颜色
        setTitleBarColor(R.color.theme_color);
        contentLayout = findViewById(R.id.content_layout);
        layoutInflater = LayoutInflater.from(this);
        // Explicit MATCH_PARENT params are needed because the root view is inflated below without
        // a parent, so the root's own layout width and height attributes are not applied.
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Must run after contentLayout is assigned, because the top bar is looked up inside it.
        initTitleBar();
        rootView = layoutInflater.inflate(getLayout(), null);
        contentLayout.addView(rootView, layoutParams);
        // initView runs after addView so subclass findViewById lookups can reach the content
        // views; initData runs after initView.
        initView();
        initData();
        popupShare = new PopupShare(this);
        popupShare.setMyClickListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Takes a color resource id, as init does with R.color.theme_color, and initializes the status
     * bar again through ImmersionBar.
     */
    public void setTitleBarColor(int color) {
        ImmersionBar.with(this).statusBarColor(color).init();
    }


    public void initTitleBar() {
        rlTopBar = contentLayout.findViewById(R.id.top_bar);
        imgBack = findViewById(R.id.img_back);
        tvRight = findViewById(R.id.tv_right);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleCenter = findViewById(R.id.tv_title_center);
        imgTitle = findViewById(R.id.img_title);
        tvLeft = findViewById(R.id.tv_left);
        imgLeft = findViewById(R.id.img_left);
        imRight = findViewById(R.id.img_right);

        // Both start with this activity as their listener so onClick can close the screen;
        // showImageLeft later replaces the left image's listener.
        imgBack.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
    }

    /**
     * Every title setter makes the bar visible first, so a hidden bar comes back whenever a title
     * is set.
     */
    @Override
    public void setTitle(int resId) {
        showTitleBar();
        tvTitle.setText(getString(resId));
    }

    public void setTitle(String title) {
        showTitleBar();
        tvTitle.setText(title);
    }

    public void setCenterTitle(String title) {
        showTitleBar();
        tvTitleCenter.setText(title);
    }

    /**
     * Same as setTitle(String), but also removes the back arrow; nothing in this class shows it
     * again.
     */
    public void setTitleHideBack(String title) {
        showTitleBar();
        tvTitle.setText(title);
        imgBack.setVisibility(View.GONE);
    }

    public void setTitleBackground(int resId) {
        rlTopBar.setBackgroundResource(resId);
    }


    /**
     * @param label    标签
     * @param listener 点击事件
     */
    public void showLeftText(String label, View.OnClickListener listener) {
        // The text takes the back arrow's place in the left slot, and the given listener handles
        // its clicks instead of onClick.
        imgBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(label);
        tvLeft.setOnClickListener(listener);
    }

    /**
     * @param label    标签
     * @param listener 点击事件
     */
    public void showRightText(String label, View.OnClickListener listener) {
        imRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(label);
        tvRight.setOnClickListener(listener);
    }

    /**
     * Hides both the left text and the back arrow so only the image fills the left slot; the
     * listener replaces the one set in initTitleBar.
     */
    public void showImageLeft(int resId, View.OnClickListener listener) {
        tvLeft.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(resId);
        imgLeft.setOnClickListener(listener);
    }

    /**
     * Right-slot counterpart: the image takes the place of any text shown earlier by
     * showRightText, and showRightText in turn hides the image.
     */
    public void showImageRight(int resId, View.OnClickListener listener) {
        tvRight.setVisibility(View.GONE);
        imRight.setImageResource(resId);
        imRight.setVisibility(View.VISIBLE);
        imRight.setOnClickListener(listener);
    }

    /**
     * The visibility checks skip the setVisibility call when the bar is already in the wanted
     * state.
     */
    public void showTitleBar() {
        if (rlTopBar.getVisibility() != View.VISIBLE) {
            rlTopBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (rlTopBar.getVisibility() != View.GONE) {
            rlTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * 需要重写getLayout方法返回当前activity的布局文件
     */
    protected abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void dataBack(Object data, int tag) {
    }

    @Override
    public void finishBack() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Unregisters from ActivityGroupUtils after the normal finish; back-arrow and left-image
     * clicks also end up here.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityGroupUtils.removeActivity(this);
    }

    /**
     * Subclasses that override onClick should call super to keep the img_back and img_left
     * handling; both branches hide the keyboard before closing so it does not stay open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            Tools.hideSoftInput(this);
            finish();
        } else if (id == R.id.img_left) {
            Tools.hideSoftInput(this);
            finish();
        }
    }

    @Override
    public void errorBack(String message, int tag) {
    }

    @Override
    public void solve(String solve) {
    }

    /**
     * 获得输入框的文字
     */
    public String getEditString(EditText ed) {
        // Trims leading and trailing whitespace; ed must not be null.
        return ed.getText().toString().trim();
    }

    public void mToast(String s) {
        // TextUtils.isEmpty is true for both null and empty text, so neither shows a toast.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        MyUtils.mToast(activity, s);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard once the activity has been torn down.
        super.onDestroy();
        Tools.hideSoftInput(getActivity());
    }

    /**
     * Unlike mToast, this does not filter empty text and calls Toast directly.
     */
    public void showInfo(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);

    }

    /**
     * Puts the string under the extra key "data"; the three-argument form adds a second string
     * under "type".
     */
    public void openActivity(Class<?> cls, String type) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", type);
        startActivity(intent);
    }

    /**
     * Bundles the Parcelable and starts the target through the stored context, which is this
     * activity.
     */
    public void openActivity(Class<?> cls, Parcelable type) {
        Bundle mbundle = new Bundle();
        mbundle.putParcelable("", type);
        context.startActivity(new Intent(context, cls).putExtras(mbundle));
    }

    public void openActivity(Class<?> cls, String type, String string) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", type);
        intent.putExtra("type", string);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics session covers only the time the screen
        // is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
