/*
 * Builds a bottom navigation bar as a radio group with one button per ModuleItem, styled from the
 * server config returned by AppFactoryGlobalConfig. loadTabels drives creation: for each item,
 * getTableItemHomeNavigateRadioBtn creates a button, sizes and colours it, and adds it to the
 * group, sometimes wrapped in a back-to-top container. setPersonCenterRadioBtn4TableStyle can
 * replace a slot with a member or "more" button. Two listeners set up by init tie children to the
 * group: one copies the group's internal child listener onto each added shell, and one forwards
 * every checked change to all shell children.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.widget.RadioButtonGroupX;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeNavigateRadioGroup extends RadioButtonGroupX {
    /**
     * Kept from the constructor so that every button created later and every config lookup uses
     * the same context.
     */
    protected Context context;

    public HomeNavigateRadioGroup(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Set before any child is added, so that each IRadioButtonShell child gets an id and the
        // group's internal listener as it is added.
        setOnHierarchyChangeListener(new HierarchyChangeListener());
        setOnCheckedChangeListener(checkedChangeListener);

    }

    public HomeNavigateRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Adds buttons in list order, passing each item's index as pos, and returns them in that same
     * order. An empty list adds nothing and returns an empty list. With noCheck false, only index
     * 0 starts checked.
     */
    public List<HomeNavigateRadioBtn> loadTabels(List<ModuleItem> navcolseList, boolean noCheck) {
        List<HomeNavigateRadioBtn> resultList = new ArrayList<>();
        for (int i = 0; i < navcolseList.size(); i++) {
            ModuleItem ci = navcolseList.get(i);
            HomeNavigateRadioBtn rbt = getTableItemHomeNavigateRadioBtn(ci, i);
            // The effect drawable and default state are set after the button has already been
            // added by getTableItemHomeNavigateRadioBtn.
            rbt.updateEffDrawable();
            rbt.setDefaultState(ci);
            // The item type is stored on the button under a resource-id key, so code holding only
            // the view can read which kind of tab it is.
            rbt.setTag(R.id.tag_radio_ModuleItem_type, ci.type);
            resultList.add(rbt);
            if (i == 0 && !noCheck) rbt.setChecked(true);
            // A remote unchecked image is loaded only when the item gives a non-empty normal-image
            // URL; otherwise the default state set above stays.
            if (!TextUtils.isEmpty(ci.imgNormalUrl)) rbt.loadUnCheckedImg(ci);

            rbt.setEllipsize(TextUtils.TruncateAt.END);
            String tenantIdTxt = getResources().getString(R.string.tenantid);
            // The custom title font is applied only when the tenantid string resource equals the
            // tenant_jiangxi string resource and AppDoSomething supplies a non-null font.
            if (tenantIdTxt.equals(getResources().getString(R.string.tenant_jiangxi))) {
                if (AppDoSomething.doSomething.getJianxiTitleFont() != null) {
                    Typeface typeface = AppDoSomething.doSomething.getJianxiTitleFont();
                    rbt.setTypeface(typeface);
                }
            }
        }
        invalidate();
        return resultList;
    }

    /**
     * Creates one tab button, adds it (or its wrapper) to this group, and returns the inner button
     * either way.
     */
    protected HomeNavigateRadioBtn getTableItemHomeNavigateRadioBtn(ModuleItem ci, int pos) {
        HomeNavigateRadioBtn rbt = new HomeNavigateRadioBtn(context);
        getResources().getDimensionPixelSize(R.dimen.home_bottom_btn_size);


        //向顶 代码
        HomeNavigateLinear parnet = null;
        // Checks ci.navigate for null here, as the colour lines below allow navigate to be null.
        if (ci.navigate != null && ci.navigate.getIs_back_top() && !TextUtils.isEmpty(ci.navigate.getBack_top_icon())) {
            // With back-to-top enabled and an icon given, the wrapper rather than the button
            // becomes the group's direct child.
            parnet = new HomeNavigateLinear(context);
            parnet.addRadioButtonX(rbt, ci.navigate.getBack_top_icon());
        }

        int radioBtnHeightPx = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height_);
        RadioGroup.LayoutParams params;
        // Every tab gets width 0 and weight 1, so the tabs split the row width equally. Big-icon
        // tabs use the dimen64 height instead of the normal tab height.
        if (ci.isBigIco) {
            int bigSize = getResources().getDimensionPixelSize(R.dimen.dimen64);
            params = new RadioGroup.LayoutParams(0, bigSize);
            params.weight = 1;

            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 1) {
                // For example, with bigSize 128 px and a bottom padding of 20 px, the background
                // is reset to 118 by 128.
                rbt.resetBgDrawable(bigSize - getPaddingBottom() / 2, bigSize);
            }
        } else {
            params = new RadioGroup.LayoutParams(0, radioBtnHeightPx);
            params.weight = 1;
        }
        params.gravity = Gravity.BOTTOM;
        rbt.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rbt.setSingleLine(true);
        // Colours come from the item's navigate data when it is present. Otherwise the fixed label
        // colour is used for unchecked and the app main colour for checked.
        rbt.uncheckedTextColor = ci.navigate != null ? Nav2ParserKt.parseUnSelectedTxtColor(ci.navigate, context) : getResources().getColor(R.color.home_bottom_label_color);
        rbt.checkedTextColor = ci.navigate != null ? Nav2ParserKt.parseSelectedTxtColor(ci.navigate, context) : AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        rbt.drawableType = 2;
        //文字模式
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 2) rbt.setText(ci.name);
        // Only style 2 shows the item name and sets the font size. Every other style is icon-only
        // and overrides the height chosen above, including for big icons.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).first_navigate_style == 2) {
            rbt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.home_bottom_navigate_fontsize));

        } else {
            //无文字模式
            int _top = context.getResources().getDimensionPixelOffset(R.dimen.dimen25);
            params.height = _top;
            // This reads the text size before it is set to zero. For a 42 px text size the top
            // margin is 21. Swapping these two steps would give a margin of 0.
            params.topMargin = (int) rbt.getTextSize() / 2;
            rbt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            rbt.isOnlyImg = true;
        }
        // Adding the wrapper fires the hierarchy listener for the wrapper, not for the button
        // inside it.
        if (null != parnet) {
            addView(parnet, params);
        } else {
            addView(rbt, params);
        }
        return rbt;
    }

    /**
     * Only frame values "1" and "8" build the member/"more" button; any other frame falls back to
     * a regular tab. The result also rewrites the item and the config's navigate entry at pos, so
     * pos must be a valid index into getNavigates().
     */
    protected HomeNavigateRadioBtn setPersonCenterRadioBtn4TableStyle(ModuleItem moduleItem, int pos) {
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame()) ||
                "8".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame())) {
            HomeNavigateRadioBtn rbtnMember = new HomeNavigateRadioBtn(context);
            // setTextSize(float) takes scaled pixels, so the pixel dimension is divided by density
            // to keep roughly the same size at the default font scale.
            rbtnMember.setTextSize((getResources().getDimensionPixelSize(R.dimen.home_bottom_navigate_fontsize) / getResources().getDisplayMetrics().density));
            getResources().getDimensionPixelSize(R.dimen.home_bottom_btn_size);
            int radioBtnHeightPx = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height_);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, radioBtnHeightPx);

            params.weight = 1;
            params.gravity = Gravity.BOTTOM;
            rbtnMember.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            rbtnMember.setSingleLine(true);
            rbtnMember.uncheckedTextColor = getResources().getColor(R.color.home_bottom_label_color);
            rbtnMember.checkedTextColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
            rbtnMember.drawableType = 2;
            String userCenterName = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMember().getName();
            if (TextUtils.isEmpty(userCenterName)) {
                userCenterName = context.getResources().getString(R.string.mine);
            }
            // When the member flag is positive, the tab shows the member name (falling back to
            // R.string.mine) and becomes type "13". Otherwise it shows R.string.more and becomes
            // type "more".
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_member() > 0) {
                rbtnMember.setText(userCenterName);
                moduleItem.type = "13";
                AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigates().get(pos).setCategory("13");
            } else {
                rbtnMember.setText(R.string.more);
                moduleItem.type = "more";
                AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigates().get(pos).setCategory("more");
            }
            rbtnMember.updateEffDrawable();
            setPersonalMoreDefaultDrawable(rbtnMember);
            addView(rbtnMember, params);
            // Icon 0 becomes the normal image and icon 1 the pressed image. A missing entry gives
            // an empty URL, so a one-icon list leaves imgPressUrl empty.
            List<String> icon = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMember().getIcon();
            moduleItem.imgNormalUrl = icon.size() > 0 ? icon.get(0) : "";
            moduleItem.imgPressUrl = icon.size() > 1 ? icon.get(1) : "";
            return rbtnMember;
        } else {
            return getTableItemHomeNavigateRadioBtn(moduleItem, pos);
        }
    }

    /**
     * Picks the built-in drawable to match the member-or-more choice made by the caller under the
     * same is_member test.
     */
    private void setPersonalMoreDefaultDrawable(HomeNavigateRadioBtn rbtnMember) {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getIs_member() > 0) {
            rbtnMember.setUserCenterDrawable();
        } else {
            rbtnMember.setMoreDrawable();
        }
    }

    /**
     * RadioGroup reports only the checked id, so each shell child receives it and can update
     * itself.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++) {
                View view = getChildAt(i);
                if (view instanceof IRadioButtonShell) {
                    IRadioButtonShell shell = (IRadioButtonShell) view;
                    shell.onCheckedChanged(group, checkedId);


                }
            }
        }
    };

    /**
     * The same listener instance stays attached for the group's lifetime, so the cached listener
     * field is read at most once successfully.
     */
    class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        public HierarchyChangeListener() {
        }

        CompoundButton.OnCheckedChangeListener listener;

        public void onChildViewAdded(View parent, View child) {
            if ((parent == HomeNavigateRadioGroup.this) && (child instanceof IRadioButtonShell)) {
                // RadioGroup tracks its checked child by id, so a child without an id is given a
                // generated one.
                if (child.getId() == View.NO_ID) {
                    child.setId(View.generateViewId());
                }
                getListener();
                if (listener != null) {
                    IRadioButtonShell rbtnShell = (IRadioButtonShell) child;
                    rbtnShell.setOnCheckedChangeWidgetListener(listener);
                }
            }
        }


        // Reads RadioGroup's private child listener via reflection
        private void getListener() {
            // Once found, the listener is cached. While it is still null, each add or remove
            // retries the lookup.
            if (listener != null) return;
            try {
                // The lookup is by class position, two superclasses above the runtime class. If
                // the field is not found or cannot be read, the stack trace is printed, listener
                // stays null, and added shells get no child listener.
                Field fld = HomeNavigateRadioGroup.this.getClass().getSuperclass().getSuperclass().getDeclaredField("mChildOnCheckedChangeListener");
                fld.setAccessible(true);
                listener = (CompoundButton.OnCheckedChangeListener) fld.get(HomeNavigateRadioGroup.this);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        public void onChildViewRemoved(View parent, View child) {
            // Detaching the listener stops a removed shell from reporting check changes to this
            // group.
            getListener();
            if (parent == HomeNavigateRadioGroup.this && child instanceof IRadioButtonShell) {
                IRadioButtonShell rbtnShell = (IRadioButtonShell) child;
                rbtnShell.setOnCheckedChangeWidgetListener(null);
            }
        }
    }

}
