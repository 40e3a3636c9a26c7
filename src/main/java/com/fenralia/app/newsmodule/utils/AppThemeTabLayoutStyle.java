/*
 * Styles tab strips from the server navigation settings returned by AppFactoryGlobalConfig: text
 * colours, indicator colour, spacing between tabs and title sizes. There is one set of methods for
 * the Material TabLayout and a parallel set for XTabLayout. For TabLayout, setTabLayoutStyle
 * applies colours, posts a margin pass that runs after layout, and then sizes titles either once
 * or through a selection listener that swaps bold and size as tabs change. For XTabLayout, spacing
 * becomes a transparent divider, and sizes and bold flags are written into the widget's private
 * fields by name through Reflect. The TabLayout paths reach into tab views by child index (tab
 * strip at child 0, title at child 1) or by private field name, so tabs must already be added when
 * these methods run.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;

import java.lang.reflect.Field;

public class AppThemeTabLayoutStyle {


    /**
     * Order matters. The tab mode and colours are set first. The margin pass is only posted, so it
     * runs after layout. The title sizing below runs at once, on the tabs already added.
     */
    public static void setTabLayoutStyle(Context context, TabLayout tabLayout, int tabMode) {
        tabLayout.setTabMode(tabMode);
        setTabLayoutColor(context, tabLayout);
        // A positive spacing value is scaled down. On an ad machine 10 becomes (int)(10 / 2.5) = 4
        // raw pixels; elsewhere it becomes dpToPx(3.33), about 3.33dp in pixels. Zero or a
        // negative value falls back to the btnmargin dimension, which is already in pixels.
        int itemMargin = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_spacing();
        if (itemMargin > 0) {
            if (Utility.isAdMachine(context)) {
                itemMargin = (int) (itemMargin / 2.50f);
            } else {
                itemMargin = Utility.dpToPx(context, itemMargin / 3.0f);
            }
        } else {
            itemMargin = context.getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
        }
        reflexTabLayoutMargin(tabLayout, itemMargin);
        // textSize is the unselected size in pixels. It keeps this dimension value unless the
        // tenant check below replaces it.
        float textSize = context.getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        // Selected and unselected tabs get separate sizes and bold only when navigate_show_size is
        // 1. Any other value gives every title the unselected size and no bold handling.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_size() == 1) {
            float beforeTextSize = context.getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_size() == 1) {
                // When the tenantid string equals the tenant_jiangxi string, both sizes become
                // 18dp in pixels, so selected and unselected tabs then differ only in bold.
                if (context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    beforeTextSize = Utility.dpToPx(context, 18);
                }
                if (context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    textSize = Utility.dpToPx(context, 18);
                }
            }
            setTabLayoutCheckUnCheckSize(tabLayout, beforeTextSize, textSize);
        } else {
            // No listener is added on this path, so later selection changes do not resize or
            // embolden titles. The cast chain expects the strip at child 0 and each tab to be a
            // LinearLayout with its title at child 1; any other hierarchy throws.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView mTitleView = (TextView) (((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i)).getChildAt(1));
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

    }

    /**
     * Colour rules. With no selected type configured, unselected text is light_black_color and
     * selected text is the tint colour. With a selected type, unselected text is light_black_color
     * unless the unselected type is "2" and its colour parses. Selected text is the parsed colour
     * for "3", the tint for "2", and otherwise the unselected colour, so the selected tab shows no
     * colour change.
     */
    public static void setTabLayoutColor(Context context, TabLayout tabLayout) {
        int mNormalTabColor = 0;//未选中颜色
        int mSelectedTabColor = 0;//选中颜色
        String tabtype = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_type();
        String current_frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
        if (TextUtils.isEmpty(tabtype)) {
            if (HomePageEntrance.isHomeActivityInstance(context) && "2".equals(current_frame)) {
                tabLayout.setTabTextColors(context.getResources().getColor(R.color.light_black_color), DefaultBgUtil.getTintColor(context));
            } else {
                if ("8".equals(current_frame)) {
                    mNormalTabColor = context.getResources().getColor(R.color.light_black_color);
                } else {
                    mNormalTabColor = context.getResources().getColor(R.color.light_black_color);
                }
                int tintColor = DefaultBgUtil.getTintColor(context);
                tabLayout.setTabTextColors(mNormalTabColor, tintColor);
            }
        } else {
            mNormalTabColor = context.getResources().getColor(R.color.light_black_color);//未选中颜色
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_unselected_type().equals("2")) {
                try {
                    // Color.parseColor throws on a malformed or missing string such as "#12", and
                    // the catch keeps light_black_color.
                    mNormalTabColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_unselected_color());
                } catch (Exception e) {
                    mNormalTabColor = context.getResources().getColor(R.color.light_black_color);
                }
            }
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_type().equals("3")) {
                try {
                    // If the selected colour fails to parse, it falls back to the unselected
                    // colour rather than the tint.
                    mSelectedTabColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_color());
                } catch (Exception e) {
                    mSelectedTabColor = mNormalTabColor;
                }
            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_type().equals("2")) {
                mSelectedTabColor = DefaultBgUtil.getTintColor(context);
            } else {
                mSelectedTabColor = mNormalTabColor;
            }
            tabLayout.setTabTextColors(mNormalTabColor, mSelectedTabColor);
        }
        // The colour string is only tested for emptiness; the indicator itself takes the int from
        // getUnderLineColor().
        final String color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_underline_color();
        int indicatorColor;
        // The indicator is shown only when navigate_show_underline is 1. With no colour string,
        // frames "2" and "8" get white and every other frame gets the tint. Any other underline
        // value keeps the indicator but paints it transparent.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_underline() == 1) {
            if (color != null && !color.equals("")) {//服务端控制颜色不为空
                indicatorColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getUnderLineColor();
            } else {
                //强制默认为主题色。
                if ("2".equals(current_frame)
                        || "8".equals(current_frame)) {
                    indicatorColor = Color.WHITE;
                } else {
                    indicatorColor = DefaultBgUtil.getTintColor(context);
                }
            }
            tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        } else {//透明底部线条
            tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        }


    }

    //利用反射，获取TabLayout/tabView/tabTextView, 并设置margin
    //注意：不能直接设置TabTextView的margin，因为利用反射只能拿到它的直接父布局。

    public static void reflexTabLayoutMargin(final TabLayout tabLayout, int margin) {
        //当未出现指定动画时，无法获取宽高，此时拿到的宽度是0，因此需要在动画开始后，再设置margin，可以利用post方式来实现
        tabLayout.post(new Runnable() {
            // This runs after the pending layout pass, so title widths are normally known. margin
            // is the pixel value captured when the method was called.
            @Override
            public void run() {
                try {
                    // Child 0 of the TabLayout is its tab strip, and each child of the strip is
                    // one tab view.
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View view = linearLayout.getChildAt(i);
                        Class<?> tabClass = view.getClass();
                        // Reads the tab view's private "textView" field. If that field is renamed
                        // or absent, the whole loop stops at the first tab and the margins are
                        // left as they are.
                        Field textViewFiled = tabClass.getDeclaredField("textView");
                        textViewFiled.setAccessible(true);
                        TextView textView = (TextView) textViewFiled.get(view);
                        // Padding is cleared and the tab width is set to the title's width, so
                        // each tab hugs its text and only the margins separate tabs.
                        view.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        // A width of 0 means the title has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, which gives the text's natural width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                        params.width = width;

                        // Only the first tab gets a start margin, taken from
                        // topcatalog_item_marginStart. Every tab, including the last, gets margin
                        // at its end.
                        params.setMarginStart(i == 0 ? tabLayout.getResources().getDimensionPixelSize(R.dimen.topcatalog_item_marginStart) : 0);
                        params.setMarginEnd(margin);
                        view.setLayoutParams(params);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The title is looked up by position, so the style only applies if child 1 of the tab view is
     * a TextView. beforeTextSize and textSize come from getDimension or dpToPx in pixels, so they
     * are applied in pixel units.
     */
    private static void setTabTitleStyle(TabLayout tabLayout, int position, boolean bold, float size) {
        TextView mTitleView = (TextView) (((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(position)).getChildAt(1));
        mTitleView.getPaint().setFakeBoldText(bold);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * beforeTextSize goes to the selected tab together with bold, and textSize goes to the others.
     * Each call registers another listener and none is removed, so repeated calls stack listeners
     * doing the same work.
     */
    public static void setTabLayoutCheckUnCheckSize(TabLayout tabLayout, float beforeTextSize, final float textSize) {
        // Tabs present now are sized here; later selection changes are resized by the listener.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // getSelectedTabPosition returns -1 when nothing is selected, and then every tab gets
            // the unselected style.
            boolean selected = i == tabLayout.getSelectedTabPosition();
            setTabTitleStyle(tabLayout, i, selected, selected ? beforeTextSize : textSize);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The previously selected tab is reverted by onTabUnselected, so at most one title
                // stays bold and large.
                setTabTitleStyle(tabLayout, tab.getPosition(), true, beforeTextSize);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTitleStyle(tabLayout, tab.getPosition(), false, textSize);
            }

            // Reselecting the current tab leaves its style unchanged.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 导航条格式2
     * @param context
     * @param tabLayout
     * @param tabMode
     */
    public static void setTabLayoutStyle(Context context, XTabLayout tabLayout, int tabMode) {
        // Colours are applied, then the gap is set as a divider, then private fields are written
        // by name through Reflect. "xTabTextSelectedBold" true and "xTabTextBold" false make only
        // the selected title bold.
        tabLayout.setTabMode(tabMode);
        setTabLayoutColor(context, tabLayout);
        setTabLayoutGap(context, tabLayout);
        Reflect reflect = Reflect.on(tabLayout);
        reflect.set("xTabTextSelectedBold", true);
        reflect.set("xTabTextBold", false);
        // Both sizes start from dimensions in pixels, and the same tenant override to 18dp applies
        // when navigate_show_size is 1.
        float textSize = context.getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        float beforeTextSize = context.getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_size() == 1) {

            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_size() == 1) {
                if (context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    beforeTextSize = Utility.dpToPx(context, 18);
                }
                if (context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    textSize = Utility.dpToPx(context, 18);
                }
            }
            // mTabSelectedTextSize is written only when navigate_show_size is 1. Otherwise the
            // widget keeps its own selected size, while mTabTextSize below is always written.
            reflect.set("mTabSelectedTextSize", beforeTextSize);
        }
        reflect.set("mTabTextSize", textSize);

    }

    public static void setTabLayoutGap(Context context, XTabLayout tabLayout) {
        // The same scaling applies as in the TabLayout overload. For example, 9 on a non-ad
        // machine becomes dpToPx(3.0).
        int itemMargin = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_spacing();
        if (itemMargin > 0) {
            if (Utility.isAdMachine(context)) {
                itemMargin = (int) (itemMargin / 2.50f);
            } else {
                itemMargin = Utility.dpToPx(context, itemMargin / 3.0f);
            }
        } else {
            itemMargin = context.getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
        }

        // Half the computed gap becomes the divider width, with height 0, painted transparent, so
        // it only adds empty space between tabs. An odd gap such as 7 gives 3.
        tabLayout.setDividerSize(itemMargin / 2, 0);
        tabLayout.setDividerColor(Color.TRANSPARENT);
        tabLayout.setDividerGravity(1);
    }


    /**
     * The same colour and indicator rules as the TabLayout overload, applied through the
     * XTabLayout setters.
     */
    public static void setTabLayoutColor(Context context, XTabLayout tabLayout) {
        int mNormalTabColor = 0;//未选中颜色
        int mSelectedTabColor = 0;//选中颜色
        String tabtype = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_type();
        String current_frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
        if (TextUtils.isEmpty(tabtype)) {
            if (HomePageEntrance.isHomeActivityInstance(context) && "2".equals(current_frame)) {
                tabLayout.setTabTextColors(context.getResources().getColor(R.color.light_black_color), DefaultBgUtil.getTintColor(context));
            } else {
                if ("8".equals(current_frame)) {
                    mNormalTabColor = context.getResources().getColor(R.color.light_black_color);
                } else {
                    mNormalTabColor = context.getResources().getColor(R.color.light_black_color);
                }
                int tintColor = DefaultBgUtil.getTintColor(context);
                tabLayout.setTabTextColors(mNormalTabColor, tintColor);
            }
        } else {
            mNormalTabColor = context.getResources().getColor(R.color.light_black_color);//未选中颜色
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_unselected_type().equals("2")) {
                try {
                    mNormalTabColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_unselected_color());
                } catch (Exception e) {
                    mNormalTabColor = context.getResources().getColor(R.color.light_black_color);
                }
            }
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_type().equals("3")) {
                try {
                    mSelectedTabColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_color());
                } catch (Exception e) {
                    mSelectedTabColor = mNormalTabColor;
                }
            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_selected_type().equals("2")) {
                mSelectedTabColor = DefaultBgUtil.getTintColor(context);
            } else {
                mSelectedTabColor = mNormalTabColor;
            }
            tabLayout.setTabTextColors(mNormalTabColor, mSelectedTabColor);
        }
        final String color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_underline_color();
        int indicatorColor;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_underline() == 1) {
            if (color != null && !color.equals("")) {//服务端控制颜色不为空
                indicatorColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getUnderLineColor();
            } else {
                //强制默认为主题色。
                if ("2".equals(current_frame)
                        || "8".equals(current_frame)) {
                    indicatorColor = Color.WHITE;
                } else {
                    indicatorColor = DefaultBgUtil.getTintColor(context);
                }
            }
            tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        } else {//透明底部线条
            tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        }


    }

    /**
     * Sizes, bold flags and spacing follow setTabLayoutStyle for XTabLayout. Colours come from
     * setLiveTabLayoutColor, so the server's colour and underline settings are not read here.
     */
    public static void setLiveTabLayoutStyle(Context context, XTabLayout xTabLayout, int tabMode) {
        xTabLayout.setTabMode(tabMode);
        setLiveTabLayoutColor(context, xTabLayout);
        setTabLayoutGap(context, xTabLayout);
        Reflect reflect = Reflect.on(xTabLayout);
        reflect.set("xTabTextSelectedBold", true);
        reflect.set("xTabTextBold", false);
        float textSize = context.getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        float beforeTextSize = context.getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_size() == 1) {

            if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getNavigate_show_size() == 1) {
                if (context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    beforeTextSize = Utility.dpToPx(context, 18);
                }
                if (context.getResources().getString(R.string.tenantid).equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    textSize = Utility.dpToPx(context, 18);
                }
            }
            reflect.set("mTabSelectedTextSize", beforeTextSize);
        }
        reflect.set("mTabTextSize", textSize);

    }

    /**
     * The colours are fixed and independent of the server settings: light_black_color for
     * unselected text, and the tint for selected text and the indicator.
     */
    public static void setLiveTabLayoutColor(Context mActivity, XTabLayout tabs) {
        int mNormalTabColor = mActivity.getResources().getColor(R.color.light_black_color);

        int tintColor = DefaultBgUtil.getTintColor(mActivity);
        tabs.setTabTextColors(mNormalTabColor, tintColor);
        tabs.setTabTextColors(mNormalTabColor, tintColor);
        tabs.setSelectedTabIndicatorColor(tintColor);
    }

    /**
     * Unselected text uses zimeit2_tab_title_color; selected text and the indicator use the tint.
     */
    public static void setLanmeLor2TabLayoutColor(Context mActivity, XTabLayout tabs) {
        int tintColor = DefaultBgUtil.getTintColor(mActivity);
        tabs.setTabTextColors(mActivity.getResources().getColor(R.color.zimeit2_tab_title_color), tintColor);
        tabs.setSelectedTabIndicatorColor(tintColor);
    }

    /**
     * 设置TabLayout子控件 TextView最大行数
     * @param tabLayout
     */
    public static void setTabLayoutItemMaxLine(final XTabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs after the pending layout pass, so the tab views exist. Both the
                    // tab's stored "mDefaultMaxLines" and its current "mTextView" are limited to
                    // one line. Any failure is caught and dropped, leaving the remaining tabs
                    // untouched.
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View view = linearLayout.getChildAt(i);
                        Reflect reflect = Reflect.on(view);
                        reflect.set("mDefaultMaxLines", 1);

                        TextView textView = reflect.get("mTextView");
                        textView.setMaxLines(1);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

        });
    }

    //利用反射，获取TabLayout/tabView/tabTextView, 并设置margin
    //注意：不能直接设置TabTextView的margin，因为利用反射只能拿到它的直接父布局。

    public static void reflexTabLayoutMargin(final XTabLayout tabLayout, int margin) {
        //当未出现指定动画时，无法获取宽高，此时拿到的宽度是0，因此需要在动画开始后，再设置margin，可以利用post方式来实现
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This works like the TabLayout variant but reads the "mTextView" field and
                    // leaves tab widths and padding-derived widths unchanged. Only padding and
                    // margins are altered.
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View view = linearLayout.getChildAt(i);
                        Class<?> tabClass = view.getClass();
                        Field textViewFiled = tabClass.getDeclaredField("mTextView");
                        textViewFiled.setAccessible(true);
                        TextView textView = (TextView) textViewFiled.get(view);
                        view.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

                        params.setMarginStart(0);
                        params.setMarginEnd(0);

                        // Only the first tab gets the start margin, and every tab gets margin
                        // pixels at its end.
                        params.setMarginStart(i == 0 ? tabLayout.getResources().getDimensionPixelSize(R.dimen.topcatalog_item_marginStart) : 0);
                        params.setMarginEnd(margin);
                        view.setLayoutParams(params);


                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //利用反射，获取TabLayout/tabView/tabTextView, 并设置文字的padding
    public static void reflexTabLayoutItemPadding(XTabLayout tabLayout, final int start, final int end) {

        // Pre-draw runs after layout and before drawing. The listener removes itself first, so the
        // padding is applied once even if the observer fires again.
        tabLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 只执行一次
                tabLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View view = linearLayout.getChildAt(i);
                        Class<?> tabClass = view.getClass();
                        Field textViewFiled = tabClass.getDeclaredField("mTextView");
                        textViewFiled.setAccessible(true);
                        TextView textView = (TextView) textViewFiled.get(view);
                        // Relative padding puts start and end on the mirrored sides in
                        // right-to-left layouts. Vertical padding is forced to 0.
                        textView.setPaddingRelative(start, 0, end, 0);

                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });

    }
}
