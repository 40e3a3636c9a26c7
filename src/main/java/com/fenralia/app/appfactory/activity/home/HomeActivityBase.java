/*
 * Builds the home screen: a bottom tab strip made from moduleItems, and one content fragment per
 * tab that is created on first use, cached by index and shown in fragmentLayout while the other
 * cached fragments are hidden. init() runs initChildren, initDefaultStyle, setListener and a
 * shared setup routine in that order, so the views found in initChildren exist before subclasses
 * style them or attach listeners. A tab's checked-change listener calls onPageSelected, which gets
 * the tab's fragment from getSecondNavaigateFragment and shows it through initSingleFragment.
 * Index i is used in parallel for moduleItems, the tab views and the server config navigates list.
 * The class also handles logout, clears audio preferences on finish, and rebuilds one tab after an
 * LBS catalog choice.
 */
package com.fenralia.app.appfactory.activity.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2;
import com.fenralia.app.appfactory.view.ICustomRadioButton;
import com.fenralia.app.asr.VoiceHelper;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.PlayLoginCondition;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.nav2.fragment.HqyNavFragmentKt;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.im.sdk.TXImManager;
import com.dralania.activity.NeedToAskingPoliticsActivity;
import com.dralania.activity.PoliticsObjectListActivity;
import com.lanmelor.event.LanmeLorNoteLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页界面基类，需要不同类型的首页可继承此类
 */
public abstract class HomeActivityBase extends AbstractHomeActivity implements GeneralBroadcast.BroadcastReciveHandle, ViewPager.OnPageChangeListener,
        NetStatusBroadcast.NetStatusHandle {

    /**
     * Index last handled by onPageSelected. It is static, so every instance of every subclass
     * shares and overwrites the same value.
     */
    public static int pageIndex = 0;

    protected FrameLayout fragmentLayout;//fragment容器，底部导航第二级内容由此显示

    /**
     * Source list for the bottom tabs. Only the first five entries become tab views, and
     * setRadionBtnListener reads entry i alongside navigates entry i, so both lists must keep the
     * same order.
     */
    public ArrayList<ModuleItem> moduleItems = new ArrayList<>();
    /**
     * Only getSecondNavaigateFragment puts entries here, and only updateTableFrameStyleLBSItem
     * removes them. A null fragment is never stored, so a failed creation is retried on the next
     * request.
     */
    protected Map<Integer, Fragment> mSecondNavigateBuffer = new HashMap<>();//底部每个子导航对应的第二级内容（fragment）缓存
    protected LinearLayout homeTableGuideGroup;
    //皮肤底图
    protected NetImageView skinFooterImage;
    protected View hinderView;
    protected View homeTableContainer;
    protected View homeBottomDivider;

    @Override
    protected void init() {
        // Must run first: it fills the view fields and installs the video login hook that later
        // steps and subclasses rely on.
        initChildren();
        //初始化公共样式
        initDefaultStyle();
        //初始化事件监听
        setListener();
        //初始化其他业务
        AppHomeExtKt.initSomething(this);
    }

    /**
     * 初始化默认样式，具体的实现交由子类实现
     */
    protected abstract void initDefaultStyle();

    /**
     * 设置事件监听
     */
    protected void setListener() {
    }

    /**
     * 清理音频播放相关的缓存
     */
    protected final void clearAudioPlayShare() {
        // commit() writes synchronously, so both preference files are already empty on disk by the
        // time finish() reaches super.finish().
        getSharedPreferences("Audio", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences(REPLAY_MARK_FLAG, MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Name of the second preferences file that clearAudioPlayShare empties.
     */
    protected final String REPLAY_MARK_FLAG = "REPLAY_MARK_FLAG";

    /**
     * 退出登录，清理登录状态并通知各模块刷新
     */
    void loginOutHandle() {
        // Local logout runs first, so that getUserInfo below and refreshJHUserInfo read the
        // logged-out state. That state takes refreshJHUserInfo's else branch, which clears the
        // cache and sends the logout broadcast.
        UserInfo.loginOut(this);
        WebBrowserCookie.clearCookie(this);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        TXImManager.getInstance().loginOut(null);
        refreshJHUserInfo();
        LoginStateReresh.refresh(userInfo, AppfacUserSDK.application);
        // A sticky post also reaches subscribers that register after this call.
        EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
    }

    /**
     * 根据当前登录状态同步缓存的用户信息
     */
    private void refreshJHUserInfo() {
        // When logged in, copies the profile into JHUserInfoManger field by field and refreshes
        // the toolbar. Otherwise it clears that cache, shows the logged-out toolbar and broadcasts
        // the "logout_receiver" action for other modules.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (userInfo.isLogin()) {
            JHUserInfoBean bean = new JHUserInfoBean();
            bean.setAvatar(userInfo.getAvatar());
            bean.setCmsAccessToken(userInfo.getCmsAccessToken());
            bean.setMobile(userInfo.getMobile());
            bean.setNickname(userInfo.getNickname());
            bean.setPlatform(userInfo.getPlatform());
            bean.setRedites(userInfo.getRedites());
            bean.setToken(userInfo.getToken());
            bean.setUserid(userInfo.getUserid());
            bean.setUsername(userInfo.getUsername());
            JHUserInfoManger.cacheUserInfo(this, bean);
            ToolBarIconUtilsKt.refreshLoginUI(userInfo);
        } else {
            ToolBarIconUtilsKt.noLoginUI();
            JHUserInfoManger.clearUserInfo(this);
            Intent intent = new Intent("logout_receiver");
            BroadCastManager.getInstance().sendBroadCast(this, intent);
        }
    }

    @Override
    public void finish() {
        clearAudioPlayShare();
        super.finish();
    }

    /**
     * 初始化控件
     * 注意：控件id应保持以下规定
     * <ul>
     *    <li>fragment容器id为：fragmentLayout</li>
     *    <li>tab容器id为：homeTableGuideGroup</li>
     *    <li>皮肤底图id为：skinFooterImage</li>
     * </ul>
     *  因为内部会通过此ID自行为容器添加内容
     */
    protected void initChildren() {
        // These views are looked up under mRootView, and fragmentLayout through the activity. The
        // layout must contain these ids, because later methods use the fields without null checks.
        homeTableGuideGroup = (LinearLayout) Utility.findViewById(mRootView, R.id.homeTableGuideGroup);
        skinFooterImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinFooterImage);
        fragmentLayout  = (FrameLayout) findViewById(R.id.fragmentLayout);
        homeTableContainer = Utility.findViewById(mRootView, R.id.homeTableContainer);
        homeBottomDivider = Utility.findViewById(mRootView, R.id.homeBottomDivider);
        hinderView = Utility.findViewById(mRootView, R.id.hinderView);
        // Sets a static hook on VideoPlayer that every player shares. needLogin reads login_play
        // each time it is called, so a config value loaded later still takes effect.
        VideoPlayer.playLoginCondition = new PlayLoginCondition() {
            @Override
            public boolean needLogin() {
                return AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1;//是否需要登录才可播放
            }
        };
    }

    @Override
    public void onPageSelected(int i) {
        //获取配置信息里二级导航的数量
        int size = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size();
        // With no navigates configured, selecting a tab does nothing.
        if (size == 0) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        // Hides every cached fragment and calls unChosoed on those that implement INaviateState
        // before the target is fetched. Only one fragment is visible afterwards.
        Set<Integer> integers = mSecondNavigateBuffer.keySet();
        //循环遍历所有的二级fragemnt，把他们全部隐藏
        for (Integer integer : integers) {
            Fragment secondFragment = mSecondNavigateBuffer.get(integer);
            if (secondFragment != null && secondFragment instanceof INaviateState) {
                ((INaviateState) secondFragment).unChosoed();
            }
            beginTransaction.hide(secondFragment);
        }
        // commitAllowingStateLoss lets this run after state has been saved, and
        // executePendingTransactions applies the hides at once, before the target fragment is
        // added or shown.
        beginTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size() == 0) return;
        // Creates and adds the fragment on first use, and also sets the activity title to the tab
        // name.
        Fragment fragment = getSecondNavaigateFragment(i);
        //TOP状态栏文本颜色，白色||黑色
        int system_bar_text_color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(i).getSystem_bar_text_color();
        if (system_bar_text_color == 1) {
            if (fragment instanceof NewUserCenterHomeFragment) {
                StatusBarUtil.setLightMode(this);
            }
            StatusBarUtil.setLightMode(this);
        } else {
            if (fragment instanceof NewUserCenterHomeFragment) {
                //如果是动态导航页（发现页面）采用默认的黑色
                StatusBarUtil.setLightMode(this);
            } else {
                StatusBarUtil.setDarkMode(this);
            }
        }
        pageIndex = i;
        //显示第二级fragment
        initSingleFragment(fragment);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }


    /**
     * Rebuilds the tab strip from moduleItems. A positive HOME_ARGS_BENXI_NAV_INDEX extra stops
     * the first tab from being pre-checked, leaving chooseDefaultTable to check the requested tab.
     */
    protected void loadTabels() {
        homeTableGuideGroup.removeAllViews();
        homeTableGuideGroup.setVisibility(View.VISIBLE);
        //加载底部导航按钮
        int benxi_index = getIntent().getIntExtra("HOME_ARGS_BENXI_NAV_INDEX", 0);
        List<HomeNavigateLinearV2> radioButtons = loadBottomNavItems(moduleItems, benxi_index > 0);
        // The listener index equals the view's position, which matches its index in moduleItems
        // and in navigates.
        for (int i = 0; i < radioButtons.size(); i++) {
            HomeNavigateLinearV2 navigateLinear = radioButtons.get(i);
            setRadionBtnListener(navigateLinear, i);
        }
        homeTableGuideGroup.invalidate();
        // The footer skin image is loaded only when the config has a non-empty footer. Otherwise
        // its visibility is left as it is.
        if (TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter())) {
            return;
        } else {
            skinFooterImage.setVisibility(View.VISIBLE);
            skinFooterImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter());
        }
    }

    /**
     * 底部导航
     * 此方法与{@link #initChildren()}紧密联系，代表的是导航组装后的容器{@link #homeTableGuideGroup}
     */
    private List<HomeNavigateLinearV2> loadBottomNavItems(List<ModuleItem> moduleItems, boolean isFromSbNavIndex) {
        // Creates at most five tabs, each with width 0, weight 1 and height dimen49, so they share
        // the width equally. Example: seven module items give five tabs, each one fifth wide. Each
        // tab gets flag true when first_navigate_style is 2, and its type is stored as a tag for
        // setRadionBtnListener.
        List<HomeNavigateLinearV2> homeNaviList = new ArrayList<>();
        for (int i = 0; i < moduleItems.size(); i++) {
            ModuleItem navModuleItem = moduleItems.get(i);
            if (i >= 5) {
                break;
            }
            HomeNavigateLinearV2 navigateLinear = new HomeNavigateLinearV2(this);
            int weight = 1;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dimen49));
            layoutParams.weight = weight;
            homeTableGuideGroup.addView(navigateLinear, layoutParams);
            boolean flag = false;
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).first_navigate_style == 2) {
                flag = true;
            }
            navigateLinear.initByModule(navModuleItem, flag);
            navigateLinear.setTag(R.id.tag_radio_ModuleItem_type, navModuleItem.type);
            homeNaviList.add(navigateLinear);

            // This runs before loadTabels attaches the checked-change listeners, so pre-checking
            // does not trigger onPageSelected. setRadionBtnListener handles the already-checked
            // tab on its own.
            if (i == 0 && !isFromSbNavIndex) {
                navigateLinear.setChecked(true);
            }
            //这里添加字体
            if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                Typeface jianxiTitleFont = AppDoSomething.doSomething.getJianxiTitleFont();
                if (jianxiTitleFont != null) {
                    navigateLinear.setTypeface(jianxiTitleFont);
                }
            }
        }
        return homeNaviList;
    }

    /**
     * 设置底部导航点击监听
     */
    protected void setRadionBtnListener(final View radioButtonX, final int index) {
        // The tag must hold the non-null type string set in loadBottomNavItems. Types 31, 40, 43
        // and 44 get a touch listener that opens another screen on release and returns true. That
        // consumes the release, so the view's own click and check handling does not receive it.
        String type = (String) radioButtonX.getTag(R.id.tag_radio_ModuleItem_type);
        final Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(index);
        if (type.equals("31") || "40".equals(type) || "43".equals(type) || "44".equals(type)) {
            radioButtonX.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Clears the selected state on every touch event these special tabs receive.
                    radioButtonX.setSelected(false);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (type.equals("31")) {
                            Intent intent = new Intent(HomeActivityBase.this, BaoLiaoActivity.class);
                            intent.putExtra("catalogId", AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivityBase.this).getNavigates().get(index).getId());
                            startActivity(intent);
                            return true;
                        } else if (type.equals("40")) {
                            // Type 40 needs a logged-in user. Without one, it starts the login
                            // flow instead of opening the screen.
                            if (UserInfo.isLogin(HomeActivityBase.this)) {
                                NeedToAskingPoliticsActivity.startActivity(HomeActivityBase.this, navigate.name, navigate.name, navigate.id, AppModuleUtils.getNavigateArgs(navigate));
                            } else {
                                LoginUtils.invokeLogin(HomeActivityBase.this);
                            }
                            return true;
                        } else if (type.equals("43")) {
                            // A value of 1 opens the object chooser. Any other value opens the
                            // consultation screen with no preset object.
                            if (navigate.is_select_politics_spider == 1) {
                                //选政办进入对象选择页
                                PoliticsObjectListActivity.startChoosePoliticsObject(HomeActivityBase.this, AppModuleUtils.getNavigateArgs(navigate), true);
                            } else {//否则进入需要咨询的政办单位列表
                                NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(HomeActivityBase.this, null, AppModuleUtils.getNavigateArgs(navigate));
                            }
                            return true;
                        } else if (type.equals("44")) {
                            Intent intent = new Intent(HomeActivityBase.this, VoiceHelper.class);
                            // Passes the image URL of the moduleItem at the same index as this
                            // tab.
                            intent.putExtra(Intent.ACTION_ATTACH_DATA, moduleItems.get(index).imgNormalUrl);
                            startActivity(intent);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        // One listener per tab, shared by the back-to-top setup below and the one that runs on
        // each later check.
        IScrollerRangeChangeListener iScrollerRangeChangeObserver = new ScrollRangeChangeListener(radioButtonX);

        // A tab that is already checked gets no checked-change event, so its back-to-top setup is
        // posted here. Posting delays it until the view's queued work has run.
        if(moduleItems.get(index).navigate.getIs_back_top()){
            if(radioButtonX instanceof Checkable){
                if(((Checkable) radioButtonX).isChecked()){
                    radioButtonX.post(new Runnable() {
                        @Override
                        public void run() {
                            initBottomNavScroll(radioButtonX, index, iScrollerRangeChangeObserver);
                        }
                    });
                }
            }
        }

        if (radioButtonX instanceof ICustomRadioButton) {
            ((ICustomRadioButton) radioButtonX).setOnCheckedChangeListener(new ICustomRadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ICustomRadioButton buttonView, boolean isChecked) {
                    // Runs on both check and uncheck: it sets the title to this tab's name and
                    // makes sure the fragment exists.
                    getSecondNavaigateFragment(index);
                    if (isChecked) {
                        // Closes any playing video before switching content.
                        MultiUtils.sendClosePlayerBrode(HomeActivityBase.this);
                        onPageSelected(index);

                        if(moduleItems.get(index).navigate.getIs_back_top()){
                            radioButtonX.post(new Runnable() {
                                @Override
                                public void run() {
                                    initBottomNavScroll(radioButtonX, index, iScrollerRangeChangeObserver);
                                }
                            });
                        }

                    } else {
                        //底部导航条取消选中的时候，清理掉点击监听
                        if (buttonView instanceof View) {
                            ((View) buttonView).setOnClickListener(null);
                        }

                    }

                }
            });
        }

    }

    /**
     * The fragment is fetched once and captured, so later taps scroll that same instance. If it
     * observes scroll ranges, the tab's listener is registered with it. This happens on every
     * re-check, and how repeated registrations are handled depends on the fragment.
     */
    public void initBottomNavScroll(View view, int index, IScrollerRangeChangeListener iScrollerRangeChangeObserver) {
        Fragment secondNavaigateFragment = getSecondNavaigateFragment(index);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = secondNavaigateFragment;
                if (fragment instanceof IListItemScroller) {
                    ((IListItemScroller) fragment).dispatchScroller();
                }
            }
        });
        if(secondNavaigateFragment instanceof IScrollerRangeChangeObserver){
            ((IScrollerRangeChangeObserver)secondNavaigateFragment).registerScrollerRangeChangeListener(iScrollerRangeChangeObserver);
        }
    }

    /**
     * Always returns an empty list. Its only effect is the default tab selection.
     */
    protected List<Fragment> initTableFragment(List<Navigate> navigates) {
        List<Fragment> fragments = new ArrayList<>();

        chooseDefaultTable();

        return fragments;
    }

    /**
     * Synchronized on the activity. The title is set for any valid index, even on a cache hit. An
     * index at or above the navigates size returns null.
     */
    protected synchronized Fragment getSecondNavaigateFragment(int index) {
        if (index > -1 && index < AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size()) {
            CharSequence tabName = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(index).getName();
            setTitle(tabName);
        }


        if (mSecondNavigateBuffer.containsKey(index) && mSecondNavigateBuffer.get(index) != null) {
            return mSecondNavigateBuffer.get(index);
        }

        List<Navigate> navigates = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates();
        if (index >= navigates.size()) {
            return null;
        }
        // A null result is neither cached nor added.
        Fragment fragment = AppModuleUtils.getNavigateFragment(navigates.get(index), index, this);
        if (fragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            // Applies earlier pending transactions first, so isAdded and getTag reflect them
            // before deciding whether to add.
            supportFragmentManager.executePendingTransactions();
            // The fragment is added only when it has no tag and is not already added, so a reused
            // instance is not added twice. Its tag becomes its toString value.
            if (TextUtils.isEmpty(fragment.getTag()) && !fragment.isAdded()) {
                beginTransaction.add(R.id.fragmentLayout, fragment, fragment.toString());
            }
            // The commit is asynchronous, so the fragment may not be attached yet when it is
            // returned. Callers show it afterwards through their own transaction.
            beginTransaction.commitAllowingStateLoss();
            mSecondNavigateBuffer.put(index, fragment);
            return mSecondNavigateBuffer.get(index);
        }
        return null;
    }

    /**
     * 设置默认导航，若启动参数指定了导航位置则直接定位到该导航
     */
    protected void chooseDefaultTable() {

        // If either flag extra is set, tries to select HOME_ARGS_BENXI_NAV_INDEX. This requires
        // loadTabels to have run and every tab to implement Checkable. Example with five tabs and
        // index 2: an unchecked tab is checked, and its listener calls onPageSelected(2). A tab
        // already checked gets onPageSelected(2) directly, because no change event fires. Index 7,
        // or an empty strip, falls back to page 0.
        boolean isBenxiType = getIntent().getBooleanExtra("HOME_ARGS_FROM_BENXI", false);
        boolean isSbNewOrStyle = getIntent().getBooleanExtra("HOME_ARGS_2RD", false);
        int sbBenXiNavIndex = getIntent().getIntExtra("HOME_ARGS_BENXI_NAV_INDEX", 0);
        Log.w("SBBENXI", "isFromSbBenXi:" + isBenxiType + " sbBenXiNavIndex:" + sbBenXiNavIndex);
        if (isBenxiType || isSbNewOrStyle) {
            if (homeTableGuideGroup.getChildCount() > 0  && sbBenXiNavIndex < homeTableGuideGroup.getChildCount() ) {
                Checkable checkable = (Checkable) homeTableGuideGroup.getChildAt(sbBenXiNavIndex);
                if (checkable != null) {
                    if (!checkable.isChecked()) {
                        checkable.setChecked(true);
                    } else {
                        onPageSelected(sbBenXiNavIndex);
                    }
                }
            } else {
                onPageSelected(0);
            }

        } else {
            onPageSelected(0);
        }
    }

    protected void initSingleFragment(Fragment fragment) {
        // A null fragment, from an unknown navigate or a failed creation, leaves the current
        // display unchanged.
        if(fragment == null){
            return;
        }
        fragmentLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only hidden fragments need show. A fragment added just now is visible by default, and
        // the commit is harmless when empty.
        if (fragment.isHidden()) {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

        if (fragment instanceof INaviateState) {
            ((INaviateState) fragment).choosed();
        }

    }

    /**
     * 更新底部列表某个菜单
     */

    protected final int updateTableFrameStyleLBSItem(CatalogItem catalogItem, Fragment willRemoveFragment, boolean isHidden) {
        // Finds the cache key of willRemoveFragment by identity and returns it. When isHidden is
        // true, only this lookup runs and no fragment or config changes.
        boolean isFind = false;
        //当前要移除的Fragment位置
        int index = -1;
        Fragment secondNavFragment = null;
        if (mSecondNavigateBuffer != null && mSecondNavigateBuffer.entrySet() != null) {
            //查找要移除的Fragment位置
            for (Map.Entry<Integer, Fragment> entry : mSecondNavigateBuffer.entrySet()) {
                secondNavFragment = entry.getValue();
                index = entry.getKey();
                //如果是要移除的Fragment
                if (willRemoveFragment == secondNavFragment) {
                    isFind = true;
                    break;
                }
            }
        }
        if (!isHidden) {
            //当前要移除的Fragment存在
            if (isFind && secondNavFragment != null) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                ((ViewGroup) secondNavFragment.getView()).removeView(willRemoveFragment.getView());
                beginTransaction.remove(secondNavFragment);
                beginTransaction.commitAllowingStateLoss();
                // Removes the fragment and executes the removal synchronously before dropping the
                // cache entry, so getSecondNavaigateFragment builds a new fragment for this index.
                supportFragmentManager.executePendingTransactions();
                mSecondNavigateBuffer.remove(index);
            }
            //更新对应的栏目样式
            Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(index);
            if (navigate == null) {
                navigate = new Navigate();
            }
            navigate.setLbsNavigateDataId(catalogItem.getLbsNavigateDataId());
            navigate.setId(catalogItem.getCatid());
            navigate.setCategory(catalogItem.getCatalog_type());
            navigate.setName(catalogItem.getCatname());
            navigate.setLbs_ide(catalogItem.getLbs_ide());
            navigate.setLbsItem(catalogItem.getLbsItem());
            navigate.setLbsItemList(catalogItem.getLbsItemList());
            //将栏目对象本身的两个字段赋值给底部列表
            navigate.setStyle(catalogItem.getCatalogStyle());
            navigate.setStyleOther(catalogItem.getStyleOther());
            navigate.setAfpAdCatalog(catalogItem.getAfpAdCatalog());

            AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().set(index, navigate);

            // Hides all remaining cached fragments, then creates and shows the rebuilt one for the
            // same index.
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Set<Integer> integers = mSecondNavigateBuffer.keySet();
            for (Integer integer : integers) {
                beginTransaction.hide(mSecondNavigateBuffer.get(integer));
            }
            beginTransaction.commitAllowingStateLoss();
            initSingleFragment(getSecondNavaigateFragment(index));
            //用于判断是否处理过新的框架
            LBSChooseListener.getInstance().hadHandle = true;
        }
        return index;
    }

    /**
     * Turns scroll-range flags from a fragment into a scroll of the tab view. Flag 1 or 0 is
     * checked first and scrolls back to the origin. Otherwise flag 2 scrolls down by the view's
     * own height. A view that is not a HomeNavigateLinearV2 makes every call a no-op.
     */
    public class ScrollRangeChangeListener implements IScrollerRangeChangeListener {
        private HomeNavigateLinearV2 homeNavigateLinear;
        public ScrollRangeChangeListener(View view) {
            if(view instanceof HomeNavigateLinearV2){
                homeNavigateLinear = (HomeNavigateLinearV2) view;
            }
        }

        @Override
        public void onScrollRangeChange(int flag) {
            if(HqyNavFragmentKt.hasFlag(flag, 1) || HqyNavFragmentKt.hasFlag(flag, 0)){
                if(homeNavigateLinear != null){
                    homeNavigateLinear.smoothScrollTo(0, 0);
                }
            }else if(HqyNavFragmentKt.hasFlag(flag, 2)){

                if(homeNavigateLinear != null){
                    homeNavigateLinear.smoothScrollTo(0, homeNavigateLinear.getHeight());
                }
            }
        }
    }

    /**
     * 是否 fitSystemWindow
     *
     * @return false
     */
    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getLayoutResID() {
        // This layout has to supply the ids that initChildren looks up.
        return R.layout.activity_home_base;
    }

    /**
     * 状态栏文字颜色是否使用默认值
     *
     * @return false
     */
    @Override
    public boolean getBarTextColorIsDefault() {
        return false;
    }

    /**
     * 状态栏色值的便捷接口
     *
     * @return 0
     */
    @Override
    public int getStatusBarColor() {
        return 0;
    }
}
