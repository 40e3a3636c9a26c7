/*
 * Binds a component item's JSON "element" array to an embedded grid of equal-sized banners, and
 * styles a title area according to the item's title type and widget code. setViewHolderData parses
 * each element into an ArticleItem, passes the column count, aspect ratio, category and widget
 * type to the grid adapter, and installs a touch listener that turns a finger lift into an
 * onItemClick call for the touched cell. onItemClick reads the raw JSON element at that position
 * again and routes it to either the table-click handler or the item-open handler. The holder also
 * listens for image loads and hides the loading view once the number of finished loads reaches the
 * banner count.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EqualbannerHodler extends BaseViewHolder implements AdapterView.OnItemClickListener, GlideUtils.GlideLoadListener {
    int width;
    int height;
    int row;
    int col;
    float percent;
    TextView equalanner_title;
    RelativeLayout equalanner_title_view;
    EmbedGridView ass_equalbanner;
    List<ArticleItem> bannerData = new ArrayList<>();
    ComponentItem componentItem;
    public boolean parentIsFirstAdded;

    AssemblyEqualbannerAtapter equalbannerAtapter;
    View loadingXXX;
    protected ImageView gongge_im;
    View title_view;
    View title_view_down;

    public EqualbannerHodler(View itemView) {
        super(itemView);

        loadingXXX = itemView.findViewById(R.id.loadingXXX);

        ass_equalbanner = (EmbedGridView) Utility.findViewById(rootView, R.id.ass_equalbanner);
        equalanner_title = (TextView) Utility.findViewById(rootView, R.id.equalanner_title);
        gongge_im = (ImageView) Utility.findViewById(rootView, R.id.gongge_im);
        equalanner_title_view = (RelativeLayout) Utility.findViewById(rootView, R.id.equalanner_title_view);

        title_view = Utility.findViewById(rootView, R.id.title_view);
        title_view_down = Utility.findViewById(rootView, R.id.title_view_down);

        // percent and col still hold their default zero here; the real values are copied into the
        // adapter fields in setViewHolderData.
        equalbannerAtapter = new AssemblyEqualbannerAtapter(getContext(), percent, col);

        ass_equalbanner.setAdapter(equalbannerAtapter);

    }

    public void setViewHolderData(ComponentItem item) {
        // Binding the same instance again returns early, so parsing, the adapter reset and the
        // load counter are not repeated. A new item clears the list and restarts the count.
        if (item ==  componentItem)return;
        componentItem = item;
        currentLoadSize = 0;
        bannerData.clear();
        try {
            JSONArray jsonArray = item.orginDataObject.optJSONArray("element");
            // A missing array leaves bannerData empty, and null entries are skipped.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ArticleItem articleItem = ArticleItem.parse(object);
                    bannerData.add(articleItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item.getTitle_type() == 1 && item.getWidget() == 99993) {
            equalanner_title_view.setVisibility(View.VISIBLE);
        } else {
            equalanner_title_view.setVisibility(View.GONE);
        }
        width = componentItem.getWidth();
        height = componentItem.getHeight();
        row = componentItem.getRow();
        col = componentItem.getCol();
        // Width divided by height gives the cell aspect ratio. For example, 300 by 150 gives 2.0.
        // A zero height yields Infinity, or NaN when the width is also zero, and does not throw.
        percent = width * 1.0f / (height * 1.0f);


        equalbannerAtapter.percent = percent;
        equalbannerAtapter.col = item.getCol();
        equalbannerAtapter.category = item.getCategory();
        ass_equalbanner.setNumColumns(componentItem.getCol());
        equalbannerAtapter.type = item.getWidget();
        if (item.getTitle_type() == 1 && item.getWidget() == 99993) {
            equalanner_title_view.setVisibility(View.VISIBLE);
            equalanner_title.setVisibility(View.VISIBLE);
            equalanner_title.setText(item.getTitle());

            int temp = item.getText_align();
            // An alignment of 1 centers the title, tints it and shows the lower divider. An
            // alignment of 2 tints the title and shows the upper bar filled with the tint color.
            if (temp == 1) {
                //居中
                RelativeLayout.LayoutParams textparms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textparms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);


                RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parms1.alignWithParent = true;
                parms1.addRule(RelativeLayout.CENTER_IN_PARENT, equalanner_title.getId());


                title_view_down.setVisibility(View.VISIBLE);
                equalanner_title.setLayoutParams(parms1);
                equalanner_title.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
            } else if (temp == 2) {
                equalanner_title.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));

                title_view.setVisibility(View.VISIBLE);
                title_view.setBackgroundColor(DefaultBgUtil.getTintColor(itemView.getContext()));
            }
        } else if (item.getTitle_type() == 2 && item.getWidget() == 99993) {
            gongge_im.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getTitle(), gongge_im);
        }
        // This runs after the branches above, so an empty or null title hides both the text title
        // and the image title even if they were just shown. The title container keeps the
        // visibility set earlier.
        if (item.getTitle() == null || item.getTitle().equals("")) {
            equalanner_title.setVisibility(View.GONE);
            gongge_im.setVisibility(View.GONE);
        }

        // Widget 999912 with title type 1 is drawn as plain text. The transparent selector removes
        // the grid's default press highlight.
        if (item.getTitle_type() == 1 && item.getWidget() == 999912 ) {

            equalbannerAtapter.isPlainText = true;
            ass_equalbanner.setSelector(new ColorDrawable(Color.TRANSPARENT));
        } else
            equalbannerAtapter.isPlainText = false;

        // The grid is redrawn again 500 ms after binding.
        ass_equalbanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                ass_equalbanner.postInvalidate();
            }
        },500);

        if (bannerData.size() > 0) {
            // A sublist over the whole range passes all parsed banners to the adapter.
            List<ArticleItem> dataArr = bannerData.subList(0, bannerData.size());
            equalbannerAtapter.setListContentData(dataArr);
        } else {
            equalbannerAtapter.setListContentData(new ArrayList<>());
        }

        //表格组件默认选中第一项
        if (item.getWidget() == 999912)
            equalbannerAtapter.selectIndex = 0;
        //如果有图片的时候
        if (!(equalbannerAtapter.isPlainText && item.getWidget() != 99993)) {
            // The load listener is attached unless the grid is plain text and the widget is not
            // 99993. In that case no image callbacks are expected, so the loading view is hidden
            // right away.
            equalbannerAtapter.glideLoadListener = this;
        } else
            loadingXXX.setVisibility(View.GONE);

        equalbannerAtapter.notifyDataSetChanged();

        //手指抬起时按触摸位置分发条目点击
        ass_equalbanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift, each visible child's bounds are compared with the touch point in
                // grid coordinates. The first child that contains the point is reported, with its
                // child index used as both position and id.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < ass_equalbanner.getChildCount(); i++) {
                        View view = ass_equalbanner.getChildAt(i);
                        //获得子view位于父view中的位置
                        Rect frame = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        //判断触摸位置属于哪个view
                        if (frame.contains((int) event.getX(), (int) event.getY())) {
                            onItemClick(ass_equalbanner, view, i, i);
                            break;
                        }
                    }
                }
                // Returning false leaves the event to the grid, so scrolling and the selector
                // behave as usual.
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        JSONObject object = null;
        try {
            // Any failure here leaves object null, and null is then passed on to the click
            // handlers.
            object = componentItem.orginDataObject.optJSONArray("element").optJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // For the table widget, the tapped cell becomes the selected index and the grid redraws
        // before the table-click handler runs. otherData is passed to that handler as a string.
        if (componentItem.getWidget() == 999912) {
            equalbannerAtapter.selectIndex = position;
            equalbannerAtapter.notifyDataSetChanged();
            ComponentClickUtils.handleTableComponentClick(
                    getContext(), componentItem,object,""+otherData, true);
        } else {
            ComponentClickUtils.OpenItemComponent(getContext(), componentItem, object);
        }

    }

    /**
     * Counts finished image loads, successful or failed. It is reset when a different item is
     * bound.
     */
    int currentLoadSize = 0;

    /**
     * A failed load counts as finished, so a broken image does not keep the loading view on
     * screen.
     */
    @Override
    public void failed() {
        success();
    }

    /**
     * The drawable callback adds nothing to the count; only success() advances it.
     */
    @Override
    public void success(Drawable drawable) {

    }

    @Override
    public void success() {
        // With four banners, the fourth finished load hides the loading view. With zero banners,
        // the first callback already hides it.
        currentLoadSize++;
        if(currentLoadSize >= bannerData.size())
        loadingXXX.setVisibility(View.GONE);
    }
}
