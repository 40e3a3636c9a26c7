/*
 * A bottom-navigation tab that acts like a radio button: it inflates an icon-and-title container
 * plus a back-to-top container, sizes them from a ModuleItem, and loads pressed and normal icons
 * asynchronously into one selected/unselected state drawable. The checked flag drives View
 * selection, which picks both the icon and the title color. When its group reports a checked
 * change, the view animates its own scroll offset with a Scroller, saving the offset on selection
 * and restoring it on deselection. Big-icon items also paint a tinted top bitmap and a filled
 * rectangle behind the content, pinned in place while the content scrolls.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Nav2ParserKt;

public class HomeNavigateLinearV2 extends LinearLayout implements ICustomRadioButton {
    private TextView tvTitle;
    private ImageView imageCommonTop;
    private ImageView imageCommonBottom;
    /**
     * Set once the pressed (check) or normal (unCheck) icon load has finished, whether it
     * succeeded or failed; buildStateDrawable waits until both are true.
     */
    boolean checkImageLoad = false;
    boolean unCheckImageLoad = false;
    private ModuleItem moduleItem;
    private View commonTopItemContainer;
    private View commonBottomItemContainer;
    private Drawable imageCommonTopDrawable;
    private Drawable imageCommonTopUnCheckDrawable;
    private boolean isChecked;
    /**
     * Both listeners are notified only on a real change, the plain listener first and then the
     * widget listener.
     */
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener, mOnCheckedChangeListener;
    private Scroller mScroller;
    /**
     * Scroll offset saved when this tab becomes checked and replayed when it is unchecked.
     */
    private int lastX, lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HomeNavigateLinearV2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Drives smoothScrollTo; computeScroll advances it each frame.
        mScroller = new Scroller(context);
        initView();
    }

    private void initView() {
        // Attaching to this view makes the inflated children its own, so the findViewById calls
        // below search only this tab.
        LayoutInflater.from(getContext()).inflate(R.layout.home_nav_common_bottom_item, this, true);
        imageCommonTop = findViewById(R.id.image_nav_common_top);
        imageCommonBottom = findViewById(R.id.image_nav_bottom_common_bottom);
        tvTitle = findViewById(R.id.tv_nav_common_title);
        commonTopItemContainer = findViewById(R.id.linear_common_item);
        commonBottomItemContainer = findViewById(R.id.frame_bottom_common_item);

        setClickable(true);
        // A LinearLayout without a background skips onDraw by default; the big-icon background in
        // onDraw needs it to run.
        setWillNotDraw(false);
    }

    /**
     * The view must already have layout params, for example from being added to a parent, because
     * the height is written into getLayoutParams() in both branches.
     */
    public void initByModule(ModuleItem moduleItem, boolean showTitle) {
        this.moduleItem = moduleItem;
        // Big icons make the containers and the whole tab 65dp tall with 43dp icons; otherwise
        // only the tab height is set, to 49dp.
        if (moduleItem.isBigIco) {
            LinearLayout.LayoutParams lp = (LayoutParams) commonTopItemContainer.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
            commonTopItemContainer.setLayoutParams(lp);

            lp = (LayoutParams) imageCommonTop.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.dimen43);
            lp.height = getResources().getDimensionPixelSize(R.dimen.dimen43);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen2);
            imageCommonTop.setLayoutParams(lp);

            lp = (LayoutParams) commonBottomItemContainer.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
            commonBottomItemContainer.setLayoutParams(lp);

            lp = (LayoutParams) imageCommonBottom.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.dimen43);
            lp.height = getResources().getDimensionPixelSize(R.dimen.dimen43);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen5);

            imageCommonBottom.setLayoutParams(lp);

            lp = (LayoutParams) tvTitle.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen2);
            tvTitle.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = getLayoutParams();
            lp2.height = getResources().getDimensionPixelSize(R.dimen.dimen_65dp);
            setLayoutParams(lp2);
        } else {
            ViewGroup.LayoutParams lp2 = getLayoutParams();
            lp2.height = getResources().getDimensionPixelSize(R.dimen.dimen49);
            setLayoutParams(lp2);
        }
        if (showTitle) {
            tvTitle.setText(moduleItem.name);
            int unSelected = 0;
            int select = 0;
            // Colors come from the navigate config when present; otherwise they fall back to a
            // resource color and the server's main color.
            if (moduleItem.navigate != null) {
                unSelected = Nav2ParserKt.parseUnSelectedTxtColor(moduleItem.navigate, getContext());
            } else {
                unSelected = getResources().getColor(R.color.home_bottom_label_color);
            }
            if (moduleItem.navigate != null) {
                select = Nav2ParserKt.parseSelectedTxtColor(moduleItem.navigate, getContext());
            } else {
                select = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
            }
            // ColorStateList uses the first matching entry, so selected comes first and the
            // negated state covers every other case.
            tvTitle.setTextColor(new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_selected},    // selected
                    new int[]{-android.R.attr.state_selected}     // default
            }, new int[]{select, unSelected}));
        } else {
            // With no title, the icons are centered and lose their top margins so they sit in the
            // middle of the tab.
            tvTitle.setVisibility(GONE);
            LinearLayout linearCommon = (LinearLayout) commonTopItemContainer;
            linearCommon.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = (LayoutParams) imageCommonTop.getLayoutParams();
            lp.topMargin = 0;
            imageCommonTop.setLayoutParams(lp);
            linearCommon = (LinearLayout) commonBottomItemContainer;
            linearCommon.setGravity(Gravity.CENTER);
            lp = (LayoutParams) imageCommonBottom.getLayoutParams();
            lp.topMargin = 0;
            imageCommonBottom.setLayoutParams(lp);
        }
        // The back-to-top container shows only when the navigate config asks for it.
        if (moduleItem.navigate == null || !moduleItem.navigate.getIs_back_top()) {
            commonBottomItemContainer.setVisibility(GONE);
        }
        // Placeholders stay until buildStateDrawable replaces the top icon once both loads are
        // done.
        imageCommonTop.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        imageCommonBottom.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        GlideUtils.loadUrl(moduleItem.imgPressUrl, getContext(), null, true, new GlideUtils.SimpleGlidelistener() {
            @Override
            public void failed() {
                super.failed();
                // A failure still marks the load as done, so the state drawable can be built from
                // the other icon alone.
                checkImageLoad = true;
                buildStateDrawable();
            }

            @Override
            public void success() {
                super.success();
            }

            @Override
            public void success(Drawable drawable) {
                super.success(drawable);
                imageCommonTopDrawable = drawable;
                checkImageLoad = true;
                buildStateDrawable();
            }
        });
        GlideUtils.loadUrl(moduleItem.imgNormalUrl, getContext(), null, true, new GlideUtils.SimpleGlidelistener() {
            @Override
            public void failed() {
                super.failed();
                unCheckImageLoad = true;
                buildStateDrawable();
            }

            @Override
            public void success() {
                super.success();
            }

            @Override
            public void success(Drawable drawable) {
                super.success(drawable);
                imageCommonTopUnCheckDrawable = drawable;
                unCheckImageLoad = true;
                buildStateDrawable();
            }
        });

        if (moduleItem.navigate != null) {
            // The back-to-top icon goes straight into its ImageView and is not part of the state
            // drawable.
            GlideUtils.loadUrl(moduleItem.navigate.getBack_top_icon(), imageCommonBottom, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
    }

    private void buildStateDrawable() {
        // Nothing happens until both callbacks have fired, whichever finishes last.
        if (!unCheckImageLoad || !checkImageLoad) return;
        // If both loads failed, the placeholder stays in place.
        if (imageCommonTopUnCheckDrawable == null && imageCommonTopDrawable == null) {
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A missing icon borrows the other one; for example, if the pressed load fails and the
        // normal load succeeds, both states show the normal icon.
        if (imageCommonTopUnCheckDrawable == null)
            imageCommonTopUnCheckDrawable = imageCommonTopDrawable;
        if (imageCommonTopDrawable == null) imageCommonTopDrawable = imageCommonTopUnCheckDrawable;

        // Glide GIF drawables do not animate until started.
        if (imageCommonTopDrawable instanceof GifDrawable) {
            ((GifDrawable) imageCommonTopDrawable).start();
        }

        if (imageCommonTopUnCheckDrawable instanceof GifDrawable) {
            ((GifDrawable) imageCommonTopUnCheckDrawable).start();
        }
        // StateListDrawable also picks the first matching state, so the selected entry must come
        // first.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, imageCommonTopDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, imageCommonTopUnCheckDrawable);
        imageCommonTop.setImageDrawable(stateListDrawable);
    }

    @Override
    public void setChecked(boolean checked) {
        // Nothing runs if the state is unchanged, which avoids repeated callbacks; setSelected
        // switches the icon and title color.
        if (checked != isChecked) {
            isChecked = checked;
            setSelected(isChecked);
            if (mOnCheckedChangeListener != null)
                mOnCheckedChangeListener.onCheckedChanged(this, isChecked);
            if (mOnCheckedChangeWidgetListener != null)
                mOnCheckedChangeWidgetListener.onCheckedChanged(this, isChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Toggle only ever checks, as a radio button does: clicking a tab that is already checked
        // leaves it checked.
        if (!isChecked()) {
            setChecked(true);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        // super.performClick runs any OnClickListener and reports whether one handled the click.
        boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    /**
     * The scroll runs from the current offset to the destination; for example, scrollX 30 with
     * destX 0 gives a delta of -30. A running animation is aborted first so the new one starts
     * from where the view actually is.
     */
    public void smoothScrollTo(int destX, int destY, int duration) {
        int scrollX = getScrollX();
        int delatX = destX - scrollX;
        int scrollY = getScrollY();
        int delatY = destY - scrollY;
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        mScroller.startScroll(scrollX, scrollY, delatX, delatY, duration);
        invalidate();
    }

    public void smoothScrollTo(int destX, int destY) {
        // Uses a default duration of 500ms.
        smoothScrollTo(destX, destY, 500);
    }


    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each frame applies the offset
        // and posts another redraw until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void onCheckedChanged(ViewGroup group, int checkId) {
        // The group passes the id of the checked child, so this tab is current only when that id
        // is its own.
        boolean current = checkId == getId();
        if (current) {
            lastX = getScrollX();
            lastY = getScrollY();
            // The current scroll offset is saved before returning to the origin, so a checked tab
            // always rests at (0,0).
            smoothScrollTo(0, 0);
        } else {
            // Replays the offset saved at selection, then clears it; a tab that was never checked
            // scrolls to (0,0).
            smoothScrollTo(lastX, lastY);
            lastX = lastY = 0;
        }
        setChecked(current);
    }

    public void setTypeface(Typeface typeface) {
        tvTitle.setTypeface(typeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn before super.onDraw so the children paint over it; only big-icon
        // items get it.
        if (moduleItem != null && moduleItem.isBigIco) {
            drawCircleTitleBg(canvas, circleTitleBgColor);
        }
        super.onDraw(canvas);
    }


    /**
     * Default is opaque white; with bottomTransparent set, the rectangle below the bitmap is
     * painted transparent.
     */
    private int circleTitleBgColor = 0xffffffff;
    private boolean bottomTransparent = true;

    private void drawCircleTitleBg(Canvas canvas, int bgColor) {
        paint.setAntiAlias(true);
        if (bottomTransparent) {
            paint.setColor(Color.TRANSPARENT);
        } else {
            paint.setColor(bgColor);
        }
        paint.setStyle(Paint.Style.FILL);
        int height = getHeight();
        int width = getWidth();
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // The onDraw canvas is already shifted by the scroll offset. Translating by that offset
        // cancels the shift, so the background stays fixed, and the reverse translate restores the
        // canvas for the children.
        if (scrollX == 0 && scrollY == 0) {
            drawCircleTitleBg(canvas, bgColor, height, width);
        } else {
            // keep the background fixed while the content is scrolled
            canvas.translate(scrollX, scrollY);
            drawCircleTitleBg(canvas, bgColor, height, width);
            canvas.translate(-scrollX, -scrollY);
        }
    }

    private void drawCircleTitleBg(Canvas canvas, int bgColor, int height, int width) {
        canvas.save();
        // dimen16 is the boundary: the bitmap spans vertically from dime_0_5 to it, and the filled
        // rectangle runs from it to the bottom of the view.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen16);

        BitmapDrawable topBgBitmap = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.top_circle_bg);
        if (topBgBitmap == null) return;
        // Mutating keeps the tint and bounds set here from changing other drawables loaded from
        // the same resource.
        topBgBitmap = (BitmapDrawable) topBgBitmap.mutate();
        Drawable stateListDrawable = DrawableCompat.wrap(topBgBitmap).mutate();
        DrawableCompat.setTint(stateListDrawable, bgColor);
        Rect bitmapBounds = new Rect(0, getResources().getDimensionPixelSize(R.dimen.dime_0_5), width, dimensionPixelSize);
        topBgBitmap.setBounds(bitmapBounds);
        // Bottom-center gravity places the bitmap at the bottom center of its bounds, directly
        // above the filled rectangle.
        topBgBitmap.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        topBgBitmap.draw(canvas);
        canvas.drawRect(0, dimensionPixelSize, width, height, paint);
        canvas.restore();
    }

    /**
     * Stores the color and transparency flag, then invalidates so onDraw repaints the background
     * with them.
     */
    public void setCircleTitleBgColor(int bgColor, boolean bottomTransparent) {
        this.circleTitleBgColor = bgColor;
        this.bottomTransparent = bottomTransparent;
        invalidate();
    }
}
