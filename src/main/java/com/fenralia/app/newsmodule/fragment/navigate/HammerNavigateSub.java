/*
 * Shows the child catalog items of the catalog in its arguments as a horizontal row of radio
 * buttons and hosts the content fragment of the checked item below them. initArgs reads the
 * catalog and its style settings. showContent is started from onResume, or by a delayed check
 * after choosed. It sets the background, drops any old child fragment and builds the buttons in
 * addItems. Checking a button swaps the child fragment through changedThirdNavigate, and the
 * choosed, unChosoed and onHiddenChanged calls are forwarded to that child. The attached and
 * checkInited flags stop those two entry points from building the content a second time.
 */
package com.fenralia.app.newsmodule.fragment.navigate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.project.shanshipin.bean.OnVideoPause;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.RadioButton4ThirdNavigate;
import com.fenralia.app.assembly.widget.RadioGroupX;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.view.XThirdContainer;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HammerNavigateSub extends HqyNavFragment implements INaviateState, IHammerNavigate4LBS, RadioGroupX.LayoutComplete {
    /**
     * Stays null when the catalog has no children; the addItems loop then adds no buttons.
     */
    List<CatalogItem> childNavigates;
    FragmentManager fragmentManager;

    Fragment currentFragment;
    HorizontalScrollView ourScrollView;
    RadioGroupX innerRadioGroup;
    FrameLayout bottomFragment;
    View mViewLine;
    /**
     * Index into childNavigates of the checked button, set by each button's listener and used by
     * replaceLBSFragment.
     */
    int currentIndex = 0;
    CatalogItem catalogItem;
    protected String navigate_show_selected_color;
    protected int navigate_show_selected_type;
    protected String navigate_show_unselected_color;
    protected String background_color;
    protected int navigate_show_unselected_type;
    /**
     * These three constants are compared with the three_navigate_type value copied into
     * currentMode.
     */
    final int Mode_Text = 1;
    final int Mode_Img = 2;
    final int Mode_Rect = 3;
    protected int spacing;
    protected int navigateHeight;
    /**
     * Stays in text mode when the catalog carries no three_navigate settings.
     */
    int currentMode = Mode_Text;
    XThirdContainer thirdContainer;
    /**
     * Both flags are set together in showContent; onResume tests attached and the delayed check in
     * choosed tests checkInited.
     */
    boolean attached = false;
    boolean checkInited = false;
    /**
     * Holds the unselected text color of the last button styled in setNavigateStyle, and
     * fullScreenSize mixes it into the border color.
     */
    int checkedColor;
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_third_navigate;
    }

    @Override
    public void initView() {
        thirdContainer = findViewById(R.id.thirdContainer);
        innerRadioGroup = findViewById(R.id.innerRadioGroup);
        innerRadioGroup.setLayoutComplete(this);
        ourScrollView = findViewById(R.id.ourScrollView);
        mViewLine = findViewById(R.id.mViewLine);
        bottomFragment = findViewById(R.id.bottomFragment);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Reads the same "catalog" key that onSaveInstanceState writes, so a recreated fragment
        // gets its catalog back.
        Bundle bundle = getFragmentArguments();
        catalogItem = bundle.getParcelable("catalog");
        if (catalogItem != null && catalogItem.getCatalogItems() != null && catalogItem.getCatalogItems().size() > 0) {
            childNavigates = catalogItem.getCatalogItems();
        }
        // Style settings are parsed only when there are children to show, otherwise the defaults
        // that addItems fills in are used.
        if (childNavigates != null && childNavigates.size() > 0) {
            parseGrandChildNavigateStyle(catalogItem);
        }
        fragmentManager = getChildFragmentManager();
    }

    /**
     * Both colors start from the app's server config color. An unselected type of 2 replaces the
     * unselected color. A selected type of 1 copies the unselected color, and a type of 3 uses the
     * selected entry's own color. Example: server color "#FF0000", unselected type 2 with
     * "#333333", selected type 1: both colors end as "#333333", because the unselected entry is
     * read first.
     */
    protected void parseGrandChildNavigateStyle(CatalogItem catalogItem) {
        if (catalogItem.getNavigate() != null &&
                catalogItem.getNavigate().getThree_navigate() != null) {
            navigateHeight = catalogItem.getNavigate().getThree_navigate().getHeight();
            currentMode = catalogItem.getNavigate().getThree_navigate().getThree_navigate_type();
            background_color = catalogItem.getNavigate().getThree_navigate().getBackground_color();

            spacing = catalogItem.getNavigate().getThree_navigate().getNavigate_show_spacing();

            navigate_show_unselected_color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor();
            navigate_show_selected_color = navigate_show_unselected_color;

            if (catalogItem.getNavigate().getThree_navigate().getNavigate_show_unselected() != null) {
                navigate_show_unselected_type = catalogItem.getNavigate().getThree_navigate().getNavigate_show_unselected().getType();
                if (navigate_show_unselected_type == 2) {
                    navigate_show_unselected_color = catalogItem.getNavigate().getThree_navigate().getNavigate_show_unselected().getColor();
                }
            }

            if (catalogItem.getNavigate().getThree_navigate().getNavigate_show_selected() != null) {
                navigate_show_selected_type = catalogItem.getNavigate().getThree_navigate().getNavigate_show_selected().getType();
                if (navigate_show_selected_type == 1) {
                    navigate_show_selected_color = navigate_show_unselected_color;
                } else if (navigate_show_selected_type == 3) {
                    navigate_show_selected_color = catalogItem.getNavigate().getThree_navigate().getNavigate_show_selected().getColor();
                }
            }
        }
    }

    @Override
    protected void initOther() {
        super.initOther();
    }

    @Override
    public void choosed() {
        if (currentFragment != null && currentFragment instanceof INaviateState) {
            ((INaviateState) currentFragment).choosed();
        }
        // If the content was not built yet, it is built 500 ms later. The flag is tested again
        // inside the runnable so that a build done by onResume in the meantime is not repeated.
        if (getActivity() != null && !checkInited) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!checkInited) {
                        showContent();
                    }
                }
            },500);
        }
    }

    @Override
    public void unChosoed() {
        if (currentFragment != null && currentFragment instanceof INaviateState) {
            ((INaviateState) currentFragment).unChosoed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child fragment is not a direct member of the activity's manager, so it is told about
        // the hide state by hand.
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Swaps in a content fragment and catalog supplied by the caller at the checked index, and
     * does nothing when no child fragment is shown yet. The removal is committed at once before a
     * fresh transaction adds the new fragment. Any exception is printed and swallowed, which can
     * leave the swap half done.
     */
    @Override
    public void replaceLBSFragment(CatalogItem userCatalog, Fragment catalogFragment, Fragment
            contentFragment) {
        if (currentFragment != null) {
            try {
                fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (currentFragment != null) {
                    fragmentTransaction.remove(currentFragment).commitNowAllowingStateLoss();
                }
                fragmentManager.executePendingTransactions();
                fragmentTransaction = fragmentManager.beginTransaction();
                currentFragment = contentFragment;
                fragmentTransaction.replace(R.id.bottomFragment, currentFragment).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                // Guards the list write, since the checked index can lie past the end of
                // childNavigates.
                if (currentIndex < childNavigates.size()) {
                    childNavigates.set(currentIndex, userCatalog);
                }
                // Only text mode relabels the checked button with the new catalog name.
                if (currentMode == Mode_Text) {
                    ((RadioButton) innerRadioGroup.getChildAt(currentIndex)).setText(userCatalog.getCatname());
                }
                if (currentFragment instanceof INaviateState) {
                    ((INaviateState) currentFragment).choosed();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void addItems() {
        FrameLayout.LayoutParams layoutParams;
        // A spacing of zero falls back to the dimen20 resource.
        if (spacing == 0) {
            spacing = getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen20);
        } else {
            if (Utility.isAdMachine(getActivity())) {

            }
        }
        // A height of zero falls back to dimen40. Otherwise, on devices where Utility.isAdMachine
        // is false, the server value is divided by three and treated as dp. Example: 120 becomes
        // 40 dp, then converted to pixels.
        if (navigateHeight == 0) {
            navigateHeight = getResources().getDimensionPixelSize(R.dimen.dimen40);
        } else {
            if (!Utility.isAdMachine(getActivity())) { // 适配用dp单位
                float height = navigateHeight / 3.0f;
                navigateHeight = Utility.dpToPx(getActivity(), height);
            }
        }

        // Text mode fixes the button row at dimen40 and takes the padding off the content area.
        if (currentMode == Mode_Text) {
            bottomFragment.setPadding(0, 0, 0, 0);
            layoutParams = (FrameLayout.LayoutParams) innerRadioGroup.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen40);
            innerRadioGroup.setLayoutParams(layoutParams);
        }

        for (int i = 0; childNavigates != null && i < childNavigates.size(); i++) {
            RadioGroup.LayoutParams params = null;
            if (currentMode == Mode_Rect) {
                // Rect mode shows no more than navigate_num buttons. Example: navigate_num 3 with
                // 5 children leaves the loop after the third button.
                if (i + 1 > catalogItem.getNavigate().getThree_navigate().getNavigate_num()) {
                    break;
                }
                params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen32));
            } else {
                params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            }
            RadioButton4ThirdNavigate radioButton = new RadioButton4ThirdNavigate(getActivity());
            params.gravity = Gravity.CENTER;
            CatalogItem catalogItem = childNavigates.get(i);
            // A transparent button drawable hides the radio circle, so only the text or images
            // show.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (currentMode == Mode_Text || currentMode == Mode_Rect) {
                // A lone tab gets no side padding. The field itself is changed, so later passes
                // also see zero.
                if (childNavigates.size() == 1) {
                    spacing = 0;
                }
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize));
                radioButton.setText(catalogItem.getCatname());
                if (currentMode == Mode_Rect) {
                    mViewLine.setVisibility(View.GONE);
                    int padding=getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen22);
                    radioButton.setPaddingRelative(padding, 0, padding, 0);
                } else {
                    radioButton.setPaddingRelative(spacing, 0, spacing, 0);
                }
            } else if (currentMode == Mode_Img) {
                mViewLine.setVisibility(View.GONE);
                // first icon is the normal state, second the checked state
                String noralSrc = "";
                String selectSrc = "";

                if (catalogItem.getIcon() != null && catalogItem.getIcon().size() > 0) {
                    noralSrc = catalogItem.getIcon().get(0);
                }

                if (catalogItem.getIcon() != null && catalogItem.getIcon().size() > 1) {
                    selectSrc = catalogItem.getIcon().get(1);
                }

                // The index is handed to the button for its image loading.
                radioButton.index = i;

                // Both states use the same server width and height, scaled by setNoralUrl against
                // navigateHeight.
                int[] noralSize = new int[]{catalogItem.getIcon_width(), catalogItem.getIcon_height()};
                int[] selectSize = new int[]{catalogItem.getIcon_width(), catalogItem.getIcon_height()};
                ImageSize imageSize = radioButton.setNoralUrl(noralSrc, noralSize,
                        navigateHeight);
                radioButton.setCheckedUrl(selectSrc, selectSize,
                        navigateHeight);
                // The button is sized to the scaled image, and the width to height ratio is passed
                // on for the placeholder.
                params.width = imageSize.getWidth();
                params.height = imageSize.getHeight();
                radioButton.initDefault(AppFactoryGlobalConfig.getDefaultImagLoadBackground(),
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                        params.width / (params.height * 1.0f));
                radioButton.setMinWidth(params.width);
                radioButton.setMinHeight(params.height);
            }
            radioButton.setSingleLine(true);
            // Colors and rect backgrounds are applied after the text or images are set, and then
            // the button refreshes its drawables.
            setNavigateStyle(radioButton);
            radioButton.updateEffDrawable();
            final int idx = i;
            // Reacts only to a button becoming checked, so the unchecked call fired for the old
            // button by the group does not reload content.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked) {
                        currentIndex = idx;
                        changedThirdNavigate(idx);
                    }
                }
            });
            // The button is added to the group before it is checked so that the group keeps the
            // choice exclusive. The listener is already set, so checking the first button loads
            // the content for index 0.
            innerRadioGroup.addView(radioButton, params);
            if (i == 0) {
                radioButton.setChecked(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the content on the first resume only when this tab was already chosen or sits at
        // navigate index 0; other tabs wait for choosed.
        if (!attached && (hadChoosed || navigateIndex == 0)) {
            showContent();
        }
    }

    private void showContent() {
        // Without an activity nothing is built and the flags stay false, so a later resume or
        // choosed can try again.
        if (getActivity() == null) return;
        mViewLine.setVisibility(View.VISIBLE);
        thirdContainer.setVisibility(View.VISIBLE);
        attached = true;
        checkInited = true;
        setNavigateBgColor();
        // The old child fragment is dropped before addItems checks the first button and creates a
        // new one.
        removeOld();
        addItems();
    }

    /**
     * Compares the activity's class name against the home activity list, and gives false when
     * detached.
     */
    private boolean isHomeActivityInstance() {
        if (getActivity() != null) {
            String name = getActivity().getClass().getName();
            return HomePageEntrance.HomeActivityClasses.contains(name);
        }
        return false;
    }

    /**
     * An unselected color that is missing or cannot be parsed falls back to light_black_color. A
     * bad selected color keeps the unselected value, because textColor still holds it when the
     * second parse fails.
     */
    protected void setNavigateStyle(RadioButton4ThirdNavigate radioButton) {
        int textColor = Color.BLACK;
        try {
            textColor = Color.parseColor(navigate_show_unselected_color);
        } catch (Exception ex) {
            textColor = getResources().getColor(R.color.light_black_color);
        }
        radioButton.setTextColor(textColor);
        radioButton.uncheckedTextColor = textColor;
        try {
            textColor = Color.parseColor(navigate_show_selected_color);
        } catch (Exception ex) {

        }
        radioButton.checkedTextColor = textColor;
        checkedColor=radioButton.uncheckedTextColor;
        // Rect mode tints its checked and unchecked rect drawables with the two text colors as
        // written here.
        if (currentMode == Mode_Rect) {
            radioButton.checkedBgDrawable = Utility.tintDrawable(radioButton.uncheckedTextColor, ContextCompat.getDrawable(getActivity(), R.drawable.third_nav_checked_rect));
            radioButton.uncheckedBgDrawable = Utility.tintDrawable(radioButton.checkedTextColor, ContextCompat.getDrawable(getActivity(), R.drawable.third_nav_unchecked_rect));
        }
    }

    /**
     * Creates the content fragment for the item at the index through AppModuleUtils and puts it in
     * bottomFragment. Pending transactions are run right away so the new fragment exists before
     * choosed is forwarded to it. Exceptions are printed and swallowed.
     */
    protected void changedThirdNavigate(int i) {
        try {
            fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.remove(currentFragment).commitNowAllowingStateLoss();
            }
            currentFragment = AppModuleUtils.getViewContentFragment(getActivity(), childNavigates.get(i));
            fragmentTransaction.replace(R.id.bottomFragment, currentFragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            if (currentFragment instanceof INaviateState) {
                ((INaviateState) currentFragment).choosed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the catalog under the key initArgs reads lets the style and children come back
        // after the fragment is recreated.
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Runs before super so the child fragment manager can still be used to remove the content.
        removeOld();
        super.onDestroy();
    }

    /**
     * Removes the current child fragment with state loss allowed, so it also works after the state
     * is saved. The reference is cleared even when there is no activity or the removal fails.
     */
    protected void removeOld() {
        if (getActivity() != null && currentFragment != null) {
            try {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                if (currentFragment != null) {
                    fragmentTransaction.remove(currentFragment).commitAllowingStateLoss();
                }

                getChildFragmentManager().executePendingTransactions();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        currentFragment = null;
    }

    /**
     * A missing or unparsable background color falls back to white.
     */
    public final void setNavigateBgColor() {
        int bgColor;
        try {
            bgColor = Color.parseColor(background_color);
        } catch (Exception ex) {
            bgColor = getResources().getColor(R.color.white);
        }
        setNavigateBgColor(bgColor);
    }

    public final void setNavigateBgColor(int color) {
        ourScrollView.setBackgroundColor(color);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the root view with this fragment so code holding the view can reach it.
        view.setTag(R.id.thirdNavTag, this);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }
    boolean isContainsShanshiping=false;
    boolean handled=false;
    @Override
    public void fullScreenSize(boolean fullScreen) {
        // Runs only once, and only in rect mode. The border is the checked color mixed with the
        // value from Utility.getTransParent(0.2f). Outside full screen the radio group draws that
        // border itself with a dimen45 radius; in full screen the scroll view gets a rounded
        // stroke drawable instead.
        if(currentMode==Mode_Rect && !handled){
            handled=true;
            thirdContainer.setNeedClip(fullScreen);
            thirdContainer.postInvalidate();
            int borderLay=Utility.getTransParent(0.2f);
            int borderColor=Utility.mergeColor(checkedColor,borderLay);
            ShapeDrawable shapeDrawable = DefaultBgUtil.generateRoundStrokeShapeDrawable(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen45), getActivity().getResources().getDimension(R.dimen.dimen1), borderColor);
            if(!fullScreen){
                innerRadioGroup.color=borderColor;
                innerRadioGroup.needDraw=true;
                innerRadioGroup.radius=getActivity().getResources().getDimensionPixelSize(R.dimen.dimen45);
                innerRadioGroup.postInvalidate();
            }else{
                ourScrollView.setBackground(shapeDrawable);
            }
        }
    }

    @Override
    public void onPause() {
        // Posts an OnVideoPause event on the default EventBus before the base pause runs, when the
        // flag is set.
        if(isContainsShanshiping){
            EventBus.getDefault().post(new OnVideoPause());
        }
        super.onPause();
    }
}
