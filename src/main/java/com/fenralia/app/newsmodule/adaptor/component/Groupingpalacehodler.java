/*
 * Binds one grid component: it turns the item's "element" JSON array into ArticleItem rows, sets
 * up the title area from the title type and text alignment, and hands the rows to a
 * GroupingPalaceAtapter shown in gongge_upper. The holder is also the adapter's image-load
 * listener. Each success or failure callback adds to currentLoadSize, and loadingXXX is hidden
 * once that count reaches the number of rows. A grid tap looks up the raw JSON entry at the tapped
 * position and passes it to ComponentClickUtils together with the bound item. Binding the same
 * ComponentItem instance again does nothing.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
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

public class Groupingpalacehodler extends BaseViewHolder implements GlideUtils.GlideLoadListener {
    View sliceLine;
    protected GridView gongge_upper;
    protected ImageView gongge_upper_im;
    protected TextView gongge_upper_tx;
    protected GroupingPalaceAtapter groupingPalaceAtapter;
    /**
     * Progress view that stays visible until enough image callbacks have arrived for the current
     * rows.
     */
    View loadingXXX;
    /**
     * Number of image loads finished, successful or not, since the last bind. It is reset on each
     * new bind so it is only compared against the new row count.
     */
    int currentLoadSize=0;
    /**
     * 标题
     */

    RelativeLayout gongge_title_view;

    /**
     * 底线部分
     */
    View title_view;
    public boolean parentIsFirstAdded;

    public Groupingpalacehodler(View itemview) {
        super(itemview);
        loadingXXX=itemview.findViewById(R.id.loadingXXX);
        sliceLine= itemview.findViewById(R.id.sliceLine);
        gongge_upper = (GridView) Utility.findViewById(rootView, R.id.gongge_upper);
        gongge_upper_tx = (TextView) Utility.findViewById(rootView, R.id.gongge_upper_tx);
        gongge_title_view = (RelativeLayout) Utility.findViewById(rootView,R.id.gongge_title_view);
        title_view = Utility.findViewById(rootView,R.id.title_view);
        gongge_upper_im = (ImageView) Utility.findViewById(rootView, R.id.gongge_upper_im);

        groupingPalaceAtapter = new GroupingPalaceAtapter(rootView.getContext());
        // Registering here lets the adapter report image results back to success() and failed(),
        // which decide when loadingXXX is hidden.
        groupingPalaceAtapter.glideLoadListener=this;
        gongge_upper.setAdapter(groupingPalaceAtapter);


    }

    /**
     * Reused across binds. It is cleared and refilled rather than replaced, then given to the
     * adapter.
     */
    List<ArticleItem> bannerData = new ArrayList<>();
    private ComponentItem componentItem;



    public void setViewHolderData(final ComponentItem componentItem) {
        //过虑重复加载
        if (componentItem == this.componentItem) {
            return;
        }
        this.componentItem = componentItem;
        // Reset before parsing, so callbacks that arrive after this bind count against the new
        // bannerData size.
        currentLoadSize = 0;
        bannerData.clear();
        try {
            JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
            // A missing array leaves bannerData empty. Entries that are not JSON objects are
            // skipped, so the index in bannerData moves away from the index in "element" after
            // each skipped entry. An exception keeps the rows parsed before it.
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

        int title_type = componentItem.getTitle_type();
        // Type 1 shows a text title, type 2 shows the title as an image, and type 3 hides the
        // whole title area. Any other value leaves visibility as the last bind set it.
        switch (title_type) {
            case 1:
                gongge_upper_tx.setVisibility(View.VISIBLE);
                gongge_title_view.setVisibility(View.VISIBLE);
                gongge_upper_im.setVisibility(View.GONE);
                // Alignment 1 shows sliceLine and tints both it and the text. Alignment 2 shows
                // title_view instead, hides sliceLine and tints the text and title_view. In the
                // layout params, -2 is WRAP_CONTENT and -1 is RelativeLayout.TRUE.
                if (componentItem.getText_align() == 1) {
                    RelativeLayout.LayoutParams rlp  = new RelativeLayout.LayoutParams(-2, -2);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(-2, -2);
                    rlp2.alignWithParent = true;
                    rlp2.addRule(RelativeLayout.CENTER_IN_PARENT, gongge_upper_tx.getId()); //TODO  这里是让title间距与整体居中
                    sliceLine.setVisibility(View.VISIBLE);
                    gongge_upper_tx.setLayoutParams(rlp2);
                    sliceLine.setBackgroundColor(DefaultBgUtil.getTintColor(itemView.getContext()));
                    gongge_upper_tx.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
                } else if (componentItem.getText_align() == 2) {
                    title_view.setVisibility(View.VISIBLE);
                    sliceLine.setVisibility(View.GONE);
                    gongge_upper_tx.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
                    title_view.setBackgroundColor(DefaultBgUtil.getTintColor(itemView.getContext()));
                }
                break;
            case 2:
                gongge_upper_im.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(componentItem.getTitle(), gongge_upper_im);
                break;
            case 3:
                gongge_upper_tx.setVisibility(View.GONE);
                gongge_title_view.setVisibility(View.GONE);
                gongge_upper_im.setVisibility(View.GONE);
                break;
        }


        gongge_upper.setNumColumns(componentItem.getCol());
        // If the grid has already been measured, a layout request is enough to apply the new
        // column count. Otherwise the request waits for the first pre-draw pass.
        if (gongge_upper.getMeasuredWidth() > 0) {
            gongge_upper.requestLayout();
        } else {
            gongge_upper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it run only once. Returning true lets the
                    // pending draw go ahead.
                    gongge_upper.getViewTreeObserver().removeOnPreDrawListener(this);
                    gongge_upper.requestLayout();
                    return true;
                }
            });
        }

        gongge_upper_tx.setText(componentItem.getTitle());

        // With no rows the adapter gets a new empty list, so it shows nothing from an earlier
        // bind.
        if (bannerData.size() > 0) {
            groupingPalaceAtapter.setListContentData(bannerData);
        } else {
            groupingPalaceAtapter.setListContentData(new ArrayList<ArticleItem>());
        }
        groupingPalaceAtapter.notifyDataSetChanged();
        gongge_upper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw JSON entry is read again at click time. If the array is missing, the
                // lookup throws, the exception is caught, and null is passed on as the entry.
                JSONObject gradItmeObject=null;
                try {
                    JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
                    gradItmeObject  = jsonArray.optJSONObject(position);
                } catch (Exception w) {
                    w.printStackTrace();
                }
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem,gradItmeObject);
            }
        });

    }



    /**
     * Counting is done only in the no-argument success(). This overload does not change
     * currentLoadSize.
     */
    @Override
    public void success(Drawable drawable) {

    }

    @Override
    public void failed() {
        // A failure counts the same as a success, so one image that fails does not keep loadingXXX
        // visible.
        success();
    }

    @Override
    public void success() {
        currentLoadSize++;
        // Using >= means extra callbacks still hide the view. With 4 rows the fourth callback
        // hides it. With 0 rows the first callback hides it, since 1 >= 0.
        if(this.currentLoadSize>=this.bannerData.size()){
            loadingXXX.setVisibility(View.GONE);
        }
    }

}
