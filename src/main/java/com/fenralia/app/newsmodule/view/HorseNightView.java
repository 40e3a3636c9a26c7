/*
 * Shows a header and a vertical ticker of article titles that advances one row at a time on a
 * Handler cycle. refreshData keeps the list, clears old rows and calls addHorsenightItem, which
 * sets the header, builds one row per article and, on the next pre-draw, starts the cycle when
 * there is more than one row. Message 0 smooth-scrolls one row height and schedules message -1,
 * which moves the top row to the end and jumps the scroll back to the top. When the tenantid
 * resource matches a fixed string, a red point shows whether the article coming into view was
 * opened, tracked by id in SharedPreferencesCache.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.fenralia.datacollect.cache.SharedPreferencesCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HorseNightView extends RelativeLayout {
    protected int mContainerMesureWidh = 0;
    protected int mContainerMesurHeight = 0;
    protected int mContainerLookWidth = 0;
    /**
     * Drives the scroll cycle with message 0, which advances, and message -1, which rotates the
     * rows.
     */
    protected ScrollHandle mHandler = new ScrollHandle();
    /**
     * List the rows were built from; each row's Integer tag indexes into it, both for clicks and
     * for the red point.
     */
    protected List<ArticleItem> hotDataItems;
    protected LinearLayout mHorseNightContainer;
    protected HorseNightScroller mHorseNightScroller;
    protected TextView ass_top_titel;
    protected ImageButtonX mTop_back;
    protected NetImageViewE ass_top_titel_image;
    private int moveSum = 0;
    /**
     * 滚动文字间隙
     */
    protected int topMargin = 15;

    /**
     * Scroll distance per advance, the measured height of a row. Each row's pre-draw listener
     * writes it, so it holds the last one measured, and it is 0 until a row has been measured.
     */
    public int moveSpeed = 0;
    RelativeLayout mScrollerContainer;
    /**
     * Delay between advances, in milliseconds.
     */
    protected long uptimeMillis = 5000;
    protected String TAG = getClass().getName();
    public boolean hadAdded = false;

    HorsecListener horsecListener;
    MoreListener moreListener;

    /**
     * Red point, shown while the tracked article has no read flag in SharedPreferencesCache.
     */
    protected ImageView pointImg;

    public HorseNightView(Context context) {
        this(context, null);
    }

    public HorseNightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.home_horse_night_news, null);
        this.addView(inflate);

        mScrollerContainer = (RelativeLayout) inflate.findViewById(R.id.mScrollerContainer);
        mHorseNightContainer = (LinearLayout) inflate.findViewById(R.id.mHorseNightContainer);
        mHorseNightScroller = (HorseNightScroller) inflate.findViewById(R.id.mHorseNightScroller);
        ass_top_titel = inflate.findViewById(R.id.ass_top_titel);
        mTop_back = inflate.findViewById(R.id.mTop_back);
        ass_top_titel_image = inflate.findViewById(R.id.ass_top_titel_image);
        pointImg = inflate.findViewById(R.id.img_red_point);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        mTop_back.setTint(mainColor ,mainColor);

        horsecListener = new HorsecListener();
        moreListener = new MoreListener();
        ass_top_titel.setOnClickListener(moreListener);
        ass_top_titel_image.setOnClickListener(moreListener);
        mTop_back.setOnClickListener(moreListener);


        // Returning true consumes every touch, so the scroller cannot be dragged by hand and its
        // offset changes only through the Handler cycle.
        mHorseNightScroller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Empties the rotation buffer and the rows and cancels both message kinds, which ends the
     * cycle because only each advance schedules the next.
     */
    public void removeAllData() {


        mHandler.views.clear();
        mHorseNightContainer.removeAllViews();
        mHandler.removeMessages(0);
        mHandler.removeMessages(-1);

    }

    /**
     * Must be given the same list that is stored in hotDataItems, as refreshData does, because row
     * tags are indexes that HorsecListener and the red-point check look up there. Existing rows
     * are not removed here.
     */
    public void addHorsenightItem(final List<ArticleItem> data, ComponentItem componentItem, int title_type) {

        moreListener.componentItem = componentItem;

        if (title_type == 1) {
            ass_top_titel.setVisibility(View.VISIBLE);
            ass_top_titel.setText(componentItem.getTitle());
            ass_top_titel.setTextColor(DefaultBgUtil.getTintColor(getContext()));
        } else if (title_type == 2) {
            ass_top_titel_image.setVisibility(VISIBLE);
            ass_top_titel_image.load(componentItem.getTitle());
        }
        mHandler.removeMessages(0);
        moveSum = 0;
        // Resets the scroller to the top before the new rows are added.
        mHorseNightScroller.smoothScrollTo(2, 0);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout containerItem = new LinearLayout(getContext());
            ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Runs once per row: it reads the row's measured height, which includes its
                    // padding, and then unregisters itself.
                    moveSpeed = containerItem.getMeasuredHeight();
                    containerItem.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            };
            containerItem.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
            containerItem.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams mContaierParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mContaierParams.gravity = Gravity.CENTER;
            // topMargin is split between top and bottom padding; with 15, each side gets 7 by
            // integer division.
            containerItem.setPadding(0, topMargin / 2, 0, topMargin / 2);
            containerItem.setLayoutParams(mContaierParams);
            TextView titelText = new TextView(getContext());

            titelText.setMaxLines(1);
            titelText.setEllipsize(TextUtils.TruncateAt.END);

            // If the app font cannot be applied, the failure is ignored and the default font
            // stays.
            try {
                AppFontToolKt.setTextViewFont(titelText);
            } catch (Exception e) {
            }

            ArticleItem item = data.get(i);

            horsecListener.componentItem = componentItem;

            LinearLayout.LayoutParams mCompanyTypeParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mCompanyTypeParams.gravity = Gravity.CENTER;
            titelText.setLayoutParams(mCompanyTypeParams);
            titelText.setGravity(Gravity.CENTER_VERTICAL);
            // Set after setLayoutParams but on the same params object, so the 8 px left margin
            // still applies when the row is laid out.
            mCompanyTypeParams.leftMargin = 8;
            titelText.setTextColor(getResources().getColor(android.R.color.black));
            // The dimension is already converted to pixels, so it is set with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            titelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen
                    .intime_report_size));

            String title = item.getTitle();

            String startMark = getResources().getString(R.string.home_newstype_startmark);
            String endMark;
            // A title that starts with startMark has its leading tag shown removed: the text after
            // the first endMark is displayed. The + 1 skips exactly one character, so endMark must
            // be a single character. A title without endMark is shown whole.
            if (!TextUtils.isEmpty(title) && title.startsWith(startMark)
                    && title.contains(getResources().getString(R.string.home_newstype_endmark))) {

                endMark = getResources().getString(R.string.home_newstype_endmark);
                String typeStr = title.substring(0, title.indexOf(endMark));
                typeStr = typeStr.replace(startMark, "");
                typeStr = typeStr.replace(endMark, "");

                titelText.setText(title.substring(title.indexOf(endMark) + 1));

            } else {

                String type = getResources().getString(R.string.news_report);

                titelText.setText(title);

            }
            containerItem.addView(titelText);
            mHorseNightContainer.addView(containerItem);
            containerItem.setOnClickListener(horsecListener);
            // The tag is the item's index in data, used by HorsecListener and by the red-point
            // check.
            containerItem.setTag(i);
        }

        // Runs on the next pre-draw, once the rows are measured: it stores sizes, sets the red
        // point for the first article and starts the cycle.
        mHorseNightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener
                () {
            @Override
            public boolean onPreDraw() {
                HorseNightView.this.getViewTreeObserver().removeOnPreDrawListener(this);// 移除监听
                mContainerMesureWidh = mHorseNightContainer.getMeasuredWidth();
                mContainerMesurHeight = mHorseNightContainer.getMeasuredHeight() * 2;
                mContainerLookWidth = mHorseNightScroller.getMeasuredHeight();

                if (getResources().getString(R.string.tenantid).equals
                        ("YOUR_TENANT_ID")) {
                    // The point is hidden when the first article's id has a true flag in the
                    // cache, and shown otherwise.
                    if (data.size() != 0) {
                        if (new SharedPreferencesCache(getContext()).getBoolean(data.get(0).getId() + "")) {
                            pointImg.setVisibility(GONE);
                        } else {
                            pointImg.setVisibility(VISIBLE);
                        }

                    }
                }

                // Any pending advance is cancelled first so that only one cycle runs; a single row
                // never scrolls.
                mHandler.removeMessages(0);
                if (data.size() > 1) mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
                return true;
            }
        });

    }

    /**
     * The header is set inside addHorsenightItem, so it is only updated when there is a list to
     * show. Null or empty data falls back to the list kept from an earlier call.
     */
    public void refreshData(List<ArticleItem> hotDataItems, ComponentItem componentItem, int title_type) {


        if (hotDataItems != null && hotDataItems.size() > 0) {
            this.hotDataItems = hotDataItems;
            try {
                hadAdded = true;
            } catch (Exception e) {
            }
            removeAllData();
            addHorsenightItem(this.hotDataItems, componentItem, title_type);
        } else if (this.hotDataItems != null && this.hotDataItems.size() > 0) {
            try {
                hadAdded = true;
            } catch (Exception e) {
            }
            removeAllData();
            addHorsenightItem(this.hotDataItems, componentItem, title_type);
        } else {
            try {
                hadAdded = false;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only advances are cancelled. A rotation already queued still runs once, but no further
        // advance is scheduled until the view is attached again.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle after a full delay, and only when there are at least two rows to
        // rotate.
        if (mHorseNightContainer.getChildCount() > 1) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
        }
    }

    protected class ScrollHandle extends Handler {
        protected boolean flag = false;
        /**
         * Scratch buffer for the rotated row order, emptied after each use.
         */
        List<View> views = new ArrayList<>();

        /**
         * Converts dp to px with rounding: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
         */
        int dip2px(float dpVal) {
            return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5F);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Rotation: with rows A, B, C the new order is B, C, A. The scroll then jumps back to
            // the top, so B, which the advance had brought to the top, stays in place on screen.
            if (msg.what == -1) {
                // Move the first item to the end and reset the scroll position
                if (mHorseNightContainer.getChildCount() > 1) {
                    View remove = mHorseNightContainer.getChildAt(0);
                    mHorseNightContainer.removeView(remove);
                    for (int i = 0; i < mHorseNightContainer.getChildCount(); i++) {
                        views.add(mHorseNightContainer.getChildAt(i));
                    }
                    views.add(remove);
                    mHorseNightContainer.removeAllViews();
                    mHorseNightScroller.computeScroll();
                    mHorseNightScroller.scrollTo(2, 0);
                    for (View modal : views) {
                        mHorseNightContainer.addView(modal);
                    }
                    views.clear();
                }
            } else {
                // Each advance scrolls one row, schedules the rotation, and schedules the next
                // advance. The cycle keeps running until removeAllData removes both messages or
                // the view is detached from its window.
                mHorseNightScroller.smoothScrollTo(2, moveSpeed);
                // The rotation runs 255 ms after the smooth scroll starts, and the next advance
                // runs after uptimeMillis.
                sendEmptyMessageDelayed(-1, 255);
                mHandler.sendEmptyMessageDelayed(0, uptimeMillis);

                if (getResources().getString(R.string.tenantid).equals
                        ("YOUR_TENANT_ID")) {

                    // The top row has not been rotated yet here, so tag + 1, wrapping to 0 after
                    // the last index, is the article scrolling into view; with 3 items, a top tag
                    // of 2 gives 0.
                    LinearLayout linearLayout = (LinearLayout) mHorseNightContainer.getChildAt(0);
                    int tag = (int) linearLayout.getTag();

                    if (tag != hotDataItems.size() - 1) {
                        tag++;
                    } else {
                        tag = 0;
                    }

                    ArticleItem item = hotDataItems.get(tag);
                    if (new SharedPreferencesCache(getContext()).getBoolean(item.getId() + "")) {
                        pointImg.setVisibility(GONE);
                    } else {
                        pointImg.setVisibility(VISIBLE);
                    }


                }

            }
        }

    }

    class HorsecListener implements OnClickListener {

        ComponentItem componentItem;

        @Override
        public void onClick(View v) {


            // The row's tag is its index in hotDataItems. The article is marked read by its id and
            // the red point is hidden before the component opens.
            int position = (int) v.getTag();

            JSONObject object = hotDataItems.get(position).orginDataObject;

            SharedPreferencesCache cache = new SharedPreferencesCache(getContext());
            cache.cacheBoolean(hotDataItems.get(position).getId() + "", true);

            pointImg.setVisibility(GONE);

            ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, object);
        }
    }


    class MoreListener implements OnClickListener {

        ComponentItem componentItem;

        @Override
        public void onClick(View view) {
            // Without a componentItem, which addHorsenightItem sets, header clicks do nothing.
            if (componentItem != null)
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
        }
    }
}
