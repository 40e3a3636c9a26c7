/*
 * A text view that shows a numeric badge. It reformats integer text, abbreviating large values
 * with a unit suffix, and hides itself for null or "0" text. Its layout params are kept as
 * FrameLayout params, so gravity and margins can be read and written. setTargetView overlays it on
 * another view and wraps that view in a new FrameLayout when its parent isn't one. The count
 * helpers parse the displayed text back into a number.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

import java.text.DecimalFormat;

public class BadgeView extends TextView{
    /**
     * When true, setText hides the badge for null text and for "0".
     */
    private  boolean mHideOnNull = true;
    public View container;

    public BadgeView(Context context) {
        this(context, (AttributeSet)null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        ViewGroup.LayoutParams lps = this.getLayoutParams();
        // This keeps valid every later cast to FrameLayout.LayoutParams in the gravity and margin
        // methods; a view built without params gets wrap-content ones here.
        if(!(lps instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams flps = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8388613);
            this.setLayoutParams(flps);
        }

        this.setTextColor(-1);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        // The dimension is in pixels but setTextSize takes sp, so it is divided by density and
        // rounded; e.g. 16 px at density 2.0 gives 8.5.
        this.setTextSize(getResources().getDimensionPixelSize(R.dimen.dime_eight) / getResources().getDisplayMetrics().density + 0.5f);
        this.setPaddingRelative(this.dip2Px(5.0F), this.dip2Px(1.0F), this.dip2Px(5.0F),  this.dip2Px(1.0F));
        setBgColor();
        this.setGravity(17);
        this.setHideOnNull(true);
        // A count of 0 makes the badge start invisible.
        this.setBadgeCount(0);
    }

    public void setBgColor(){
         setBgColor(Color.parseColor("#d3321b"));
    }

    public void setBgColor(int color) {
        this.setBackground(8f, color);
    }

    public void setBackground(float dps, int backgroundColor) {
        float corners = this.dip2Px(dps);
        // The eight values give an x and a y radius for each of the four corners, with no inner
        // cutout.
        RoundRectShape rectShape = new RoundRectShape(new float[]{corners, corners, corners, corners, corners, corners, corners, corners}, null, null);
        ShapeDrawable bgd = new ShapeDrawable(rectShape);
        bgd.getPaint().setColor(backgroundColor);
        this.setBackgroundDrawable(bgd);
    }

    public boolean isHideOnNull() {
        return this.mHideOnNull;
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.mHideOnNull = hideOnNull;
        // Re-applies the current text so visibility follows the new setting immediately.
        this.setText(this.getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            // Only whole-integer text is reformatted; text that fails to parse, including null,
            // passes through unchanged.
            text = formatStrValue(Integer.parseInt(text.toString()));
        } catch (Exception e) {
        }
        super.setText(text, type);
        // INVISIBLE rather than GONE, so the hidden badge keeps its space in the layout.
        if(this.isHideOnNull() && (text == null || text.toString().equalsIgnoreCase("0"))) {
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    public String formatStrValue(int numValue) {
        String resultValue = null;
        int targetNumValue = getResources().getInteger(R.integer.tenthousands_commentnum);//达到该值即以万为单位显示
        String tenthousandsCh = getResources().getString(R.string.tenthousands);
        String tenthousandsEn = getResources().getString(R.string.thousands_en);
        DecimalFormat df = new DecimalFormat("#.#");//显示的精确度
        // If the threshold resource were 10000, 12345 would become 1.2345, formatted with at most
        // one decimal as "1.2" plus the suffix; values below the threshold print as plain digits.
        if (numValue >= targetNumValue){
            double a = (double)numValue / (1.0D * (double)targetNumValue);
            resultValue = df.format(a) + tenthousandsCh;
        } else if (numValue >= 0)
            resultValue = numValue + "";
        // A negative number leaves the result null, which setText shows as empty text and hides.
        return resultValue;
    }


    public void setBadgeCount(long count) {
        this.setText(String.valueOf(count));
    }

    public Integer getBadgeCount() {
        if(this.getText() == null)
            return null;

        String text = this.getText().toString();
        // Returns null for text that isn't a plain integer, such as an abbreviated value with its
        // suffix.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams)this.getLayoutParams();
        lps.gravity = gravity;
        this.setLayoutParams(lps);
    }

    public int getBadgeGravity() {
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams)this.getLayoutParams();
        return lps.gravity;
    }


    public void setBadgeMargin(int margin) {
        this.setBadgeMargin(margin, margin, margin, margin);
    }

    public void setBadgeMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams)this.getLayoutParams();
        lps.setMarginStart(dip2Px((float)leftMargin));
        lps.topMargin = dip2Px((float)topMargin);
        lps.setMarginEnd(dip2Px((float)rightMargin));
        lps.bottomMargin = dip2Px((float)bottomMargin);
        this.setLayoutParams(lps);
    }

    public int[] getBadgeMargin() {
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams)this.getLayoutParams();
        return new int[]{lps.getMarginStart(), lps.topMargin, lps.getMarginEnd(), lps.bottomMargin};
    }


    public void incrementBadgeCount(int increment) {
        Integer count = this.getBadgeCount();
        // When the shown text doesn't parse, the count restarts from the increment itself.
        if(count == null) {
            this.setBadgeCount(increment);
        } else {
            this.setBadgeCount(count.intValue() + increment);
        }

    }

    public void decrementBadgeCount(int decrement) {
        this.incrementBadgeCount(-decrement);
    }

    public void setTargetView(TabWidget target, int tabIndex) {
        View tabView = target.getChildTabViewAt(tabIndex);
        this.setTargetView(tabView);
    }

    public void setTargetView(View target) {
        // Detaches from any earlier parent first, so the badge sits on at most one target; a null
        // target leaves it detached.
        if(this.getParent() != null) {
            ((ViewGroup)this.getParent()).removeView(this);
        }

        if(target == null) {
            return;
        }

        // A FrameLayout parent can hold the badge directly as a later sibling, drawn over the
        // target.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            // Otherwise the target is replaced, at its own index and with its own params, by a new
            // FrameLayout. That container holds the target at full size, with the badge added last
            // so it draws on top.
            ViewGroup parentVG = (ViewGroup) target.getParent();
            int index = parentVG.indexOfChild(target);
            parentVG.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(this.getContext());
            ViewGroup.LayoutParams parentLP = target.getLayoutParams();
            badgeContainer.setLayoutParams(parentLP);
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentVG.addView(badgeContainer, index, parentLP);
            badgeContainer.addView(target);
            badgeContainer.addView(this);
            // container is assigned only in this wrapping case.
            container = badgeContainer;
        } else if(target.getParent() == null) {
            // With no parent there is nowhere to attach, so the badge just stays detached.
            Log.e(this.getClass().getSimpleName(), "ParentView is needed");
        }

    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private int dip2Px(float dip) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 5 dp at density 2.75 is
        // 13.75 + 0.5 = 14.25, giving 14.
        return (int)(dip * scale + 0.5F);
    }
}
