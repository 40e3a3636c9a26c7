/*
 * Builds the shared title bar and state placeholder for back-navigating screens. onCreate looks up
 * the title bar views into fields, attaches the back, close and more handlers, loads the optional
 * second header image and applies the configured bar colour; the first onResume then tints the bar
 * icons. Subclasses steer the result through the overridable hooks, chiefly
 * getNewsDetailNavigateBarStyle, whose title type and the server config's content-list title type
 * together pick an image URL or a text title. Subclasses must assign loadingView before
 * showStateView and closeStateView do anything, and asynchronous image callbacks compare against
 * currentState so that stale results are dropped.
 */
package com.fenralia.app.model.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.utils.PageTransitionAnimationUtilsKt;
import com.fenralia.app.model.utils.PlaceHolderImageUtilsKt;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class BaseBackActivity extends SwipeBackFragmentActivity {

    /**
     * Values stored in currentState; showStateView treats any other string as TYPE_NO_CONTENT
     * through its default branch.
     */
    final static public String TYPE_LOADING = "loading";
    final static public String TYPE_NO_CONTENT = "noContent";
    final static public String TYPE_NET_NOT_GIVE_FORCE = "network";
    /**
     * Set on the first onResume so that renderTitleBarIconColor runs only once per instance.
     */
    boolean hasRenderColor = false;


    /**
     * Uses getClass(), so the log tag names the concrete subclass, not this base class.
     */
    public String TAG = getClass().getCanonicalName().toString();
    protected View mTitileBar;

    /**
     * 顶部右侧按钮
     * 可获取该控件自行处理显示隐藏或点击事件
     */
    protected ImageButtonX mTitlebar_More;

    /**
     * 顶部更多点击区域,可获取进行交互处理
     */
    protected View mTitlebar_MoreContainer;

    /**
     * 顶部左部关闭区域,可获取进行交互处理
     */
    protected View mTop_CloseContainer;

    /**
     * 顶部左上角返回按钮
     */
    protected ImageButtonX mTop_back;

    /**
     * 顶部左上角返回按钮点击区域
     */
    protected View mTop_backContainer;


    /**
     * 返回按钮右边辅助更多按钮
     */
    protected TextView mMoreText;

    /**
     * 顶部中间标题
     */
    protected TextView mTitlebar_name;

    /**
     * 顶部二次皮肤
     */
    ImageView skinHeaderSecondBgImage;
    /**
     * 顶部背景图
     */
    NetImageViewX skinHeaderBgImage;

    /**
     * 按TITLE的type规则,为type=4时,使用外接头部
     *
     * @return 返回外接头部URL
     */
    protected final String getSecondSkinUrl() {

        // The base getNewsDetailNavigateBarStyle returns null, so every title-type helper returns
        // null or false until a subclass overrides it.
        if (getNewsDetailNavigateBarStyle() == null) {//未初始化标题
            return null;
        }

        // Title type 4 returns the style's own value whatever the server setting is; title type 0
        // returns the server content-list title only when the server title type is 2. For example,
        // style type 0 with server type 1 gives null.
        boolean showTitle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 2;//是否有动态标题显示
        boolean isTitle0 = getNewsDetailNavigateBarStyle().getTitle_type() == 0;// 频道头图片
        boolean isTitle4 = getNewsDetailNavigateBarStyle().getTitle_type() == 4;//外接头美图

        if (isTitle4) {
            return getNewsDetailNavigateBarStyle().getValue();
        } else {
            if (isTitle0 && showTitle) {
                return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();
            } else {
                return null;
            }
        }
    }

    /**
     * 设置背景标题仅供子类使用
     * 请谨慎使用
     */
    protected final void setFrameTypeTitle() {
        // Server title type 1 means the config string is text for the title; any other type treats
        // the same string as an image, which is loaded only when it is an http or https URL.
        boolean showTitle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 1;

        if (showTitle) {
            this.setTitle(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title());
        } else {
            String url = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();

            // skinHeaderSecondBgImage is found in onCreate, so calling this before onCreate does
            // nothing.
            if (skinHeaderSecondBgImage != null && URLUtil.isNetworkUrl(url)) {
                skinHeaderSecondBgImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(url, skinHeaderSecondBgImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The load can finish after the activity has finished; cancelling the task
                        // and returning early keeps the callback away from views that are being
                        // torn down.
                        if (BaseBackActivity.this.isFinish) {
                            ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                            return;
                        }
                        skinHeaderSecondBgImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                        if (BaseBackActivity.this.isFinish) {
                            ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                            return;
                        }
                        if (loadedImage != null) {
                            // A loaded image takes the place of the text title. A null bitmap
                            // hides the image view as well, so in that case neither a title nor an
                            // image is left showing.
                            mTitlebar_name.setVisibility(View.GONE);
                        } else {
                            skinHeaderSecondBgImage.setVisibility(View.GONE);
                            mTitlebar_name.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }


    /**
     * 按TITLE的type规则,为type=0或5时,
     *
     * @return 返回频道名称或配置的动态标题
     */
    protected final String getServerConfigTitle() {

        if (getNewsDetailNavigateBarStyle() == null) {//未初始化标题
            return null;
        }

        // Checked in order: type 5 returns the style value or a tab, type 3 returns a space, type
        // 0 with server title type 1 returns the server title or a tab, and anything else returns
        // null. The whitespace results are non-null, so callers can tell them apart from the null
        // that means no rule applied.
        boolean isServerConfigLabel = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 1;//是否有动态标题显示
        boolean isTitle0 = getNewsDetailNavigateBarStyle().getTitle_type() == 0;// 频道头图片
        boolean isTitel5 = getNewsDetailNavigateBarStyle().getTitle_type() == 5;//自定义文字类型

        boolean isCustomTitle3 = getNewsDetailNavigateBarStyle().getTitle_type() == 3;//动态值无值


        if (isTitel5) {
            String defaultValue = getNewsDetailNavigateBarStyle().getValue();

            if (!TextUtils.isEmpty(defaultValue)) {
                return defaultValue;
            } else {
                return "\t";
            }
        }

        if (isCustomTitle3) {
            return " ";
        }


        if (isTitle0 && isServerConfigLabel) {
            String title = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();
            return !TextUtils.isEmpty(title) ? title : "\t";
        } else {
            return null;
        }
    }


    /**
     * 按TITLE的type规则,为type=1,
     *
     * @return 返回是否属于特殊版式处理
     */
    protected final boolean isNavigateTitle() {

        if (getNewsDetailNavigateBarStyle() == null) {//未初始化标题
            return false;
        }
        // True only for title type 1; false when no style is supplied.
        return getNewsDetailNavigateBarStyle().getTitle_type() == 1;
    }

    /**
     * 按TITLE的type规则,为type=2,
     *
     * @return 返回是否属于特殊版式处理
     */
    protected final boolean isNewsTitle() {
        if (getNewsDetailNavigateBarStyle() == null) {//未初始化标题
            return false;
        }
        return getNewsDetailNavigateBarStyle().getTitle_type() == 2;
    }


    /**
     * @return 返回true则默认背景加载为全局背景, false则不加载全局背景
     * 如不需要,请重写该方法,返回false
     */
    protected boolean needLoadTopBgSkin() {
        return true;
    }

    /**
     * @return 返回true则加载二次头部背景
     * 如需要,请重写该方法,返回true
     */
    protected boolean needLoadTopSecondBgSkin() {
        // Returns false by default, which makes loadSecondSkinBg return at once unless a subclass
        // opts in.
        return false;
    }

    /**
     * @return 返回标题栏使用外部的颜色
     * 如不需要,请重写该方法,返回false
     */
    protected boolean needSetTopBgColor() {
        // Only onCreate consults this hook, and only when a custom navigation colour starting with
        // "#" is configured.
        return true;
    }

    /**
     * @return NavigateBarStyle
     */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // onCreate calls loadSecondSkinBg, which calls this, while super.onCreate is still
        // running. An override must not depend on state that the subclass sets up later in its own
        // onCreate.
        return null;
    }

    /**
     * 加载二次头部背景
     */
    protected final void loadSecondSkinBg() {


        if (!this.needLoadTopSecondBgSkin()) {
            return;
        }

        // Unlike setFrameTypeTitle, this accepts any non-empty string without checking that it is
        // a network URL.
        String secondSkinUrl = this.getSecondSkinUrl();

        if (skinHeaderSecondBgImage != null && !TextUtils.isEmpty(secondSkinUrl)) {
            skinHeaderSecondBgImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(secondSkinUrl, skinHeaderSecondBgImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (isFinish) {
                        ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                        return;
                    }
                    skinHeaderSecondBgImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                    if (isFinish) {
                        ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                        return;
                    }
                    if (loadedImage != null) {
                        mTitlebar_name.setVisibility(View.GONE);
                    } else {
                        skinHeaderSecondBgImage.setVisibility(View.GONE);
                        mTitlebar_name.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    protected ImageView textSizeCtl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the process-wide default night mode to light each time any subclass is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        Log.i(TAG, "onCreate ");
        // Captures the login state at creation. Subclasses read or overwrite it through
        // isUnLoginBeforeJump and setIsUnLoginBeforeJump.
        isUnLoginBeforeJump = !UserInfo.isLogin(this);
        moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClicked();
            }
        };

        // The lookups rely on the layout and mRootView being in place by the time super.onCreate
        // returns. A view missing from the layout leaves its field null, and most later uses check
        // for that.
        mTitileBar = this.findViewById(R.id.mTitileBar);

        textSizeCtl = Utility.findViewById(mRootView, R.id.textSizeCtl);
        // The main colour is the starting bar background; the custom navigation colour further
        // down can replace it.
        final int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();

        if (mTitileBar != null) {
            mTitileBar.setBackgroundColor(mainColor);
        }

        skinHeaderBgImage = Utility.findViewById(mRootView, R.id.skinHeaderBgImage);

        mTitlebar_More = Utility.findViewById(mRootView, R.id.mTitlebar_More);
        mBackText = Utility.findViewById(mRootView, R.id.mBackText);

        mTitlebar_MoreContainer = findViewById(R.id.mTitlebar_MoreContainer);
        mTop_CloseContainer = Utility.findViewById(mRootView, R.id.mTop_CloseContainer);

        if (mTitlebar_MoreContainer != null) {
            // Starts hidden; showMoreIcon and hideMoreIcon toggle it later.
            mTitlebar_MoreContainer.setVisibility(View.GONE);

            // On API 24 and up the more action fires on ACTION_DOWN, and the touch listener
            // returns false so the event is not consumed. Older versions use the shared click
            // listener. Both paths end in moreClicked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTitlebar_MoreContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            moreClicked();
                        }
                        return false;
                    }
                });
            } else {
                mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
            }
        }

        if (mTop_CloseContainer != null) {
            mTop_CloseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mTop_back = Utility.findViewById(mRootView, R.id.mTop_back);
        // The icon is made non-clickable so taps fall through to mTop_backContainer, whose
        // listener calls backHandle.
        if (mTop_back != null) mTop_back.setClickable(false);
        mTop_backContainer = findViewById(R.id.mTop_backContainer);
        mMoreText = findViewById(R.id.mMoreText);
        mTitlebar_name = findViewById(R.id.mTitlebar_name);
        skinHeaderSecondBgImage = Utility.findViewById(mRootView, R.id.skinHeaderSecondBgImage);

        if (mTitlebar_name != null) {
            // Draws the title with a synthetic bold through the paint instead of a bold typeface.
            mTitlebar_name.getPaint().setFakeBoldText(true);
        }

        if (mTop_backContainer != null) {
            mTop_backContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backHandle();
                }
            });
        }

        if (mMoreText != null) {
            mMoreText.setVisibility(View.GONE);
            mMoreText.setOnClickListener(moreClickListener);
        }

        // Runs after mTitlebar_name is assigned, because the image callbacks hide that view.
        loadSecondSkinBg();

        String customDetailNavigateBgColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getCustomDetailNavigateBgColor();

        // Only colours starting with "#" are parsed. An invalid value after "#" is caught and
        // logged, and the main colour stays, as in getStatusBarColor.
        if (needSetTopBgColor() && !TextUtils.isEmpty(customDetailNavigateBgColor) && customDetailNavigateBgColor.startsWith("#")) {
            if (mTitileBar != null) {
                try {
                    mTitileBar.setBackgroundColor(Color.parseColor(customDetailNavigateBgColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        if (mBackText != null) {
            // The back text calls backClicked, while the back container calls backHandle. The text
            // stays hidden until setBackTxType(true).
            mBackText.setOnClickListener(backClickListener);
            mBackText.setVisibility(View.GONE);
        }
    }

    protected View.OnClickListener moreClickListener;
    protected TextView mBackText;

    /**
     * Override point that supplies the icon and text colour string used by
     * renderTitleBarIconColor.
     */
    protected String getContent_show_top_color() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
    }

    protected void renderTitleBarIconColor() {
        String topTitleBarIconColor = getContent_show_top_color();
        // An empty value leaves the layout colours unchanged. A string Color.parseColor rejects
        // throws before any view is tinted, and the broad catch swallows it.
        if (TextUtils.isEmpty(topTitleBarIconColor)) return;
        try {
            int topColor = Color.parseColor(topTitleBarIconColor);
//            文章清除右按钮
            ImageButtonX btn;
            btn = Utility.findViewById(mRootView, R.id.nTopCloseBtn);
            if (btn != null) {
                btn.setTint(topColor, topColor);
            }
//            返回左按钮
            if (mTop_back != null) {
                mTop_back.setTint(topColor, topColor);
            }
//            标题
            if (mTitlebar_name != null) {
                mTitlebar_name.setTextColor(topColor);
            }
//            频道更多
            if (mTitlebar_More != null) {
                mTitlebar_More.setTint(topColor, topColor);
            }
//            右按钮旁字体
            if (mMoreText != null) {
                mMoreText.setTextColor(topColor);
            }
//            左按钮旁字体
            if (mBackText != null) {
                mBackText.setTextColor(topColor);
            }
            if (textSizeCtl != null) {
                // The resize icon is rebuilt from its drawable resource and tinted, instead of
                // tinting the view's current image.
                Drawable drawable = Utility.tintDrawable(topColor, ContextCompat.getDrawable(this, R.drawable.text_resize_title_icon));
                textSizeCtl.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called only by the back text's listener; override it separately from backHandle to change
     * that path.
     */
    public void backClicked() { //父类实现
        finish();
    }


    /**
     * Called only by the back container's listener; finishes by default.
     */
    protected void backHandle() {
        this.finish();
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backClicked();
        }
    };

    boolean isBackType = false;

    /**
     * 设置类型
     *
     * @param isBackType true文字形态，false按钮形态
     */
    public void setBackTxType(boolean isBackType) {
        // Uses mBackText and mTop_back without null checks, so it needs a layout that contains
        // both and must run after onCreate.
        this.isBackType = isBackType;
        if (isBackType) {
            mBackText.setVisibility(View.VISIBLE);
            mTop_back.setVisibility(View.GONE);
        } else {
            mBackText.setVisibility(View.GONE);
            mTop_back.setVisibility(View.VISIBLE);
        }
    }


    protected void moreClicked() {
    }


    @Override
    protected void onDestroy() {
        // When the activity was started with ISPUSH_TAG set to true, a local FINISH_PUSHNEWS
        // broadcast carrying the package name goes out before the superclass teardown.
        if (getIntent().getBooleanExtra("ISPUSH_TAG", false)) {
            Intent intent = new Intent();
            intent.putExtra(Intent.ACTION_ATTACH_DATA, getPackageName());
            intent.setAction("FINISH_PUSHNEWS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onDestroy();
    }

    public void setTitle(String title) {
        // Null, empty and http or https strings all become an empty title, so a URL-valued config
        // entry is never shown as text.
        if (URLUtil.isNetworkUrl(title) || TextUtils.isEmpty(title)) {
            title = "";
        }

        if (mTitlebar_name != null) {
            mTitlebar_name.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitlebar_name != null) {
            mTitlebar_name.setText(titleId);
        }
    }

    public void setMoreText(String title) {
        if (mMoreText != null) {
            mMoreText.setText(title);
        }
    }

    public void setMoreText(int titleId) {
        if (mMoreText != null) {
            mMoreText.setText(titleId);
        }
    }


    /**
     * Uses the same test as the non-null cases of getSecondSkinUrl: true for title type 4, or for
     * type 0 when the server title type is 2.
     */
    protected final boolean subClassgetNeedTopSecondBgSkin() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle navigateBarStyle = getNewsDetailNavigateBarStyle();

        if (navigateBarStyle == null)
            return false;

        boolean showTitle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 2;//是否有动态标题显示
        boolean isTitle0 = getNewsDetailNavigateBarStyle().getTitle_type() == 0;// 频道头图片
        boolean isTitle4 = getNewsDetailNavigateBarStyle().getTitle_type() == 4;//外接头美图

        return (isTitle0 && showTitle) || isTitle4;
    }


    protected ImageView loadingImage;
    protected ProgressBar loadingProgress;
    protected View loadingView;

    /**
     * Holds the most recently requested state; the Glide callbacks in showStateView compare
     * against it to drop results for a state that was since replaced.
     */
    protected String currentState = TYPE_LOADING;

    /**
     * Filled lazily on the first showStateView call and reused after that.
     */
    AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    public void showStateView(final String type, final boolean loadLocalImg) {
        if (loadingView == null) {
            Log.w(TAG, "showStateView mLoadingView is null please check");
            return;
        }
        currentState = type;
        loadingView.setVisibility(View.VISIBLE);

        // Makes sure loadingImage and loadingProgress are resolved from loadingView before the
        // switch uses them.
        initStateView();

        if (serverAppConfigInfo == null) {
            serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        }

        String netUrl = null;
        int localResourceId = 0;
        // Loading shows the progress bar. No-content and unknown types show the no-content image.
        // Network shows its image and also a toast on every call.
        switch (type) {
            case TYPE_LOADING:
                localResourceId = R.drawable.lib_custom_progress_dialog;
                loadingImage.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                netUrl = serverAppConfigInfo.getLoading();
                break;
            case TYPE_NO_CONTENT:
            default:
                localResourceId = R.drawable.no_content;
                netUrl = serverAppConfigInfo.getNoContent();
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
            case TYPE_NET_NOT_GIVE_FORCE:
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                localResourceId = R.drawable.net_not_give_force;
                netUrl = serverAppConfigInfo.getNetwork();
                Toast.makeText(this, R.string.net_not_give_force, Toast.LENGTH_SHORT).show();
                break;
        }

        // The local drawable for the state; it also serves as the fallback when there is no URL or
        // a load fails.
        Drawable drawable = ContextCompat.getDrawable(this, localResourceId);

        // With loadLocalImg set, the network is skipped. For the loading type the image stays
        // hidden, so only the progress bar is visible.
        if (loadLocalImg) {
            loadingImage.setImageDrawable(drawable);
        } else {
            if (TextUtils.isEmpty(netUrl)) {
                // When the server config gives no URL for this state, a placeholder path looked up
                // by type is tried next.
                netUrl = PlaceHolderImageUtilsKt.getPlaceholderPath(this, type);
            }
            if (TextUtils.isEmpty(netUrl)) {
                loadingImage.setImageDrawable(drawable);
            } else {
                // Whenever a URL exists, the image replaces the progress bar, even for the loading
                // state, until the load resolves.
                loadingImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                GlideUtils.loadUrl(netUrl, this, new GlideUtils.GlideLoadListener() {
                    @Override
                    public void failed() {
                        // Example: showStateView("loading") followed by showStateView("noContent")
                        // before the first load ends; the loading callback sees the mismatch and
                        // returns without touching the views.
                        if (!type.equals(currentState)) {
                            return;
                        }
                        // A failed loading-image load brings back the progress bar; failures for
                        // the other states show the local drawable.
                        if (TYPE_LOADING.equals(type) && currentState.equals(TYPE_LOADING)) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.GONE);
                        } else {
                            loadingImage.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void success() {
                    }

                    @Override
                    public void success(Drawable resource) {
                        if (!type.equals(currentState)) {
                            return;
                        }
                        loadingImage.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    protected void initStateView() {
        // Looks the views up only while either one is missing; once both are found, later calls do
        // nothing.
        if (loadingImage == null || loadingProgress == null) {
            if (loadingView != null) {
                loadingImage = loadingView.findViewById(R.id.image_loading);
                loadingProgress = loadingView.findViewById(R.id.progressBar);
            }
        }
    }

    public void closeStateView() {
        // Hiding the view leaves currentState as it was, so a pending callback for the same type
        // can still set the image on the hidden view.
        if (loadingView == null) {
            Log.w(TAG, "closeStateView mLoadingView is null please check");
            return;
        }
        initStateView();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示更多图标
     */
    public void showMoreIcon() {
        if (mTitlebar_MoreContainer != null) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏更多图标
     */
    public void hideMoreIcon() {
        if (mTitlebar_MoreContainer != null) {
            mTitlebar_MoreContainer.setVisibility(View.GONE);
        }
    }

    protected void showPageTransition() {

        // The transition runs only when the static content_show_open flag equals 1.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.content_show_open != 1) {
            return;
        }

        // The title bar is made transparent while the content frame animates and becomes opaque
        // again when the animation ends.
        PageTransitionAnimationUtilsKt.pageTransition(contentFrameView, "page_scale_y", new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mTitileBar != null)
                    mTitileBar.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTitileBar != null)
                    mTitileBar.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        String customDetailNavigateBgColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getCustomDetailNavigateBgColor();

        // Example: "#FF0000" gives red, while "red" or "#zz" falls through to the main colour. A
        // parse failure is swallowed silently here, while onCreate prints its stack trace.
        if (!TextUtils.isEmpty(customDetailNavigateBgColor) && customDetailNavigateBgColor.startsWith("#"))
            try {
                return Color.parseColor(customDetailNavigateBgColor);
            } catch (Exception e) {
            }

        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
    }

    boolean isUnLoginBeforeJump = true;

    public final boolean isUnLoginBeforeJump() {
        return isUnLoginBeforeJump;
    }

    public final void setIsUnLoginBeforeJump(boolean isUnLoginBeforeJump) {
        this.isUnLoginBeforeJump = isUnLoginBeforeJump;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tint waits for the first resume, after onCreate has resolved the title views; later
        // resumes skip it.
        if (!hasRenderColor) {
            hasRenderColor = true;
            renderTitleBarIconColor();
        }
    }
}
