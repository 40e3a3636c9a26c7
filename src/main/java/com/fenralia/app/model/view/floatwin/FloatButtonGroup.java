/*
 * Shows a floating button group configured from a "pendant" JSON object given to setData. In group
 * mode (widget 20001) a toggle button expands the container's width and slides child icons outward
 * with margin-end animations, and the close button reverses both. In any other mode, a tap
 * forwards the first element to OpenItemComponent. The state shared by all of this is isShow,
 * viewItems, animatorSparseArray and widthValueAnimator. openGroupView or hideGroupView must fill
 * animatorSparseArray before show or reset starts those animators.
 */
package com.fenralia.app.model.view.floatwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatButtonGroup extends RelativeLayout implements View.OnClickListener {
    /**
     * Guards init so that repeated calls leave the existing child views in place.
     */
    boolean initlized = false;
    CircularImageViewX openedImg;
    CircularImageViewX closedImg;
    /**
     * Keys run 0..n-1 in insertion order, so loops can call get(i) by position.
     */
    SparseArray<CircularImageViewX> viewItems = new SparseArray<>();
    SparseArray<ValueAnimator> animatorSparseArray = new SparseArray<ValueAnimator>();
    ValueAnimator widthValueAnimator;
    Context mContext;
    /**
     * Duration in milliseconds shared by the width animation and every item animation.
     */
    int animationTime = 350;
    /**
     * True while the group is expanded, when closedImg is the visible toggle.
     */
    boolean isShow = false;
    /**
     * Static and shared by every instance; it must be set before any click, because each click
     * passes it as the target class for OpenItemComponent.
     */
    public static  Class ComponentClickClass;

    /**
     * True only when the widget value is exactly 20001; otherwise the view acts as a single
     * button.
     */
    boolean isGroupMode = true;

    public FloatButtonGroup(Context context) {
        super(context);
        init(context);
    }

    public FloatButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        if (initlized) return;
        initlized = true;
        mContext = context;

        // Both toggle images share one square size and sit at the same end-aligned spot, so only
        // one shows at a time.
        int itemSize = context.getResources().getDimensionPixelSize(R.dimen.dime_60);


        RelativeLayout.LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        layoutParams.alignWithParent = true;
        layoutParams.addRule(ALIGN_PARENT_END);

        LayoutParams layoutParams1 = new LayoutParams(itemSize, itemSize);
        layoutParams1.alignWithParent = true;
        layoutParams1.addRule(ALIGN_PARENT_END);

        openedImg = new CircularImageViewX(mContext);
        openedImg.setLayoutParams(layoutParams);
        closedImg = new CircularImageViewX(mContext);
        closedImg.setLayoutParams(layoutParams1);

        // closedImg is added first, so openedImg draws on top of it in the same place.
        addView(closedImg);
        closedImg.setVisibility(GONE);

        addView(openedImg);

        this.setBackgroundResource(R.drawable.float_btngroup_bgstyle);

        openedImg.setOnClickListener(this);
        closedImg.setOnClickListener(this);


        openedImg.defaultBackGroundColor = 0x0;
        openedImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        openedImg.checkFilesuffix = false;
        openedImg.setDefaultRes();

        closedImg.defaultBackGroundColor = 0x0;
        closedImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        closedImg.checkFilesuffix = false;
        closedImg.setDefaultRes();
    }

    JSONObject firstObj;
    public ComponentItem componentItem;

    /**
     * Rebuilds the group from scratch: it forces the collapsed state, drops old items and
     * animators, then loads icons. A missing "pendant" object or "element" array throws, and the
     * catch only prints it, so steps already done remain.
     */
    public void setData(JSONObject obj) {
        try {
            openedImg.setVisibility(VISIBLE);
            closedImg.setVisibility(GONE);
            isShow = false;
            JSONObject portlet = obj.optJSONObject("pendant");

            // Turns the pendant back into a JSON string and parses it into ComponentItem, which
            // every click handler passes along.
            componentItem = com.alibaba.fastjson.JSONObject.parseObject(portlet + "", ComponentItem.class);
            isGroupMode = portlet.optInt("widget", 20002) == 20001;

            JSONObject nullable = portlet.optJSONObject("other_field");

            // un_icon goes on the open toggle and on_icon on the close toggle; both are empty when
            // other_field is absent.
            String open_img = nullable != null ? nullable.optString("un_icon") : "";
            String close_img = nullable != null ? nullable.optString("on_icon") : "";


            JSONArray subject = portlet.optJSONArray("element");
            clearGroupAnimation();
            clearGroupView();
            // Animates the width from the current measured width back to one item size, so a
            // reused view shrinks to collapsed.
            reset();
            if (isGroupMode == true) {
                setCloseBtnUrl(close_img);
                setOpenBtnUrl(open_img);
                addSubject(subject);
            } else {
                // Single mode keeps only the first element: its icon goes on the open button, and
                // onClick forwards it.
                firstObj = subject.optJSONObject(0);
                setOpenBtnUrl(firstObj.optString("icon", ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOpenBtnUrl(String url) {
        openedImg.load(url);
    }

    public void setCloseBtnUrl(String url) {
        closedImg.load(url);
    }

    /**
     * Each element becomes an invisible icon stacked under the toggles. openGroupView later makes
     * it visible and sets how far it slides.
     */
    public void addSubject(JSONArray array) {
        int itemSize = mContext.getResources().getDimensionPixelSize(R.dimen.dime_60);

        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            CircularImageViewX itemImg = new CircularImageViewX(mContext);

            // The listener captures this element's JSON, but it reads the componentItem field at
            // click time.
            itemImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.invokeStaticMethod(ComponentClickClass,"OpenItemComponent",new Object[]{mContext, componentItem, item}, new Class[]{Context.class, ComponentItem.class, JSONObject.class});
                }
            });

            RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(itemSize, itemSize);
            layoutParams1.alignWithParent = true;
            layoutParams1.addRule(ALIGN_PARENT_END);
            layoutParams1.addRule(CENTER_VERTICAL);
            // Index 0 puts the icon before the toggles in drawing order, so the toggles cover it
            // while it is collapsed.
            addView(itemImg, 0);
            itemImg.setLayoutParams(layoutParams1);
            // Appending with the current size keeps the keys dense, which openGroupView and
            // hideGroupView rely on.
            viewItems.append(viewItems.size(), itemImg);


            itemImg.defaultBackGroundColor = 0x0;
            itemImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            itemImg.checkFilesuffix = false;
            itemImg.setDefaultRes();

            itemImg.load(item.optString("icon"));


            itemImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Grows the container from one item size to maxWidth, which openGroupView must compute first.
     * The item animators start at the same moment, so the icons slide out as the space opens.
     */
    protected void show() {
        int startValue = mContext.getResources().getDimensionPixelSize(R.dimen.dime_60);
        int endValue = maxWidth;
        widthValueAnimator = ValueAnimator.ofInt(startValue, endValue);
        widthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();

                // Rewrites the parent-supplied layout params on every frame, so the group must
                // already be attached with layout params.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                setLayoutParams(layoutParams);

                requestLayout();
            }
        });

        widthValueAnimator.setDuration(animationTime);
        widthValueAnimator.start();

        for (int i = 0; i < animatorSparseArray.size(); i++) {
            animatorSparseArray.get(i).start();
        }
    }

    /**
     * Shrinks the width from the current measured size to one item size. It then starts whatever
     * animators are queued, which are the collapse animators after hideGroupView and none after
     * setData, because clearGroupAnimation empties the array.
     */
    protected void reset() {
        int startValue = mContext.getResources().getDimensionPixelSize(R.dimen.dime_60);
        int endValue = this.getMeasuredWidth();
        widthValueAnimator = ValueAnimator.ofInt(endValue, startValue);
        widthValueAnimator.setInterpolator(new DecelerateInterpolator());
        widthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                setLayoutParams(layoutParams);

                invalidate();
            }
        });

        widthValueAnimator.setDuration(animationTime);
        widthValueAnimator.start();

        for (int i = 0; i < animatorSparseArray.size(); i++) {
            animatorSparseArray.get(i).start();
        }
    }


    @Override
    public void onClick(View v) {
        if (isGroupMode == true) {
            // Acts only when the tapped toggle matches the current state, so a stale tap does
            // nothing.
            if (v == openedImg && isShow == false) {
                openedImg.setVisibility(GONE);
                closedImg.setVisibility(VISIBLE);
                isShow = true;

                // Cancels an unfinished width animation so two animators don't write the width at
                // once.
                if (widthValueAnimator != null) widthValueAnimator.cancel();
                // Builds the expand animators before show starts them.
                openGroupView();
                show();
            } else if (v == closedImg && isShow == true) {
                openedImg.setVisibility(VISIBLE);
                closedImg.setVisibility(GONE);
                isShow = false;

                if (widthValueAnimator != null) widthValueAnimator.cancel();
                hideGroupView();
                reset();
            }
        }else{
            Utility.invokeStaticMethod(ComponentClickClass,"OpenItemComponent",new Object[]{mContext, componentItem, firstObj}, new Class[]{Context.class, ComponentItem.class, JSONObject.class});
        }
    }

    /**
     * Stays at -1 until openGroupView first computes it.
     */
    int maxWidth = -1;

    /**
     * Queues, without starting, one margin-end animator per item. Item i slides to
     * (i+1)*(itemSpan+itemSize); with itemSize 60 and itemSpan 20, items 0, 1 and 2 stop at 80,
     * 160 and 240, each clear of the 60-wide toggle.
     */
    protected void openGroupView() {
        clearGroupAnimation();

        int itemSpan = mContext.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
        int itemSize = mContext.getResources().getDimensionPixelSize(R.dimen.dime_60);
        int emptyPadding = mContext.getResources().getDimensionPixelSize(R.dimen.dime_34);
        int inAddPadding = mContext.getResources().getDimensionPixelSize(R.dimen.dime_three);

        if (viewItems.size() > 0) {
            // Worked example: with itemSize 60, itemSpan 20 and 3 items, the width is 60 + 80*3 =
            // 300, plus two inner paddings. maxWidth is one item size when there are no items.
            maxWidth = itemSize + ((itemSize + itemSpan) * viewItems.size());
            maxWidth += inAddPadding * 2;
        } else {
            maxWidth = itemSize;
        }

        for (int i = 0; i < viewItems.size(); i++) {
            CircularImageViewX circularImageViewX = viewItems.get(i);
            circularImageViewX.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) circularImageViewX.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, ((i + 1) * itemSpan + (i + 1) * itemSize));
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    LayoutParams layoutParams = (LayoutParams) circularImageViewX.getLayoutParams();
                    layoutParams.setMarginEnd(value);
                    circularImageViewX.setLayoutParams(layoutParams);
                    requestLayout();
                }
            });

            valueAnimator.setDuration(animationTime);
            animatorSparseArray.put(i, valueAnimator);
        }
    }

    /**
     * Each collapse animator starts from the item's current margin, so collapsing in mid-expansion
     * reverses from where the item is.
     */
    protected void hideGroupView() {
        clearGroupAnimation();
        for (int i = 0; i < viewItems.size(); i++) {
            CircularImageViewX circularImageViewX = viewItems.get(i);
            LayoutParams layoutParams = (LayoutParams) circularImageViewX.getLayoutParams();
            int margin = layoutParams.getMarginEnd();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(margin, 0);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    LayoutParams layoutParams = (LayoutParams) circularImageViewX.getLayoutParams();
                    layoutParams.setMarginEnd(value);
                    circularImageViewX.setLayoutParams(layoutParams);

                    // The icon hides only on the final frame at margin 0, so it stays visible
                    // while it slides back.
                    if (value == 0) {
                        circularImageViewX.setVisibility(INVISIBLE);
                    }

                    invalidate();
                    requestLayout();
                }
            });

            valueAnimator.setDuration(animationTime);
            animatorSparseArray.put(i, valueAnimator);
        }
    }

    /**
     * Detaches every item from whatever parent holds it, then forgets them; the toggle images are
     * untouched.
     */
    protected void clearGroupView() {
        for (int i = 0; i < viewItems.size(); i++) {
            CircularImageViewX circularImageViewX = viewItems.get(i);
            if (circularImageViewX != null) {
                if (circularImageViewX.getParent() != null) {
                    ((ViewGroup) circularImageViewX.getParent()).removeView(circularImageViewX);
                }
            }
        }

        viewItems.clear();
    }

    /**
     * Cancels each queued animator and drops its listeners before clearing the array, so removed
     * animators no longer move items.
     */
    protected void clearGroupAnimation() {
        for (int i = 0; i < animatorSparseArray.size(); i++) {
            animatorSparseArray.get(i).cancel();
            animatorSparseArray.get(i).removeAllUpdateListeners();
        }

        animatorSparseArray.clear();
    }

    /**
     * Lets callers check for the "pendant" object, which setData needs, before calling it; a null
     * mainData gives false.
     */
    public static boolean haveFloatField(JSONObject mainData) {
        return mainData != null && mainData.optJSONObject("pendant") != null;
    }

    /**
     * Stops item and width animations and removes the items, but leaves both toggles and their
     * images.
     */
    public void clear(){
        clearGroupAnimation();
        clearGroupView();
        if (widthValueAnimator != null) widthValueAnimator.cancel();
    }
}
