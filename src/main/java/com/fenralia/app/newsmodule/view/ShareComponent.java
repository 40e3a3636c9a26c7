/*
 * Builds a share panel: a vertical LinearLayout with an optional header (text or image) above a
 * grid of share targets. Callers chain the setters for header text, type, position, size, image
 * URL, grid items and click listener, and then call build(). build() posts a task that runs 200 ms
 * later and adds the header content and the grid, so these settings must be in place before that
 * task runs. Grid taps are detected by a touch listener that hit-tests the visible cells on
 * ACTION_UP and goes through onItemClick(), which passes the matching ShareGridItem to the
 * ItemClickInfoListener.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.BadgeView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class ShareComponent extends LinearLayout implements AdapterView.OnItemClickListener {

    public final static int TOP_TYPE_TEXT = 1;// 文字样式的页眉
    public final static int TOP_TYPE_IMAGE = 2;// 图片样式的页眉
    public final static int TOP_TYPE_NONE = 3;// 不需要页眉

    public final static int TOP_LOCATION_CENTER = 1;// 页眉居中
    public final static int TOP_LOCATION_LEFT = 2;// 页眉居左

    private Context mContext;
    private String TAG = getClass().getSimpleName();
    private View sharePlatforms;
    private GridView shareGrid;
    private LinearLayout llcontainer;

    private String mShareTarget = "- 分享到 -";
    //头部标题颜色
    private int mHeadTextColor = Color.BLACK;

    /**
     * This starting value is replaced by 16 in init(), so the header uses 16 unless
     * setTargetTextSize() is called; TextView.setTextSize(float) reads it as sp.
     */
    private float mHeadTextSize = 28;


    private GridAdaptor adaptor;
    private TextView tv_top;
    /**
     * Fixed column count for the share grid.
     */
    private int defaultCloums = 5;
    /**
     * With this default, no header content is added unless setTopType() is called before build()
     * runs.
     */
    private int mTopType = TOP_TYPE_NONE;
    private int mTopLocation = TOP_LOCATION_CENTER;

    private String mImageUrl = "";//头部图片Url

    private ItemClickInfoListener itemClickInfoListener;

    public ShareComponent(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ShareComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ShareComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }


    /**
     * The adaptor is created here so that setShareGridAdaptorData() can be called before build();
     * the header container is added first so it stays above the grid added later.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 20, 0, 20);
        mHeadTextSize = 16;
        adaptor = new GridAdaptor();
        addTopContainer();
    }

    /**
     * The container gets 15 dp horizontal padding and 10 dp top and bottom margins; the header
     * view is later added inside it.
     */
    private void addTopContainer() {
        llcontainer = new LinearLayout(mContext);
        llcontainer.setPadding(dpToPx(15, mContext), 0, dpToPx(15, mContext), 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(10, mContext);
        params.bottomMargin = dpToPx(10, mContext);
        llcontainer.setLayoutParams(params);
        addView(llcontainer);
    }

    /**
     * Only the two known location values change the gravity, and only TEXT and IMAGE add a view;
     * any other value leaves the header empty. Each call adds another header view.
     */
    public void addTopContent() {
        if (llcontainer != null) {
            if (mTopLocation == TOP_LOCATION_CENTER) {
                llcontainer.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (mTopLocation == TOP_LOCATION_LEFT) {
                llcontainer.setGravity(Gravity.LEFT);
            }
        }
        switch (mTopType) {
            case TOP_TYPE_IMAGE:
                addHeadImage();
                break;
            case TOP_TYPE_TEXT:
                addHeadText();
                break;
            case TOP_TYPE_NONE:
            default:
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, truncated
     * to 41.
     */
    public int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The inverse of dpToPx with the same rounding, e.g. 100 px at density 2.0 gives 50.5,
     * truncated to 50.
     */
    public int px2DP(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Only logs the measured size; layout is left to LinearLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();


        Log.i(TAG, "onMeasure : measuredWidth " + measuredWidth + " measuredHeight : " + measuredHeight);
    }


    /**
     * Returns without adding anything unless the container exists and the header type is TEXT.
     */
    private void addHeadText() {
        if (llcontainer == null) {
            return;
        }
        if (mTopType != TOP_TYPE_TEXT) {
            return;
        }
        tv_top = new TextView(mContext);
        tv_top.setTextColor(mHeadTextColor);
        tv_top.setText(mShareTarget);
        tv_top.setTextSize(mHeadTextSize);
        tv_top.getPaint();
        llcontainer.addView(tv_top);
    }

    private void addHeadImage() {
        // An empty or null URL adds no image, so an IMAGE header with no URL stays empty.
        if (llcontainer != null && !TextUtils.isEmpty(mImageUrl)) {
            NetImageViewX target = new NetImageViewX(mContext);
            float height = mContext.getResources().getDimension(R.dimen.dimen43);
            ViewGroup.LayoutParams imageLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
            target.setLayoutParams(imageLp);
            // Gray background is shown until the image has loaded; the height comes from the
            // dimen43 resource.
            target.defaultBackGroundColor = Color.GRAY;
            target.setDefaultRes();
            target.load(mImageUrl);
            llcontainer.addView(target);
        }
    }

    public ShareComponent setTargetText(String text) {
        mShareTarget = text;
        return this;
    }

    public ShareComponent setTopType(int topType) {
        mTopType = topType;

        return this;
    }

    public ShareComponent setTopLocation(int topLocation) {
        mTopLocation = topLocation;

        return this;
    }


    public ShareComponent setTargetTextSize(int textSize) {
        this.mHeadTextSize = textSize;
        return this;
    }

    /**
     * Inflates the grid layout, wires it to the adaptor and appends it under the header; with zero
     * items it returns before anything is added.
     */
    private void addBottom() {
        sharePlatforms = LayoutInflater.from(mContext).inflate(R.layout.detailcomponent_gridstyle_share, null);
        sharePlatforms.setBackgroundColor(Color.TRANSPARENT);
        sharePlatforms.setPadding(0, 0, 0, 0);

        float sharegrid_columnwidth=getResources().getDimension(R.dimen.sharegrid_columnwidth);
        float sharegrid_columntxt_pdtop=getResources().getDimension(R.dimen.sharegrid_columntxt_pdtop);

        int count = adaptor.getCount();
        if (count == 0) {
            return;
        }

        int rows = count / defaultCloums;
        int rowHeight = dpToPx(5, mContext);

        shareGrid = sharePlatforms.findViewById(R.id.shareGrid);

        shareGrid.setBackgroundColor(Color.TRANSPARENT);
        shareGrid.setNumColumns(defaultCloums);
        shareGrid.setAdapter(adaptor);
        shareGrid.setFocusable(false);
        // Hands the panel's touches to the panel's own onTouchEvent and returns that result.
        sharePlatforms.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sharePlatforms.onTouchEvent(event);
            }
        });
        // Returning false on every event leaves the GridView's normal touch handling in place, so
        // this only adds item detection on ACTION_UP.
        shareGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < shareGrid.getChildCount(); i++) {
                        View view = shareGrid.getChildAt(i);
                        // Child bounds and event coordinates are both relative to the grid, so
                        // they can be compared directly.
                        Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            // i is a child index; the first visible position is added to get the
                            // data position.
                            int position = shareGrid.getFirstVisiblePosition() + i;
                            // The data position is also passed as the id; e.g. first visible
                            // position 5 and child 2 gives 7 for both.
                            onItemClick(shareGrid, view, position, position);
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        // Appended after llcontainer, so the grid always sits below the header.
        addView(sharePlatforms, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public ShareComponent setTargetImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    /**
     * Returns at once; the header and grid are added only once the delayed task runs, and each
     * call schedules another task.
     */
    public ShareComponent build() {
        lazyAdd();
        return this;
    }

    private void lazyAdd() {
        // The delayed Runnable runs on the view's UI thread after 200 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addTopContent();
                addBottom();
            }
        }, 200);
    }


    /**
     * Reads gridItemList, which is public and set by setShareGridAdaptorData(); a null list gives
     * zero cells.
     */
    protected class GridAdaptor extends BaseAdapter {

        public List<ShareGridItem> gridItemList = null;

        class ViewHolder {
            ImageView shareGridItemImg;
            TextView shareGirdItemTxt;
            BadgeView badgeView;
        }

        @Override
        public int getCount() {
            return gridItemList == null ? 0 : gridItemList.size();
        }

        @Override
        public ShareGridItem getItem(int position) {
            return gridItemList == null ? null : gridItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Cell views are reused through the ViewHolder stored as their tag; a BadgeView is created
         * only when a new cell is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.sharegrid_itemmodule, null);
                viewHolder = new ViewHolder();
                viewHolder.shareGridItemImg = view.findViewById(R.id.shareGridItemImg);

                viewHolder.shareGirdItemTxt = view.findViewById(R.id.shareGirdItemTxt);
                viewHolder.badgeView = new BadgeView(mContext);

                view.setTag(viewHolder);
            } else {
                view = convertView;

                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.shareGridItemImg.setImageResource(getItem(position).resId);

            ShareGridItem item = getItem(position);
            // Only the item whose label equals ShareGridDataUtil.Likes gets the badge and the
            // selected-state handling.
            if (item.label.equals(ShareGridDataUtil.Likes)) {
                int bgColor = item.getBadgeViewColor();
                // A badge color of 0 falls back to a fixed color.
                if (bgColor == 0) {
                    bgColor = Color.parseColor("#d3321b");
                }
                viewHolder.badgeView.setBackground(8, bgColor);
                viewHolder.badgeView.setTargetView(viewHolder.shareGridItemImg);
                viewHolder.badgeView.setText(item.getSupportCount() + "");

                // The badge shows the support count and is hidden when that count is zero or less.
                if (item.getSupportCount() <= 0) {
                    viewHolder.badgeView.setVisibility(View.GONE);
                } else {
                    viewHolder.badgeView.setVisibility(View.VISIBLE);
                }

                // isSupport values other than 0 or 1 leave the selected state as it was, which on
                // a reused cell is the previous item's state.
                if (item.getIsSupport() == 0) {
                    viewHolder.shareGridItemImg.setSelected(false);
                } else if (item.getIsSupport() == 1) {
                    viewHolder.shareGridItemImg.setSelected(true);
                }
            }

            viewHolder.shareGirdItemTxt.setText(getItem(position).label);


            return view;
        }
    }

    /**
     * Stores the list reference without calling notifyDataSetChanged(), so it must be set before
     * the delayed build task runs, which checks the item count.
     */
    public ShareComponent setShareGridAdaptorData(List<ShareGridItem> shareDataList) {
        if (adaptor != null) {
            adaptor.gridItemList = shareDataList;
        }

        return this;
    }

    /**
     * Does nothing without a listener; the position indexes gridItemList directly, so it must be a
     * valid data position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickInfoListener != null) {
            if (adaptor != null) {
                itemClickInfoListener.onItemClicked(parent, view, position, id, adaptor.gridItemList.get(position));
            }
        }
    }

    public ShareComponent setOnItemClickInfoListener(ItemClickInfoListener itemClickInfoListener) {
        this.itemClickInfoListener = itemClickInfoListener;
        return this;
    }

    public interface ItemClickInfoListener {
        void onItemClicked(AdapterView<?> parent, View view, int onItemClickPosition, long id, ShareGridItem info);
    }

    /**
     * Marker annotation for methods, kept at runtime so it can be read by reflection.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AdapterViewItemClicked {}

}
