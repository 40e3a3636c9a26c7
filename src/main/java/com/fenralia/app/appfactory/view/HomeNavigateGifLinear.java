/*
 * Builds a bottom-navigation tab that shows an animated GIF, and optionally a text label, in place
 * of its radio button. The GIF swaps between a normal and a pressed version as the tab's checked
 * state changes. addRadioButtonX must run first: it builds an inner vertical column that holds the
 * radio button and a GIF ImageView. setGifUrlAndItem then hides the radio button, loads the normal
 * GIF and, unless the item uses a big icon, appends a label. onCheckedChanged reuses the base
 * class's scrolling and check delegation, then reloads the GIF for the new state.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.RadioButtonX;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class HomeNavigateGifLinear extends HomeNavigateLinear implements Checkable, IRadioButtonShell {

    private final String TAG = HomeNavigateGifLinear.class.getSimpleName();
    /**
     * Sits inside replaceView after the radio button and stays GONE until setGifUrlAndItem runs.
     */
    private ImageView gifImageView;
    /**
     * URL of the GIF shown while the tab is unchecked, taken from the item's normal image.
     */
    private String gifUrl;

    public HomeNavigateGifLinear(Context context) {
        super(context);
    }

    @Override
    public void addRadioButtonX(RadioButtonX radioButtonX, String topBackUrl) {
        // Rebuilds from scratch so repeated calls do not stack views; unlike the base version, the
        // radio button goes inside replaceView instead of directly into this layout.
        if (getChildCount() > 0) removeAllViews();
        this.mRadioButtonX = radioButtonX;
        // A real id is needed because onCheckedChanged compares the group's checked id with it.
        if (mRadioButtonX.getId() == View.NO_ID)
            mRadioButtonX.setId(View.generateViewId());
        replaceView = new LinearLayout(getContext());
        replaceView.setOrientation(LinearLayout.VERTICAL);
        replaceView.setGravity(Gravity.CENTER);
        addView(replaceView, 0, new LinearLayout.LayoutParams(-1, -1));
        replaceView.addView(mRadioButtonX, new FrameLayout.LayoutParams(-1, -1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonX.performClick();
            }
        });
        this.mTopBackUrl = topBackUrl;
        if (!TextUtils.isEmpty(mTopBackUrl)) {
            mImageView = generateImageView();
            addView(mImageView);
            // Runs once, on the radio button's first layout pass, so the background image takes
            // the button's measured width and height; returning false skips that frame so it
            // redraws at the new size.
            mRadioButtonX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mRadioButtonX.getViewTreeObserver().removeOnPreDrawListener(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonX.getWidth(), radioButtonX.getHeight());
                    mImageView.setLayoutParams(params);
                    return false;
                }
            });
            loadTopBackDrawable();
        }
        gifImageView = generateImageView();
        // 50 pixels wide with wrapped height, and adjustViewBounds lets the height follow the
        // GIF's aspect ratio.
        replaceView.addView(gifImageView, new FrameLayout.LayoutParams(50, -2));
        gifImageView.setVisibility(View.GONE);
        gifImageView.setAdjustViewBounds(true);
    }

    private LinearLayout replaceView;
    /**
     * URL of the GIF shown while the tab is checked.
     */
    private String imgPressUrl;
    /**
     * onCheckedChanged reads isBigIco from this, so setGifUrlAndItem must run before the first
     * check change.
     */
    private ModuleItem item;
    private TextView selectedTextView;

    public void setGifUrlAndItem(ModuleItem item) {
        gifImageView.setVisibility(View.VISIBLE);
        mRadioButtonX.setVisibility(View.GONE);
        gifUrl = item.imgNormalUrl;
        imgPressUrl = item.imgPressUrl;
        this.item = item;
        Glide.with(getContext())
                .asGif()
                .load(gifUrl)
                .into(gifImageView);
        // Big-icon items get no label: the GIF fills the column's height, and its width follows
        // the aspect ratio.
        if (item.isBigIco) {
            if (selectedTextView != null) {
                selectedTextView.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
            gifImageView.setLayoutParams(params);
            gifImageView.setAdjustViewBounds(true);
            return;
        }
        // The label shows the item name in the app's main color below the GIF.
        selectedTextView = new TextView(getContext());
        selectedTextView.setGravity(Gravity.CENTER);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigate_fontsize);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
        selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);

        selectedTextView.setTextColor(mainColor);
        selectedTextView.setText(item.name);
        replaceView.addView(selectedTextView, new FrameLayout.LayoutParams(-1, -2));
        // The cast holds because LinearLayout converts the FrameLayout params it received into its
        // own params type when the view is added.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectedTextView.getLayoutParams();
        // 14 pixels of spacing between the GIF and the label.
        layoutParams.topMargin = 14;
        selectedTextView.setLayoutParams(layoutParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        // Matches if the group reports either this shell's id or the inner radio button's id as
        // checked.
        boolean isChecked = checkedId == getId() || this.mRadioButtonX.getId() == checkedId;
        if (isChecked) {
            // Loads the pressed GIF when checked; both branches keep the radio button hidden and
            // the GIF and label visible, and differ only in the URL.
            Glide.with(getContext()).asGif().load(imgPressUrl).into(gifImageView);
            mRadioButtonX.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            if (selectedTextView != null)
                selectedTextView.setVisibility(View.VISIBLE);
        } else {
            Glide.with(getContext())
                    .asGif()
                    .load(gifUrl)
                    .into(gifImageView);
            mRadioButtonX.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            if (selectedTextView != null)
                selectedTextView.setVisibility(View.VISIBLE);
        }

        // Runs after both branches, so big-icon tabs end with the label hidden even though the
        // branches just showed it.
        if (item.isBigIco) {
            if (selectedTextView != null) {
                selectedTextView.setVisibility(View.GONE);
            }

        }
    }

}
