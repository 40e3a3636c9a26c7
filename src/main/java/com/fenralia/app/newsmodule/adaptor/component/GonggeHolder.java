/*
 * Binds one grid component item to a row view. It parses the item's "element" JSON array into
 * ArticleItem entries, sizes a BannerViewPager, and shows the entries in grids backed by
 * GroupingPalaceAtapter. When the page count is 1, a single pre-inflated EmbedGridView holds every
 * entry. Otherwise the entries are split into pages of row×col items, one grid per page, with a
 * dot row that follows the selected page. Adapters report image loads back through the
 * GlideLoadListener callbacks, which count them to hide the loading view, and clicks look up the
 * matching JSON element and pass it to ComponentClickUtils.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.banner.BannerViewPager;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GonggeHolder extends BaseViewHolder implements GlideUtils.GlideLoadListener  {
    /**
     * When true during a multi-page bind, every page adapter gets appfac set to true and the
     * loading view is shown. It is not set anywhere in this class.
     */
    public boolean parentIsFirstAdded;
    /**
     * Page count taken from componentItem.getPage(). A value of 1 selects the single-grid path,
     * and any other value selects the paged path.
     */
    private int page;
    private ComponentItem componentItem;
    protected Assembly_viewpagerAdpter viewpagerAdpter;
    /**
     * Page views handed to the pager adapter. The list is cleared on each bind and refilled from
     * gridViews or embedGridView.
     */
    protected List<View> listViews = new ArrayList<>();
    protected List<GroupingPalaceAtapter> adapters = new ArrayList<>();
    /**
     * Paged-mode grids. This list is not cleared on bind, so grids from an earlier bind are reused
     * and only trimmed when there are more of them than adapters.
     */
    protected List<EmbedGridView> gridViews = new ArrayList<>();
    /**
     * Adapter of the single-page grid, created on the first single-page bind and kept afterwards.
     * The embedGridView click listener also writes its selectIndex.
     */
    GroupingPalaceAtapter groupingPalaceAtapter;
    protected TextView equalanner_title;
    protected ImageView gongge_im;
    protected LinearLayout dotContainer;

    protected BannerViewPager ass_viewpager;
    Gridviewslistenner gridviewslistenner;
    protected EmbedGridView embedGridView;

    /**
     * Entries parsed from "element", in JSON order. Page i shows indices from i×row×col up to the
     * start of the next page.
     */
    final List<ArticleItem> bannerData = new ArrayList<ArticleItem>();
    View title_view_down;
    /**
     * Number of image-load callbacks since the last bind, compared against the bannerData size in
     * success().
     */
    int currentLoadSize = 0;
    View loadingXXX;
    public GonggeHolder(View itemView) {
        super(itemView);

        loadingXXX = itemView.findViewById(R.id.loadingXXX);
        ass_viewpager = Utility.findViewById(rootView, R.id.ass_viewpager);
        ass_viewpager.whenMoreThan1Intercept = true;
        dotContainer = Utility.findViewById(rootView, R.id.dotContainer);
        equalanner_title =  Utility.findViewById(rootView, R.id.gongge_title);
        gongge_im =  Utility.findViewById(rootView, R.id.gongge_im);
        title_view_down =  Utility.findViewById(rootView, R.id.title_view_down);
        // Inflated once with no parent and reused on every single-page bind.
        embedGridView = (EmbedGridView) LayoutInflater.from(rootView.getContext()).inflate(R.layout.ass_itrm_gonggestyle, null);

    }

    public void setViewHolderData(ComponentItem componentItem) {

        // The check is by reference, so binding the same object again is a no-op, while an equal
        // but new item rebuilds everything.
        if(componentItem==this.componentItem)return;

        this.componentItem = componentItem;

        // adapters and listViews start empty on every bind, but gridViews keeps its grids for
        // reuse further down.
        bannerData.clear();
        adapters.clear();
        listViews.clear();
        currentLoadSize = 0;
        try {
            // A missing "element" array gives null, so the loop adds nothing, and null array slots
            // are skipped. An exception keeps the entries parsed before it.
            JSONArray content = componentItem.orginDataObject.optJSONArray("element");
            for (int i = 0; content != null && i < content.length(); i++) {
                JSONObject jsonObject = content.optJSONObject(i);
                if (jsonObject != null) {
                    ArticleItem articleItem = ArticleItem.parse(jsonObject);
                    bannerData.add(articleItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        page = componentItem.getPage();

        // Single-page height is width×rows/4; for example, width 1080 with 2 rows gives 540 px.
        // Before the first measure this is deferred to a one-shot pre-draw listener that removes
        // itself.
        if (page == 1) {    //每页只有一页，是单独的派惯格
            if (ass_viewpager.getMeasuredWidth() > 0) {
                ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth() * componentItem.getRow() / 4;
                ass_viewpager.requestLayout();
            }else{
                ass_viewpager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth() * componentItem.getRow() / 4;
                        ass_viewpager.requestLayout();
                        ass_viewpager.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        } else {

            // Paged height is width×rows/(rows+2). For example, width 1080 gives 540 px with 2
            // rows and 3240/5 = 648 px with 3 rows.
            if (ass_viewpager.getMeasuredWidth() > 0) {
                ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth() * componentItem.getRow() / (componentItem.getRow() + 2);
                ass_viewpager.requestLayout();
            }else{
                ass_viewpager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        ass_viewpager.getLayoutParams().height = ass_viewpager.getMeasuredWidth() * componentItem.getRow() / (componentItem.getRow() + 2);
                        ass_viewpager.requestLayout();
                        ass_viewpager.getViewTreeObserver().removeOnPreDrawListener(this);

                        return true;

                    }
                });
            }
        }



        // title_type 1 shows the text title, and text_align 1 also reveals title_view_down.
        // title_type 2 treats the title as an image URL loaded into gongge_im.
        if (componentItem.getTitle_type() == 1) {
            gongge_im.setVisibility(View.GONE);
            equalanner_title.setVisibility(View.VISIBLE);
            equalanner_title.setText(componentItem.getTitle());
            if (componentItem.getText_align() == 1) {
                equalanner_title.setGravity(17);
                title_view_down.setVisibility(View.VISIBLE);
            } else if (componentItem.getText_align() == 2) {
                equalanner_title.setGravity(Gravity.LEFT);
            }
        } else if (componentItem.getTitle_type() == 2) {
            gongge_im.setVisibility(View.VISIBLE);
            equalanner_title.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(componentItem.getTitle(), gongge_im);
        }

        // A null or empty title hides both title views and overrides the title_type choice above.
        if (componentItem.getTitle() == null || componentItem.getTitle().equals("")) {
            equalanner_title.setVisibility(View.GONE);
            gongge_im.setVisibility(View.GONE);
        }

        // Entries per page; for example, 2 rows × 4 columns = 8.
        int numberPerPage = componentItem.getRow() * componentItem.getCol();

        // Removes dots from the end until page remain; for example, with 5 dots and page 3, two
        // are removed.
        int dotCount = dotContainer.getChildCount();
        if (dotCount > page) {  //剪
            for (int i = page; i < dotCount; i++) {
                dotContainer.removeViewAt(dotContainer.getChildCount() - 1);
            }
        }


        // Appends dots from the existing count up to page, with the first one focused. None are
        // added when page is 1.
        for (int i = dotCount; i < page && page > 1; i++) {  //补

            ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.hotpoint, null);
            if (i == 0) {
                imageView.setImageResource(R.drawable.lib_banner_dot_focus);
            } else {
                imageView.setImageResource(R.drawable.lib_banner_dot_normal);
            }
            dotContainer.addView(imageView, i);

        }

        // Replaces any earlier listener. On selection, the dot at the same index becomes focused
        // and all other dots become normal.
        ass_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < dotContainer.getChildCount(); i++) {
                    ImageView imageView = (ImageView) dotContainer.getChildAt(i);
                    if (i == position) {
                        imageView.setImageResource(R.drawable.lib_banner_dot_focus);
                    } else {
                        imageView.setImageResource(R.drawable.lib_banner_dot_normal);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Until the dot row has been measured, its relayout waits for the pager's next pre-draw,
        // and that listener then removes itself.
        if (dotContainer.getMeasuredWidth() > 0) {
            dotContainer.requestLayout();
        } else {

            ass_viewpager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    dotContainer.requestLayout();
                    ass_viewpager.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }

        if (page != 1) {   //每页不只有一页
            dotContainer.setVisibility(View.VISIBLE);

            int adapterCount = adapters.size();

            if (adapterCount > page) {
                for (int i = adapterCount; i < page; i++) {
                    adapters.remove(adapters.size() - 1);
                }
            }

            // adapters was cleared above, so this creates one adapter per page until a page's
            // start index passes the entry count. For example, with 10 entries, 8 per page and
            // page 3, the starts are 0, 8 and 16, so it stops at 16 with 2 adapters.
            for (int i = adapterCount; i < page && page > 1; i++) {

                if ((i * numberPerPage) > bannerData.size())    //超出范围
                    break;


                GroupingPalaceAtapter groupingPalaceAtapter = new GroupingPalaceAtapter(getContext());
                groupingPalaceAtapter.glideLoadListener = this;
                adapters.add(groupingPalaceAtapter);
            }

            // Each page gets the range from i×n to min((i+1)×n, size). With 10 entries and n = 8,
            // page 0 gets 0..8 and page 1 gets 8..10, both as subList views of bannerData.
            for (int i = 0; i < page && page > 1; i++) {

                if ((i * numberPerPage) > bannerData.size())    //超出范围
                    break;

                GroupingPalaceAtapter groupingPalaceAtapter = adapters.get(i);

                if (bannerData.size() > 0) {
                    groupingPalaceAtapter.setListContentData(bannerData.subList(i * numberPerPage + 0, ((i + 1) * numberPerPage) <= bannerData.size() ? (i + 1) * numberPerPage : bannerData.size()));

                } else {

                    groupingPalaceAtapter.setListContentData(new ArrayList<ArticleItem>());
                }

                // The loading view shown here is hidden again by success() once enough image
                // callbacks have arrived.
                if(this.parentIsFirstAdded){
                    Log.w("APPTAG", "首次添加   需要显示加载");
                    groupingPalaceAtapter.appfac = true;
                    loadingXXX.setVisibility(View.VISIBLE);

                }else{
                    groupingPalaceAtapter.appfac = false;
                }


                groupingPalaceAtapter.notifyDataSetChanged();

            }

            // Puts every reused grid into listViews, then drops grids beyond the adapter count
            // from the end of both lists together.
            int gridViewCount = gridViews.size();
            listViews.addAll(gridViews);
            if (gridViewCount > adapters.size()) {
                for (int i = adapters.size(); i < gridViewCount; i++) {
                    gridViews.remove(gridViews.size() - 1);
                    listViews.remove(listViews.size() - 1);
                }
            }

            // Reused grids get the new column count and adapter, plus a fresh listener whose
            // viewsize is the page's first entry index.
            for (int i = 0; i < gridViews.size(); i++) {
                gridViews.get(i).setNumColumns(componentItem.getCol());
                gridViews.get(i).setAdapter(adapters.get(i));
                Gridviewslistenner reusedListener = new Gridviewslistenner();
                reusedListener.viewsize = i * numberPerPage;
                reusedListener.componentItem = componentItem;
                reusedListener.index = i;
                gridViews.get(i).setOnItemClickListener(reusedListener);
            }

            // Inflates and appends a grid for each adapter that has no grid yet, adding it to both
            // gridViews and listViews.
            for (int i = gridViewCount; i < adapters.size(); i++) {
                EmbedGridView embedGridView = (EmbedGridView) LayoutInflater.from(rootView.getContext()).inflate(R.layout.ass_itrm_gonggestyle, null);
                embedGridView.setNumColumns(componentItem.getCol());
                gridViews.add(embedGridView);

                gridViews.get(i).setAdapter(adapters.get(i));
                listViews.add(gridViews.get(i));

                gridviewslistenner = new Gridviewslistenner();
                gridviewslistenner.viewsize = i * numberPerPage;
                gridviewslistenner.componentItem = componentItem;
                gridviewslistenner.index = i;
                gridViews.get(i).setOnItemClickListener(gridviewslistenner);


                // Once the grid has a width, the pager height becomes the first cell's measured
                // height × rows + gongge_linespace. For example, a 200 px cell with 2 rows and a
                // 20 px space gives 420 px. With no cell yet, the earlier height is kept.
                if (gridViews.get(i).getWidth() > 0) {
                    gridViews.get(i).getLayoutParams().height = gridViews.get(i).getLayoutParams().width / (componentItem.getRow() * 5);
                    gridViews.get(i).requestLayout();

                    if (gridViews.get(i).getChildCount() == 0) continue;
                    int gridviewlineViewheight = gridViews.get(i).getChildAt(0).getMeasuredHeight();
                    int gridviewjianjuheight = getContext().getResources().getDimensionPixelSize(R.dimen.gongge_linespace);
                    ass_viewpager.getLayoutParams().height = gridviewlineViewheight * componentItem.getRow() + gridviewjianjuheight;
                    ass_viewpager.requestLayout();


                }else {

                    // The index is captured so the deferred listener reads the grid for this page.
                    // The listener is registered through embedGridView and removes itself after
                    // its first call.
                    final int gridIndex = i;
                    embedGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            gridViews.get(gridIndex).getLayoutParams().height = gridViews.get(gridIndex).getLayoutParams().width/(componentItem.getRow()*5);
                            gridViews.get(gridIndex).requestLayout();

                            if (gridViews.get(gridIndex).getChildCount() > 0) {
                                int gridviewlineViewheight = gridViews.get(gridIndex).getChildAt(0).getMeasuredHeight();
                                int gridviewjianjuheight = getContext().getResources().getDimensionPixelSize(R.dimen.gongge_linespace);
                                ass_viewpager.getLayoutParams().height = gridviewlineViewheight * componentItem.getRow() + gridviewjianjuheight;
                                ass_viewpager.requestLayout();
                            }

                            embedGridView.getViewTreeObserver().removeOnPreDrawListener(this);

                            return true;
                        }
                    });

                }

            }


            // The pager adapter is created once; later binds swap its view list and notify it.
            if (viewpagerAdpter == null) {
                viewpagerAdpter = new Assembly_viewpagerAdpter(listViews);
                ass_viewpager.setAdapter(viewpagerAdpter);

            }

            viewpagerAdpter.mListViews = listViews;

            // Setting the limit to the page count keeps every page alive while swiping.
            ass_viewpager.setOffscreenPageLimit(listViews.size());
            viewpagerAdpter.notifyDataSetChanged();


            // isTable is true when the widget is 999911. Only the first adapter gets selectIndex
            // reset to 0; the others keep their current value.
            for (int i = 0; i < adapters.size(); i++) {
                adapters.get(i).isTable = (componentItem.getWidget() == 999911);

                if (i == 0) {   //默认选中第一个
                    adapters.get(i).selectIndex=0;
                }
                adapters.get(i).notifyDataSetChanged();
            }

        } else {
            embedGridView.setNumColumns(componentItem.getCol());
            dotContainer.setVisibility(View.GONE);

            // Created and attached only once; later single-page binds only refill its data.
            if (groupingPalaceAtapter == null) {
                groupingPalaceAtapter = new GroupingPalaceAtapter(getContext());
                embedGridView.setAdapter(groupingPalaceAtapter);
            }

            // Shows every parsed entry in this one grid.
            if (bannerData.size() > 0) {
                List<ArticleItem> dataList = bannerData.subList(0, bannerData.size());
                groupingPalaceAtapter.setListContentData((dataList));
            } else {
                groupingPalaceAtapter.setListContentData(new ArrayList<ArticleItem>());

            }

            groupingPalaceAtapter.glideLoadListener = this;

            groupingPalaceAtapter.notifyDataSetChanged();
            // adapters was cleared at the start of the bind, so it now holds only this adapter.
            adapters.add(groupingPalaceAtapter);

            // Sets the grid height to its layout width / 5, deferring to a one-shot pre-draw
            // listener when the grid has no width yet.
            if (embedGridView.getWidth() > 0) {
                embedGridView.getLayoutParams().height = embedGridView.getLayoutParams().width / 5;
                embedGridView.requestLayout();
            }else {
                embedGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        embedGridView.getLayoutParams().height = embedGridView.getLayoutParams().width / 5;
                        embedGridView.requestLayout();
                        embedGridView.getViewTreeObserver().removeOnPreDrawListener(this);


                        // With no cell, the pager keeps its earlier height. Otherwise the pager
                        // height becomes the first cell's height × rows, with no extra spacing on
                        // this path.
                        if (embedGridView.getChildCount() == 0) return true;


                        int gridviewlineViewheight = embedGridView.getChildAt(0).getMeasuredHeight();
                        int gridviewjianjuheight = getContext().getResources().getDimensionPixelSize(R.dimen.gongge_linespace);
                        ass_viewpager.getLayoutParams().height = gridviewlineViewheight * componentItem.getRow();
                        ass_viewpager.requestLayout();

                        return true;
                    }
                });

            }


            // The grid is added to the page list on every bind; the pager adapter is made only once.
            listViews.add(embedGridView);
            // The offscreen limit is set only when the adapter is first created here.
            if (viewpagerAdpter == null) {
                viewpagerAdpter = new Assembly_viewpagerAdpter(listViews);
                ass_viewpager.setOffscreenPageLimit(listViews.size());
                ass_viewpager.setAdapter(viewpagerAdpter);

            }
            viewpagerAdpter.notifyDataSetChanged();

        }

        // Marks the clicked cell as selected, then re-parses the item's original JSON string to
        // find the element at the clicked position. A JSONException leaves the element null, and
        // it is still passed on.
        embedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                groupingPalaceAtapter.selectIndex = position;
                groupingPalaceAtapter.notifyDataSetInvalidated();

                JSONObject elementObject = null;
                try {
                    elementObject = new JSONObject(componentItem.getOrginData()).optJSONArray("element").optJSONObject(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When the jump helper reports that it handled the element, no component click
                // handling runs.
                if (ComponentClickUtils.handleJumpToOtherApplication(getContext(), elementObject)) {
                    return;
                }

                // Widget 999911 goes to the table click handler along with otherData as a string.
                // Every other widget opens the item component.
                if (componentItem.getWidget()==999911) {
                    ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, elementObject, "" + otherData, true);
                }else
                    ComponentClickUtils.OpenItemComponent(getContext(), componentItem, elementObject);
            }
        });


    }

    /**
     * The drawable variant does not count; only success() and failed() advance the load counter.
     */
    @Override
    public void success(Drawable data) {

    }

    /**
     * A failed load counts the same as a successful one, so broken images still let the loading
     * view hide.
     */
    @Override
    public void failed() {
        success();

    }

    /**
     * Called once per image load by the adapters that have this holder as their listener.
     */
    @Override
    public void success() {

        currentLoadSize++;

        // Hides the loading view once the callbacks reach the item count. The counter is reset
        // on rebind.
        if(currentLoadSize >= bannerData.size()){
            loadingXXX.setVisibility(View.GONE);
        }

    }

    /**
     * Click handler for one paged grid. viewsize is that page's first entry index, and index is
     * the page number.
     */
    class Gridviewslistenner implements AdapterView.OnItemClickListener {

        ComponentItem componentItem;
        int viewsize;
        int index;
        JSONObject compment;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // Maps a cell to its element by page offset plus position; for example, with 8 per
                // page, page 1, position 2 reads element 10.
                compment = componentItem.orginDataObject.optJSONArray("element").optJSONObject(viewsize + position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clears the selection in every page adapter except the one whose index matches the
            // pager's current item, which selects the clicked position.
            for (int i = 0; i < adapters.size(); i++) {

                GroupingPalaceAtapter atapter = adapters.get(i);

                atapter.selectIndex = -1;
                if ( i == ass_viewpager.getCurrentItem()) {
                    atapter.selectIndex = position;
                }
                atapter.notifyDataSetChanged();
            }



            if (componentItem.getWidget()==999911) {

                ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, compment, "" + otherData, true);
            }else
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem, compment);

        }
    }

}
