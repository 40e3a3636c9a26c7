/*
 * Shows a row of catalog tabs over a ViewPager of child content fragments, with an EditColumnView
 * that lets the user change the shown channels and a header styled from the server config.
 * initView binds the views and styles the header, then after a 500 ms delay calls initTableView
 * and setTabLayoutData, which build the tab fragments from the edit view's shown items. onChange
 * rebuilds the same fragment and title lists when channels are edited. A LoginBroadcast registered
 * in onCreate and unregistered in onDestroy swaps the header avatar and menu button on sign-in and
 * sign-out. Hidden state and chosen state are passed down to the child pages.
 */
package com.fenralia.app.newsmodule.fragment.newslist;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.assembly.views.EditColumnView;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.NetImageViewOld;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.nav2.interfaces.ISecondFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS;
import com.fenralia.app.newsmodule.utils.AppThemeTabLayoutStyle;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.IUserInfo;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives login changes, clicks on the expand container, channel edits and selections from the
 * edit view, and the chosen or unchosen state of second-level navigation.
 */
public class TableCatalogItemsFragment extends TableCatalogItemsFragmentBase<CatalogItem> implements LoginBroadcast.UserInfoChanged
        , View.OnClickListener, EditColumnView.OnChangeListener, EditColumnView.OnChannelSelectLisener, ISecondFragment {

    protected ImageButtonX menuBtnTab;
    protected View menuBtnContainer;
    /**
     * Copy of the channels the edit view currently shows. setTabLayoutData replaces it, onChange
     * refills it, onClick hands it back to the edit view, and updateChildItemFragment renames
     * entries in it by page index.
     */
    protected List<CatalogItem> mShowMenuData;
    EditColumnView mEditColumnView;
    /**
     * Set in initTableView from the server config and decides whether the expand container is
     * shown.
     */
    boolean openNavigateEdit;
    //展开按钮
    ImageView expand_Btn;
    //选择编辑框
    RelativeLayout mShowEdit;
    NetImageView skinHeaderBgImage;
    CircularImageViewX userIcon;
    LoginBroadcast loginBroadcast;
    /**
     * Fragments handed to the adapter, in the same order as the adapter's titleList; onChange
     * clears and rebuilds it.
     */
    List<Fragment> list = new ArrayList<>();
    /**
     * Set in onChange to true when the edited channel list has no more entries than the previous
     * one.
     */
    boolean isLengthChangeLess = true;
    View loadingLayout;
    boolean isAdd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoginBroad();
    }

    /**
     * Requires an attached activity, because the receiver is registered on it; onDestroy must
     * unregister the same instance. Sign-in and sign-out intents come back through userInfoChanged
     * to userSignIn and userSignOut.
     */
    protected void initLoginBroad() {
        loginBroadcast = new LoginBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignIn");
        intentFilter.addAction("SignOut");
        getActivity().registerReceiver(loginBroadcast, intentFilter);
        loginBroadcast.userInfoChanged = this;
    }

    @Override
    protected void initTableView() {
        // Binds the edit view to the current navigate id and navigateItems. setTabLayoutData reads
        // getShowData from this view, so this method has to run first, as the delayed runnable in
        // initView does.
        super.initTableView();
        mEditColumnView = (EditColumnView) findViewById(R.id.editcolumnview);
        if (mNavigate != null) mEditColumnView.setCataLogId(mNavigate.getId());
        mEditColumnView.setData(navigateItems);
        mEditColumnView.setOnChangeListener(this);
        mEditColumnView.setOnChannelSelectLisener(this);

        mShowEdit = (RelativeLayout) findViewById(R.id.expand_container_taps);
        loadingLayout = findViewById(R.id.loadingLayout);
        // Editing is turned on only when the otherFunction block exists and navigate_edit is
        // positive; a value of 0 or a missing block hides the expand container.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getNavigate_edit() > 0) {
            openNavigateEdit = true;
        } else {
            openNavigateEdit = false;
        }
        if (!openNavigateEdit) {
            mShowEdit.setVisibility(View.GONE);
        } else {
            mShowEdit.setVisibility(View.VISIBLE);
            mShowEdit.setOnClickListener(this);
            String iconStyle = getActivity().getResources().getString(R.string.navigate_editi_iconstyle);
            // Only the style string "1" swaps in the add icon; any other value keeps the image set
            // in the layout.
            boolean isAddIcon = "1".equals(iconStyle);
            expand_Btn = (ImageView) Utility.findViewById(mRootView, R.id.expand_Btn);
            if (isAddIcon) {
                expand_Btn.setImageResource(R.drawable.taps_add_norm);
            }
        }
    }

    @Override
    public void initView() {
        //头部背景图
        skinHeaderBgImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinHeaderBgImage);
        // The avatar view may be absent from the layout, so it is configured only when found.
        userIcon = (CircularImageViewX) Utility.findViewById(mRootView, R.id.userIcon);
        if (userIcon != null) {
            userIcon.checkFilesuffix = false;
            userIcon.defaultBackGroundColor = 0;
            userIcon.defaultRes = R.drawable.new_user_logo_login;
            // A successful load switches the avatar to FIT_XY; a failed load changes nothing and
            // keeps the default image.
            userIcon.completeListener = new NetImageViewOld.ImgLoadingComplete() {
                @Override
                public void onComplete() {
                    userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void loadFailed() {
                }
            };
        }
        menuBtnTab = (ImageButtonX) Utility.findViewById(mRootView, R.id.menuBtnTab);
        menuBtnContainer = Utility.findViewById(mRootView, R.id.menuBtnContainerappfac);
        // The menu container starts hidden; setTopCatalogElementChilds shows it again for frames
        // "8" and "2" on the home activity.
        if (menuBtnContainer != null)
            menuBtnContainer.setVisibility(View.GONE);

        mContentViewPager = (ViewPager) Utility.findViewById(mRootView, R.id.mContentViewPager);
        //xtablayout
        mCatalogItemContainer = (XTabLayout) mRootView.findViewById(R.id.mCatalogItemContainer);
        topContainer = mRootView.findViewById(R.id.topContainer);
        getArgs();
        setListener();
        // Needs menuBtnTab, menuBtnContainer, topContainer and skinHeaderBgImage bound above,
        // because it styles them straight away.
        setTopCatalogElementChilds();
        // The tab data is built only after a 500 ms delay. Until the runnable runs,
        // mEditColumnView and mShowMenuData are unset, so onClick, onChange and
        // updateChildItemFragment depend on it having run first. The loading layout is hidden only
        // after the tabs are built.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTableView();
                setTabLayoutData();
                loadingLayout.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void onPageSelected(int position) {
        // Hands the swiped page index to the base class's choosedIndexNavigate.
        choosedIndexNavigate(position);
    }

    @Override
    protected void setTabLayoutData() {
        // Copies the edit view's shown items, then builds one fragment per item. Items with no
        // fragment are skipped, and their titles are skipped with them, so the adapter's fragments
        // and titles stay aligned. For example, with items A, B and C where B yields no fragment,
        // the adapter gets [A, C] and titles [A, C], while mShowMenuData keeps all three. The
        // adapter is set up only if at least one fragment exists, and any exception is logged
        // rather than thrown.
        List<CatalogItem> catalogItemList = mEditColumnView.getShowData();
        mShowMenuData = new ArrayList<>();
        mShowMenuData.addAll(catalogItemList);
        List<IAdapterTitle> datas = new ArrayList<>();
        for (int i = 0; mShowMenuData != null && i < mShowMenuData.size(); i++) {
            Fragment fragment = getViewContentFragment(mShowMenuData.get(i));
            if (fragment != null) {
                list.add(fragment);
                datas.add(mShowMenuData.get(i));
            }
        }
        try {
            if (list.size() > 0) {
                setCatalogItemContentList(getChildFragmentManager(), list);
                // contentFragmentAdapter is created or refreshed by the call above, so titles can
                // be assigned only after it.
                contentFragmentAdapter.titleList = datas;
                AppThemeTabLayoutStyle.setTabLayoutStyle(getActivity(), mCatalogItemContainer, 0);
                // Linked last, so the tabs are built from the adapter after its titles are set.
                mCatalogItemContainer.setupWithViewPager(mContentViewPager);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem position) {
        RadioButtonX radioButton = super.createRadioButtonItem(position);
        radioButton.setText(position.getCatname());
        int checkedc;
        int unError = 0;
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
        if (TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type())) {
            if (HomePageEntrance.isHomeActivityInstance(getActivity()) && "2".equals(frame)) {
                int color = getResources().getColor(R.color.light_black_color);
                radioButton.setTextColor(color);
                radioButton.uncheckedTextColor = color;
                // A malformed server color falls back to the unchecked color, as in the
                // configured-type branch.
                try {
                    checkedc = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                } catch (Exception ex) {
                    checkedc = color;
                }
                radioButton.checkedTextColor = checkedc;
            } else {
                if ("8".equals(frame)) {
                    int color = getResources().getColor(R.color.light_black_color);
                    radioButton.setTextColor(color);
                    radioButton.uncheckedTextColor = color;
                    try {
                        checkedc = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                    } catch (Exception ex) {
                        checkedc = color;
                    }
                    radioButton.checkedTextColor = checkedc;
                } else {
                    int color = getResources().getColor(R.color.light_black_color);
                    radioButton.setTextColor(color);
                    radioButton.uncheckedTextColor = color;
                    try {
                        checkedc = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                    } catch (Exception ex) {
                        checkedc = color;
                    }
                    radioButton.checkedTextColor = checkedc;
                }
            }
        } else {
            //未选中字体
            if ("2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_type())) {
                // A bad unselected color string falls back to light_black_color instead of
                // throwing, and a missing type field also uses light_black_color.
                try {
                    // Only unselected type "2" reads a custom unselected color; every other type
                    // uses light_black_color.
                    unError = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_color());
                } catch (Exception ex) {
                    unError = getResources().getColor(R.color.light_black_color);
                }
            } else {
                unError = getResources().getColor(R.color.light_black_color);
            }
            radioButton.setTextColor(unError);
            radioButton.uncheckedTextColor = unError;
            // Falls back to the unselected color when no selected color applies
            checkedc = unError;
            //选中字体
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("3")) {
                try {
                    checkedc = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_color());
                } catch (Exception ignored) {
                }
            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("2")) {
                checkedc = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            }
            //已选中字体
            radioButton.checkedTextColor = checkedc;
        }
        radioButton.setTag(1);
        return radioButton;
    }

    /**
     * 设置底部图片
     *
     * @param menuBtnRbt
     * @param index
     */
    protected final void tintAndAddBottom(RadioButtonX menuBtnRbt, int index) {
        if (menuBtnRbt != null) {
            BitmapDrawable checkedDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
            Bitmap zoomBitmap = null;
            zoomBitmap = BitmapUtil.zoomBitmap(checkedDrawable.getBitmap(), index, checkedDrawable.getBitmap().getHeight());
            checkedDrawable = new BitmapDrawable(getResources(),
                    zoomBitmap);
            BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(),
                    zoomBitmap);
            menuBtnRbt.checkedDrawable = checkedDrawable;
            menuBtnRbt.uncheckedDrawable = uncheckedDrawable;
            menuBtnRbt.updateEffDrawable();
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            String color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline_color();
            // A null or empty underline color counts as unset.
            if (color == null || color.equals("")) {
                if ("2".equals(frame) || "8".equals(frame)) {
                    menuBtnRbt.setTint(-1, 0);
                } else {
                    menuBtnRbt.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
                }
            } else {
                menuBtnRbt.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getUnderLineColor(), 0);
            }
        }
    }

    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX btn, int index) {
        // Returns the subclass below, which also changes the tab's text weight and size on each
        // check change.
        return new RadioButtonCheckeChangedListenerX(btn, index);
    }

    protected class RadioButtonCheckeChangedListenerX extends RadioButtonCheckeChangedListener {
        public RadioButtonCheckeChangedListenerX(RadioButtonX radioButtonX, int number) {
            super(radioButtonX, number);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            super.onCheckedChanged(compoundButton, checked);
            String tenantid = getResources().getString(R.string.tenantid);
            if (checked) {
                if (HomePageEntrance.isHomeActivityInstance(getActivity())) {
                    String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        radioButtonX.getPaint().setFakeBoldText(true);
                        if (tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                            radioButtonX.setTextSize(18);
                        } else {
                            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                        }
                    }
                } else {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        radioButtonX.getPaint().setFakeBoldText(true);
                        if (tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                            radioButtonX.setTextSize(18);
                        } else {
                            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                        }
                    }
                }
            } else {
                radioButtonX.getPaint().setFakeBoldText(false);
                if (tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                    radioButtonX.setTextSize(18);
                } else {
                    radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the edit view only if it is not already on screen. It passes the current channels
        // and lastSelectIndex so the editor starts at the page in view, then plays the show
        // animation.
        if (v.getId() == R.id.expand_container_taps) {
            if (!mEditColumnView.isShown()) {
                mEditColumnView.setVisibility(View.VISIBLE);
                mEditColumnView.setCurrShowData(mShowMenuData);
                mEditColumnView.currPage(lastSelectIndex);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.edit_nav_show);
                mEditColumnView.startAnimation(animation);
            }
        }
    }

    @Override
    public void onChange(List<CatalogItem> list) {
        if (list == null) {
            return;
        } else {
            // The size comparison has to happen before mShowMenuData is overwritten on the next
            // line.
            isLengthChangeLess = list.size() <= mShowMenuData.size();
            mShowMenuData.clear();
            mShowMenuData.addAll(list);
            // The fragment list is rebuilt from scratch, so items for which getViewContentFragment
            // returns null are skipped, and their titles with them.
            this.list.clear();
            List<IAdapterTitle> catalogItemList = new ArrayList<>();
            for (int i = 0; mShowMenuData != null && i < mShowMenuData.size(); i++) {
                Fragment fragment = getViewContentFragment(mShowMenuData.get(i));
                if (fragment != null) {
                    this.list.add(fragment);
                    catalogItemList.add(mShowMenuData.get(i));
                }
            }
            AppThemeTabLayoutStyle.setTabLayoutStyle(getActivity(), mCatalogItemContainer, 0);
            setCatalogItemContentList(getChildFragmentManager(), this.list);
            contentFragmentAdapter.titleList = catalogItemList;
            mCatalogItemContainer.setupWithViewPager(mContentViewPager);
            // The old selection is checked against the new channel count. For example, if page 5
            // was selected and the list shrinks to 4 items, the selection resets to 0; if page 2
            // was selected, it stays on 2.
            if (lastSelectIndex >= mShowMenuData.size()) {
                lastSelectIndex = 0;
                mContentViewPager.setCurrentItem(lastSelectIndex);
            } else {
                mContentViewPager.setCurrentItem(lastSelectIndex);
            }
            // Selects the tab explicitly, because setupWithViewPager above rebuilt the tabs.
            mCatalogItemContainer.getTabAt(lastSelectIndex).select();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

    @Override
    public Fragment getViewContentFragment(CatalogItem menu) {
        // Can return null for an item; the callers skip such items and add no tab for them.
        return AppModuleUtils.getViewContentFragment(getActivity(), menu);
    }

    @Override
    public void userSignIn(IUserInfo userInfo) {
        // Does nothing unless the member system is on. Only the home activity with frame "2"
        // changes the header: it shows the avatar, resets it to the default image, loads the
        // user's avatar, and hides the menu button.
        if (!getIsMember()) {
            return;
        }
        if (HomePageEntrance.isHomeActivityInstance(getActivity()) && "2".equals(getFrame()) && !"8".equals(getFrame())) {
            userIcon.setVisibility(View.VISIBLE);
            userIcon.setDefaultRes();
            userIcon.load(userInfo.getAvatar());
            menuBtnTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void userSignOut(Intent intent) {
        // Undoes userSignIn under the same member check: on the home activity with frame "2", it
        // hides the avatar and shows the menu button again.
        if (!getIsMember()) {
            return;
        }
        if (HomePageEntrance.isHomeActivityInstance(getActivity()) && "2".equals(getFrame())) {
            userIcon.setVisibility(View.GONE);
            menuBtnTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取首页样式
     *
     * @return
     */
    String getFrame() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
    }

    /**
     * 是否开启用户系统
     *
     * @return
     */
    boolean getIsMember() {
        // The member system counts as on only when is_member is positive.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in initLoginBroad and clears its callback, so later
        // broadcasts no longer reach this fragment.
        super.onDestroy();
        if (loginBroadcast != null) {
            getActivity().unregisterReceiver(loginBroadcast);
            loginBroadcast.userInfoChanged = null;
        }
    }

    @Override
    public void onSelect(int position) {
        lastSelectIndex = position;
        try {
            mCatalogItemContainer.getTabAt(lastSelectIndex).select();
            mContentViewPager.setCurrentItem(lastSelectIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    protected void setTopCatalogElementChilds() {
        // Styles the header only on the home activity; anywhere else it just gets
        // light_white_color. For frames "8" and "2", a non-empty header URL is loaded into the
        // background image. Frame "8" turns the menu button into a search button tinted with
        // top_color and colors the header with the main color. Frame "2" colors the header with
        // the server color, makes the container open the left menu, and for members shows a person
        // icon and sends the current login status.
        String topcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getTop_color();
        if (HomePageEntrance.isHomeActivityInstance(getActivity())) {
            if ("8".equals(getFrame()) || "2".equals(getFrame())) {
                //设置背景图片
                if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader()) && skinHeaderBgImage != null) {
                    skinHeaderBgImage.setVisibility(View.VISIBLE);
                    skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader());
                }
            }
            if ("8".equals(getFrame())) {
                menuBtnTab.normalImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtnTab.pressImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtnTab.setVisibility(View.VISIBLE);
                menuBtnTab.updateEffDrawable();
                // top_color is parsed only if it contains "#". For example, "#FF0000" tints the
                // button, while "red" is skipped even though parseColor would accept it.
                if (!TextUtils.isEmpty(topcolor) && topcolor.contains("#")) {
                    int color = Color.parseColor(topcolor);
                    menuBtnTab.setTint(color, color);
                }
                menuBtnContainer.setVisibility(View.VISIBLE);
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSearch();
                    }
                });
                int i = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                topContainer.setBackgroundColor(i);
            } else if ("2".equals(getFrame())) {
                menuBtnContainer.setVisibility(View.VISIBLE);
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
                    String color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor();
                    int i = Color.parseColor(color);
                    topContainer.setBackgroundColor(i);
                }
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开左侧菜单
                        Intent openMenuIntent = new Intent();
                        openMenuIntent.setAction("OpenLeftMenu");
                        // The left-menu request goes out as a local broadcast with action
                        // "OpenLeftMenu", so whatever registered for that action opens the menu.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(openMenuIntent);
                    }
                });
                if (getIsMember()) {
                    menuBtnTab.normalImg = getActivity().getResources().getDrawable(R.drawable.person_normal);
                    menuBtnTab.pressImg = getActivity().getResources().getDrawable(R.drawable.person_press);
                    menuBtnTab.updateEffDrawable();
                    if (!TextUtils.isEmpty(topcolor) && topcolor.contains("#")) {
                        int color1 = Color.parseColor(topcolor);
                        menuBtnTab.setTint(color1, color1);
                    }
                    //发送用户广播信息
                    LoginBroadcast.sendLoginStatusBorad(UserInfo.getUserInfo(getActivity()), getActivity(), true);
                }
            }
        } else {
            int color = getResources().getColor(R.color.light_white_color);
            topContainer.setBackgroundColor(color);
        }
    }

    private void gotoSearch() {
        // Resolves the search activity by class name string inside this app's package.
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.fenralia.app.appfactory.activity.search.SearchActivity");
        getActivity().startActivity(intent);
    }

    protected void setCatalogItemContentList(FragmentManager manager, List<Fragment> fragmentArrayList) {
        // With only one page, the expand button is hidden, and so are the tab bar and header
        // unless this is frame "9" on the home activity. With more pages, the tab bar is shown.
        if (fragmentArrayList.size() == 1) {
            mRootView.findViewById(R.id.expand_container_taps).setVisibility(View.GONE);
            if (!"9".equals(getFrame()) || !HomePageEntrance.isHomeActivityInstance(getActivity())) {
                mCatalogItemContainer.setVisibility(View.GONE);
                topContainer.setVisibility(View.GONE);
            }
        } else {
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }
        // Frame "9" on the home activity colors the header with the main color, hides the expand
        // button, and connects the search and user-center buttons.
        if ("9".equals(getFrame()) && HomePageEntrance.isHomeActivityInstance(getActivity())) {
            int i = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            topContainer.setBackgroundColor(i);
            mRootView.findViewById(R.id.expand_container_taps).setVisibility(View.GONE);
            mRootView.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSearch();
                }
            });
            mRootView.findViewById(R.id.userCenter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtils.intoProfile(getActivity(), 119);
                }
            });
        }
        // The cast works because both callers pass the list field, which is an ArrayList.
        super.setCatalogItemContentList(manager, (ArrayList<Fragment>) fragmentArrayList);
        if (contentFragmentAdapter != null) {
            // Set on every call, because the base class may have created a new adapter.
            contentFragmentAdapter.needDestory = false;
        }
    }

    @Override
    public void updateChildItemFragment(CatalogItem menu, Fragment fragment, boolean isHiddenByItem) {
        if (contentFragmentAdapter != null && contentFragmentAdapter.getList().contains(fragment)) {
            int index = contentFragmentAdapter.getList().indexOf(fragment);
            if (contentFragmentAdapter.titleList != null) {
                // An index outside the titles is left alone, and so is the matching menu entry.
                if (index < contentFragmentAdapter.titleList.size()) {
                    contentFragmentAdapter.titleList.set(index, menu);
                    if (index < mShowMenuData.size() && mShowMenuData.get(index) != null) {
                        mShowMenuData.get(index).setCatname(menu.getCatname());
                        mEditColumnView.updateChannelItem(menu, index);
                        mCatalogItemContainer.setScrollPosition(index, 0f, true);
                    }
                }
            }
            if (isHiddenByItem || LBSChooseListener.getInstance().hadHandle) {
                return;
            }
            LBSChooseListener.getInstance().hadHandle = true;
            Fragment f = AppModuleUtils.getViewContentFragment(getActivity(), menu);
            if (f != null) {
                contentFragmentAdapter.setItem(index, f);
            }
        } else {
            //不是本身对像，继续向下传递更新
            if (fragment.getParentFragment() instanceof IHammerNavigate4LBS) {
                if (!isHiddenByItem && !LBSChooseListener.getInstance().hadHandle) {
                    LBSChooseListener.getInstance().hadHandle = true;
                    Fragment f = AppModuleUtils.getViewContentFragment(getActivity(), menu);
                    if (f != null) {
                        ((IHammerNavigate4LBS) fragment.getParentFragment()).replaceLBSFragment(menu, fragment, f);
                    }
                }
            }
        }
    }


    @Override
    public void choosed() {
        // Records the chosen state and passes it only to the page now in view, and only if the
        // pager index lies within the adapter count.
        isChoosed = true;
        if (contentFragmentAdapter != null && mContentViewPager != null && contentFragmentAdapter.getCount() > 0 && mContentViewPager.getCurrentItem() < contentFragmentAdapter.getCount()) {
            Fragment f = contentFragmentAdapter.getItem(mContentViewPager.getCurrentItem());
            if (f != null && f instanceof INaviateState) {
                ((INaviateState) f).choosed();
            }
        }
    }

    @Override
    public void unChosoed() {
        // Mirrors choosed: clears the flag and tells only the page in view that it is no longer
        // chosen.
        isChoosed = false;
        if (contentFragmentAdapter != null && mContentViewPager != null && contentFragmentAdapter.getCount() > 0 && mContentViewPager.getCurrentItem() < contentFragmentAdapter.getCount()) {
            Fragment f = contentFragmentAdapter.getItem(mContentViewPager.getCurrentItem());
            if (f != null && f instanceof INaviateState) {
                ((INaviateState) f).unChosoed();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (contentFragmentAdapter != null && contentFragmentAdapter.getList() != null) {
            for (int i = 0; i < contentFragmentAdapter.getList().size(); i++) {
                Fragment childAt = contentFragmentAdapter.getItem(i);
                if (childAt != null) {
                    if (hidden) {
                        childAt.onHiddenChanged(hidden);
                    } else {
                        if (i == mContentViewPager.getCurrentItem()) {
                            childAt.onHiddenChanged(hidden);
                        } else {
                            childAt.onHiddenChanged(!hidden);
                        }
                    }
                }
            }
        }
    }


}
