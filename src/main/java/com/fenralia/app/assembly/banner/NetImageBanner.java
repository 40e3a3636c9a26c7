/*
 * Shows a paging image banner with dot indicators, an n/total counter, a caption and timed
 * auto-advance. Callers add items, each a NetImageView with a placeholder and an optional URL, and
 * then call updateLayout. updateLayout builds the dots, pads the list in loop mode with a copy of
 * the last item in front and a copy of the first at the end, binds AdvAdapter and picks the start
 * page. Auto-advance is a chain of delayed what=0 messages on mViewHandler, each scheduling the
 * next; touches, detaching and cleanAll cancel it. onPageSelected maps pages back to item indices,
 * jumps off the padding copies and updates the dots and caption.
 */
package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.reslib.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NetImageBanner extends LinearLayout implements ViewPager.OnPageChangeListener {

    public float DefaultDelta = 0.5625f;//开始默认值

    /**
     * Banner height in pixels, used by updateLayoutParam. It is computed during construction,
     * after the View constructor has stored the context, so getContext() already works: 180 dp at
     * density 3.0 gives 540.
     */
    public int defaultHeight = dip2px(getContext(), 180);


    public ViewGroup dotContainer;
    protected Context mContext = null;
    public TextView mJxTitleText;//间隙标题
    protected ArrayList<ImageItem> mItems;
    private ArrayList<ImageView> mHotPoint = null;
    /**
     * Milliseconds between automatic advances, and before auto-advance resumes after a touch.
     */
    public int switchInterval = 5000;
    AdvAdapter bannerPagerAdapter;
    protected ViewPager mViewPager = null;
    public TextView textDesc = null;
    public TextView currentImage = null;
    public TextView textDesc_top = null;
    protected OnItemClickListener mListener;
    protected RelativeLayout mContainer = null;
    /**
     * mIsContinue and mDragged together gate the auto-advance chain: handleMessage stops
     * rescheduling only when a scroll state change has been seen and a finger is down or moving.
     */
    protected boolean mIsContinue = true;
    protected AtomicInteger what = new AtomicInteger(0);
    private boolean mDragged = false;  //锁定屏幕滚动
    /**
     * ARGB colour used to tint the focused dot and to colour the first character of the counter
     * text.
     */
    public int currentFocusItemColor = 0xFFFF0000;
    public boolean autoInflate = true;
    /**
     * When true and there are at least two items, updateLayout adds wrap-around copies so paging
     * past either end continues; page indices then run one ahead of item indices.
     */
    public boolean allowLoopTouch = true;//是否允许循环
    public boolean autoSwitch = true;//允许自动切换
    /**
     * Guards inflate() so the layout is added only once.
     */
    boolean initilized = false;

    /**
     * A subclass may return another layout, but inflate() expects it to contain the ids
     * bottomLabelLayout, viewPager, textDesc, dotContainer, container and currentImage.
     */
    public int getResLayout() {
        return R.layout.lib_image_banner;
    }

    /**
     * Must run before updateLayout, cleanAll or setPoint, since those dereference the views found
     * here.
     */
    public void inflate() {
        if (this.initilized) return;
        this.initilized = true;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getResLayout(), this);
        bottomLabelLayout = findViewById(R.id.bottomLabelLayout);
        ViewGroup.LayoutParams bottomLabelLayoutlp = bottomLabelLayout.getLayoutParams();
        // The bottom label is a fifth of the screen width high: 1080 px wide gives 216 px.
        bottomLabelLayoutlp.height = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.2f);
        bottomLabelLayout.requestLayout();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to five pages on each side of the current one attached, so neighbouring images
        // are not removed while paging.
        mViewPager.setOffscreenPageLimit(5);
        textDesc = (TextView) findViewById(R.id.textDesc);
        dotContainer = (ViewGroup) findViewById(R.id.dotContainer);
        // The handler holds the pager only through a weak reference.
        mViewHandler = new MyHandler(mViewPager);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        currentImage = findViewById(R.id.currentImage);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the auto-advance chain while off screen; onAttachedToWindow restarts it.
        if (mViewHandler != null) {
            mViewHandler.removeMessages(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if items exist and no what=0 message is pending, so reattaching does not
        // start a second chain. arg1 = -1 makes the first message keep the page and just schedule
        // the next advance.
        if (autoSwitch && mViewHandler != null && mViewPager != null && mItems != null
                && mItems.size() > 0 && !mViewHandler.hasMessages(0)) {
            Message msg = mViewHandler.obtainMessage();
            msg.arg1 = -1;
            msg.what = 0;
            mViewHandler.sendMessageDelayed(msg, switchInterval);
        }
    }

    /**
     * Cancels auto-advance, drops each item's image view reference, then empties items, dots and
     * pager through cleanAll and requests a garbage collection.
     */
    protected void clearCache() {
        if (mViewHandler != null) {
            mViewHandler.removeMessages(0);
        }
        if (mItems != null) {
            for (ImageItem item : mItems) {
                if (item.image == null || item.image.getDrawable() == null) {
                    continue;
                }
                ((BitmapDrawable) item.image.getDrawable()).getBitmap();
                item.image = null;
            }
        }
        cleanAll();
        isFirst = true;
        System.gc();
    }

    /**
     * Drives auto-advance: each what=0 message may move the pager to arg1, then queues the next
     * message switchInterval later, so one pending message keeps the chain alive.
     */
    protected class MyHandler extends Handler {
        WeakReference<ViewPager> mViewPager;

        MyHandler(ViewPager viewPager) {
            mViewPager = new WeakReference<ViewPager>(viewPager);
        }


        @Override
        public void handleMessage(final Message msg) {
            // arg1 of -1 leaves the page as it is; any other value is the page to show, which
            // ViewPager clamps to its range.
            if (msg.arg1 >= 0) mViewPager.get().setCurrentItem(msg.arg1);
            // Stops the chain only while a drag has been seen and the finger is still down or
            // moving; the touch listener queues a new message on release.
            if (mDragged && !mIsContinue) {
                return;
            }
            Message lock = mViewHandler.obtainMessage();
            // In loop mode the target can be the trailing copy, after which onPageSelected jumps
            // to page 1. With A,B,C padded to C',A,B,C,A', page 3 targets 4 (A'), and the pager
            // then lands on page 1.
            if (allowLoopTouch) {
                lock.arg1 = mViewPager.get().getCurrentItem() + 1;
            } else {
                // Without looping, the last page wraps to 0: with three items, page 2 is followed
                // by page 0.
                if (mViewPager.get().getCurrentItem() >= mItems.size() - 1) {
                    lock.arg1 = 0;
                } else {
                    lock.arg1 = mViewPager.get().getCurrentItem() + 1;
                }
            }
            lock.what = 0;
            // Clears every other pending what=0 message, including one setPoint may have queued
            // when setCurrentItem above selected a page, so only one advance stays pending.
            mViewHandler.removeMessages(0);
            mViewHandler.sendMessageDelayed(lock, switchInterval);
            super.handleMessage(msg);
        }

    }

    protected Handler mViewHandler = null;

    /**
     * Delegates with a null attribute set, so autoInflate keeps its default of true and the layout
     * is inflated at once.
     */
    public NetImageBanner(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Like the one-argument constructor, this delegates with a null attribute set.
     */
    public NetImageBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, null);
        mContext = context;
    }

    /**
     * Like the one-argument constructor, this delegates with a null attribute set.
     */
    public NetImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null);
        mContext = context;
    }

    /**
     * Reads the autoInflate attribute, which defaults to true, and inflates at once unless it is
     * false. In that case the caller must call inflate() before updateLayout.
     */
    public NetImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        isFirst = true;

        setBackgroundColor(Color.WHITE);
        mItems = new ArrayList<ImageItem>();
        mContext = context;
        TypedArray obat = context.obtainStyledAttributes(attrs, R.styleable.NetImageBanner);
        if (obat != null) {
            autoInflate = obat.getBoolean(R.styleable.NetImageBanner_autoInflate, true);
            obat.recycle();
        }

        if (autoInflate)
            inflate();
    }

    /**
     * Converts dp to pixels, rounding half up: 1 dp at density 1.5 is 1.5 + 0.5 = 2.0, giving 2
     * px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the library placeholder. Added items appear only after updateLayout.
     */
    public void addItem(final String url, CharSequence title) {
        addItem(url, title, 0);
    }

    /**
     * Shows defaultRes, or the library placeholder when defaultRes is 0 or less, and starts
     * loading only for a non-empty url. defaultRes is stored on the view so initPagerExtraPrev_End
     * can give the loop copies the same placeholder; the tag is always null.
     */
    public void addItem(final String url, CharSequence title, int defaultRes) {
        if (mItems == null) return;
        NetImageView view = new NetImageView(getContext());
        LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(matchParent);

        if (defaultRes > 0) {
            view.defaultRes = defaultRes;
            view.setImageResource(defaultRes);
        } else {
            view.defaultRes = R.drawable.default_thumbnail_banner;
            view.setImageResource(R.drawable.default_thumbnail_banner);
        }

        if (!TextUtils.isEmpty(url)) {
            view.load(url);
        }
        mItems.add(new ImageItem(view, title, null));

    }

    /**
     * Same as the resource overload but with a Drawable placeholder; a null drawable falls back to
     * the library placeholder resource.
     */
    public void addItem(final String url, CharSequence title, Drawable defaultDrawable) {
        if (mItems == null) return;
        NetImageView view = new NetImageView(getContext());
        LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(matchParent);

        if (defaultDrawable != null) {
            view.defaultDrawable = defaultDrawable;
            view.setImageDrawable(defaultDrawable);
        } else {
            view.defaultRes = R.drawable.default_thumbnail_banner;
            view.setImageResource(R.drawable.default_thumbnail_banner);
        }

        if (!TextUtils.isEmpty(url)) {
            view.load(url);
        }
        mItems.add(new ImageItem(view, title, null));

    }

    /**
     * Passes a null URL, so the item shows only the given drawable.
     */
    public void addItem(Drawable drawable, CharSequence title) {
        addItem(null, title, drawable);
    }

    /**
     * Passes a null URL; a res of 0 or less falls back to the library placeholder.
     */
    public void addItem(int res, CharSequence title) {
        addItem(null, title, res);
    }


    /**
     * Needs mViewPager, so inflate() must have run. The adapter holds the same list as mItems, so
     * clearing mItems empties it too before the adapter is notified.
     */
    public void cleanAll() {
        mViewPager.removeAllViews();
        try {
            if (mViewHandler != null) {
                mViewHandler.removeMessages(0);
            }
            if (mItems != null) {
                mItems.clear();
            }
            if (dotContainer != null) {
                dotContainer.removeAllViews();
            }
            if (bannerPagerAdapter != null) {
                bannerPagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onClick(NetImageBanner banner, int pos, Object tag);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list, including the loop copies once updateLayout has added them.
     */
    public List<ImageItem> getItems() {
        return mItems;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    boolean isFirst;

    /**
     * Writes defaultHeight into the container's existing LayoutParams object; it takes effect on
     * the next layout pass.
     */
    public void updateLayoutParam() {
        ViewGroup.LayoutParams lp1 = mContainer.getLayoutParams();
        lp1.height = defaultHeight;
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
    }

    public void updateLayout() {
        // Returns without changes when no items were added.
        if (mItems == null || mItems.size() == 0) return;

        if (mItems.size() > 0) {
            updateLayoutParam();
        }

        // The position field selects the caption style: 1 top label, 0 bottom label over a
        // gradient, 6 the gap title text, 2 no caption. Other values leave the labels as they are.
        if (position == 1) {//hengxiang
            bottomLabelLayout.setBackgroundColor(0);
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.VISIBLE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.GONE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams bottomLabelLayoutlp = bottomLabelLayout.getLayoutParams();
            bottomLabelLayoutlp.height = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.2f);
            bottomLabelLayout.requestLayout();
            bottomLabelLayout.setBackground(getResources().getDrawable(R.drawable.banner_text_gradientbg));
        } else if (position == 6) {//间隙文字
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.GONE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.VISIBLE);
            }
            bottomLabelLayout.setBackgroundColor(0);
        } else if (position == 2) {
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.GONE);
            }
            if (bottomLabelLayout != null) {
                bottomLabelLayout.setVisibility(View.GONE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.GONE);
            }
        }

        // Dots are built before the loop copies are added, so there is one dot per real item.
        initPoint();


        if (this.mItems.size() > 1 && allowLoopTouch) {
            initPagerExtraPrev_End();
        }


        // The adapter is created once; later calls point it at the list again.
        if (bannerPagerAdapter == null) {
            bannerPagerAdapter = new AdvAdapter(mItems);
        } else {
            bannerPagerAdapter.views = mItems;
        }

        if (position == 1) {
            if (textDesc_top != null) {
                textDesc_top.setText(mItems.get(0).title);
            }
        } else if (position == 0) {
            textDesc.setText(mItems.get(0).title);
        } else if (position == 6) {
            if (mJxTitleText != null) {
                mJxTitleText.setText(mItems.get(0).title);
            }
        }

        mViewPager.setAdapter(bannerPagerAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                mViewHandler.removeMessages(0);
                // DOWN falls through to MOVE, so both set mIsContinue false, and DOWN also clears
                // mDragged. Every touch first cancels the pending advance. UP falls through to
                // default, so UP and every other action set mIsContinue true again, and UP also
                // queues a message that does not move the page when autoSwitch is on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDragged = false;
                    case MotionEvent.ACTION_MOVE:
                        mIsContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (autoSwitch) {
                            Message msg = mViewHandler.obtainMessage();
                            msg.arg1 = -1;
                            msg.what = 0;
                            mViewHandler.sendMessageDelayed(msg, switchInterval);
                        }
                    default:
                        mIsContinue = true;
                        break;
                }
                // Returning false leaves the event to ViewPager's own swipe handling.
                return false;
            }
        });

        // In loop mode page 1 is the first real item, since page 0 holds the copy of the last.
        if (this.mItems.size() > 1 && allowLoopTouch) {
            mViewPager.setCurrentItem(1);
            setPoint();
            if (autoSwitch) {
                Message msg = mViewHandler.obtainMessage();
                msg.arg1 = mViewPager.getCurrentItem() + 1;
                msg.what = 0;
                mViewHandler.sendMessageDelayed(msg, switchInterval);
            }
        } else {
            // Without looping, pages and items line up, starting at 0.
            mViewPager.setCurrentItem(0);
            setPoint();
            if (autoSwitch) {
                Message msg = mViewHandler.obtainMessage();
                msg.arg1 = mViewPager.getCurrentItem() + 1;
                msg.what = 0;
                mViewHandler.sendMessageDelayed(msg, switchInterval);
            }
        }
    }

    /**
     * Builds new views for the copies instead of reusing the originals, because a view can have
     * only one parent in the pager. Drawable placeholders are cloned through their constant state,
     * so each copy gets its own Drawable instance. For A,B,C the list becomes C',A,B,C,A'.
     */
    protected void initPagerExtraPrev_End() {
        NetImageView endnewwview = mItems.get(mItems.size() - 1).image;
        NetImageView endview = new NetImageView(getContext());
        LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        endview.setLayoutParams(matchParent);
        if (endnewwview.defaultDrawable != null) {
            endview.setImageDrawable(endnewwview.defaultDrawable.getConstantState().newDrawable());
        } else if (endnewwview.defaultRes > 0) {
            endview.setImageResource(endnewwview.defaultRes);
        } else {
            endview.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(endnewwview.imageUrl)) {
            endview.load(endnewwview.imageUrl);
        }
        ImageItem endListItem = new ImageItem(endview, mItems.get(mItems.size() - 1).title, null);

        NetImageView zeronewwview = mItems.get(0).image;
        NetImageView zeroview = new NetImageView(getContext());
        LayoutParams matchParent1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        zeroview.setLayoutParams(matchParent1);
        if (zeronewwview.defaultDrawable != null) {
            zeroview.setImageDrawable(zeronewwview.defaultDrawable.getConstantState().newDrawable());
        } else if (zeronewwview.defaultRes > 0) {
            zeroview.setImageResource(zeronewwview.defaultRes);
        } else {
            zeroview.setImageResource(R.drawable.default_thumbnail_banner);
        }
        if (!TextUtils.isEmpty(zeronewwview.imageUrl)) {
            zeroview.load(zeronewwview.imageUrl);
        }
        ImageItem zeroListItem = new ImageItem(zeroview, mItems.get(0).title, null);

        mItems.add(0, endListItem);
        mItems.add(zeroListItem);

    }


    /**
     * Highlights the dot for the current page and updates the counter. In loop mode the dot index
     * is page - 1, so page 1 gives dot 0, and another advance is queued when autoSwitch is on;
     * handleMessage clears extra pending messages before it queues its own.
     */
    protected void setPoint() {
        int pos = mViewPager.getCurrentItem();
        if (this.mItems.size() > 1 && allowLoopTouch) {
            pos = pos - 1;
            if (autoSwitch) {
                Message msg = mViewHandler.obtainMessage();
                msg.arg1 = mViewPager.getCurrentItem() + 1;
                msg.what = 0;
                mViewHandler.sendMessageDelayed(msg, switchInterval);
            }
        }
        for (int i = 0; i < mHotPoint.size(); i++) {
            ImageView point = mHotPoint.get(i);
            if (i == pos) {
                Drawable tinFocustDotColorDrawable = mContext.getResources().getDrawable(getBannerDotFocusRes());
                if (needTintFocustDotColor()) {
                    tinFocustDotColorDrawable = Utility.tintDrawable(currentFocusItemColor, tinFocustDotColorDrawable);
                }
                point.setImageDrawable(tinFocustDotColorDrawable);
                setCurrentPicDes(pos);
            } else {
                point.setImageResource(getBannerDotNormalRes());
            }
        }
        requestLayout();
        invalidate();
        // Dots are shown only while the counter view is hidden, and only when there is more than
        // one item.
        if (currentImage.getVisibility() == View.GONE) {
            if (mItems.size() > 1) {
                dotContainer.setVisibility(View.VISIBLE);
            } else {
                dotContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the 1-based index over the dot count and gives the first character the focus colour
     * at 18 sp: pos 1 with 3 dots gives 2/3, with the 2 styled.
     */
    protected void setCurrentPicDes(int pos) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        CharSequence des = (pos + 1) + "" + "/" + mHotPoint.size();

        SpannableString string = new SpannableString(des);
        string.setSpan(new ForegroundColorSpan(currentFocusItemColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan((int) size), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        currentImage.setText(string);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any scroll state change, including the settling of an automatic advance, marks the pager
        // as dragged.
        mDragged = true;
    }

    /**
     * Only forces a relayout and redraw of that page's view; an index outside the list is caught
     * and ignored.
     */
    protected void loadCurrentIndexImg(int index) {
        try {
            NetImageView netImage = mItems.get(index).image;
            netImage.requestLayout();
            netImage.invalidate();
        } catch (Exception e) {

        }
    }

    /**
     * The parameter position is the page, while this.position is the caption mode.
     */
    @Override
    public void onPageSelected(int position) {

        loadCurrentIndexImg(position);
        if (this.mItems.size() > 1 && allowLoopTouch) {
            // Page 0 is the copy of the last item, so the pager jumps without animation to the
            // real last item at size - 2 (page 3 for C',A,B,C,A'). The jump runs 50 ms later on a
            // Handler bound to the calling thread's Looper, and pending advances are cleared both
            // now and just before the jump.
            if (position < 1) {

                final int postion = this.mItems.size() - 2;
                mViewHandler.removeMessages(0);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mViewHandler.removeMessages(0);
                        mViewPager.setCurrentItem(postion, false);
                        setPoint();
                    }
                }, 50);
            } else if (position >= this.mItems.size() - 1) {
                mViewHandler.removeMessages(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewHandler.removeMessages(0);
                        mViewPager.setCurrentItem(1, false);
                        setPoint();
                    }
                }, 50);
                position = 1;
            } else {
                setPoint();
            }
        } else {
            setPoint();
        }

        if (this.position == 1) {
            if (textDesc_top != null) {
                textDesc_top.setText(mItems.get(position).title);
            }
        } else if (this.position == 0) {
            textDesc.setText(mItems.get(position).title);
        } else if (this.position == 6) {
            if (mJxTitleText != null) {
                mJxTitleText.setText(mItems.get(position).title);
            }
        }

    }

    /**
     * Uses each item's own NetImageView as the page object, so isViewFromObject compares by
     * identity.
     */
    protected final class AdvAdapter extends PagerAdapter {
        protected List<ImageItem> views = null;

        public AdvAdapter(List<ImageItem> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            try {

                ((ViewPager) container).removeView(this.views.get(position).image);
            } catch (Exception e) {

            }
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int index) {

            NetImageView view = this.views.get(index).image;

            view.setScaleType(view.getScaleType());
            // Reloads the stored URL every time the page is instantiated.
            view.load(view.imageUrl);
            view.postInvalidate();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Maps the page back to an item index: in loop mode page 2 reports 1, and page
                    // 0 is clamped to 0. A missing listener or an exception from the listener is
                    // caught.
                    int position = index;
                    if (mItems.size() > 1 && allowLoopTouch) {
                        position = index - 1;
                    }
                    try {
                        mListener.onClick(NetImageBanner.this, (position < 0) ? 0 : position, null);
                    } catch (Exception e) {

                    }
                }
            });

            try {

                // The view may still be attached to a parent, so it is detached before it is added
                // to the pager.
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(view);
                }
                container.addView(view);
            } catch (Exception e) {

            }

            view.requestLayout();
            view.invalidate();
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        /**
         * No pager state is saved, so restoreState has nothing to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {


        }

    }

    /**
     * Sets the caption mode read by updateLayout and onPageSelected; call it before updateLayout.
     */
    public void setTitlePosition(int position) {
        this.position = position;
    }

    public class ImageItem {
        public NetImageView image;
        public CharSequence title;
        public Object tag;

        public ImageItem(NetImageView image, CharSequence title, Object tag) {
            this.image = image;
            this.title = title;
            this.tag = tag;
        }
    }

    public int position = 0;

    /**
     * Subclasses can swap the dot drawables; needTintFocustDotColor decides whether the focus dot
     * is tinted with currentFocusItemColor.
     */
    protected int getBannerDotFocusRes() {
        return R.drawable.lib_banner_dot_focus;
    }

    protected int getBannerDotNormalRes() {
        return R.drawable.lib_banner_dot_normal;
    }

    public View bottomLabelLayout;

    public View topLabelLayout;

    protected boolean needTintFocustDotColor() {
        return true;
    }

    /**
     * Creates one dot per current entry of mItems and highlights the first. Dots are appended to
     * dotContainer, which cleanAll empties.
     */
    protected void initPoint() {
        mHotPoint = new ArrayList<ImageView>();
        for (int i = 0; i < mItems.size(); ++i) {
            ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.hotpoint, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            if (i == 0) {
                imageView.setImageResource(getBannerDotFocusRes());
            } else {
                imageView.setImageResource(getBannerDotNormalRes());
            }
            dotContainer.addView(imageView, params);
            mHotPoint.add(imageView);
        }
    }
}
