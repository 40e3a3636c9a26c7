/*
 * Shows a header and a ViewFlipper that cycles through pages of article titles, two titles per
 * page. refreshData is the entry point: it fills the header from the ComponentItem according to
 * title_type, keeps the list, clears old pages with removeAllData, and rebuilds them with
 * addHorsenightItem, which then starts flipping. Clicking a title opens the component with that
 * article's extendField, while clicking the header opens it with no item data. Flipping stops on
 * detach and restarts on attach when pages exist.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

import org.json.JSONObject;

public class HorseNightTwoView extends RelativeLayout implements View.OnClickListener {
    protected int mContainerMesureWidh = 0;
    protected int mContainerMesurHeight = 0;
    protected int mContainerLookWidth = 0;
    /**
     * Last non-empty list passed to refreshData, kept so that a later call with null or empty data
     * can rebuild the pages from it.
     */
    protected List<ArticleItem> hotDataItems;
    ViewFlipper viewFlipper;
    RelativeLayout mScrollerContainer;
    protected TextView ass_top_titel2;
    protected ImageButtonX mTop_back;
    protected NetImageViewE ass_top_titel_image;
    private int moveSum = 0;
    /**
     * 滚动文字间隙
     */
    protected int topMargin = 15;

    public int moveSpeed = 0;
    protected long uptimeMillis = 5000;
    protected String TAG = getClass().getName();
    /**
     * True after refreshData had a list to show, new or kept; false when both the argument and the
     * kept list were null or empty.
     */
    public boolean hadAdded = false;

    MoreListener moreListener;
    private ComponentItem componentItem;
    int title_type;

    public HorseNightTwoView(Context context) {
        this(context, null);
    }

    public HorseNightTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the layout root's layout_ attributes are not applied;
        // addView then gives it this RelativeLayout's default parameters.
        View inflate = LayoutInflater.from(context).inflate(R.layout.home_horse_night_two_news, null);
        this.addView(inflate);

        viewFlipper = (ViewFlipper) inflate.findViewById(R.id.viewFlipper);
        mScrollerContainer = (RelativeLayout) inflate.findViewById(R.id.mScrollerContainer);
        ass_top_titel2 = (TextView) inflate.findViewById(R.id.ass_top_titel2);
        mTop_back = (ImageButtonX) inflate.findViewById(R.id.mTop_back);
        ass_top_titel_image = (NetImageViewE) inflate.findViewById(R.id.ass_top_titel_image);

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        mTop_back.setTint(mainColor ,mainColor);

        // One listener serves the text title, the image title and the back button; its
        // componentItem stays null, and clicks do nothing, until refreshData sets it.
        moreListener = new MoreListener();
        ass_top_titel2.setOnClickListener(moreListener);
        ass_top_titel_image.setOnClickListener(moreListener);
        mTop_back.setOnClickListener(moreListener);

    }

    /**
     * Makes the children of every page invisible, then removes all pages and stops flipping, so
     * that refreshData can rebuild from an empty flipper.
     */
    public void removeAllData() {
        for (int i = 0; i < viewFlipper.getChildCount(); i++) {
            View child = viewFlipper.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) child;
                for (int k = 0; k < container.getChildCount(); k++) {
                    container.getChildAt(k).setVisibility(INVISIBLE);
                }
            }
        }
        viewFlipper.removeAllViews();
        viewFlipper.stopFlipping();
    }

    /**
     * Appends one page per pair of items without clearing existing pages, so callers clear first,
     * as refreshData does. Item i goes in the first TextView and item i+1 in the second, and each
     * carries its ArticleItem as a tag for onClick.
     */
    public void addHorsenightItem(final List<ArticleItem> data, ComponentItem componentItem, int title_type) {
        moveSum = 0;
        this.componentItem = componentItem;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each flipper page shows two consecutive items
        for (int i = 0; i < data.size(); i += 2) {
            ArticleItem oneItem = data.get(i);
            // With an odd count the last page holds one item: for 5 items the pages are (0,1),
            // (2,3) and (4, none), and the second TextView gets empty text and a null tag.
            ArticleItem tempItem = i + 1 >= data.size() ? null : data.get(i + 1);
            String tag1Value = oneItem != null ? oneItem.getTitle() : "";
            String tag2Value = tempItem != null ? tempItem.getTitle() : "";

            View layout = inflater.inflate(R.layout.gundongbobao2, null, true);

            TextView one = layout.findViewById(R.id.gundong1);
            one.setText(tag1Value);

            TextView two = layout.findViewById(R.id.gundong2);

            viewFlipper.addView(layout);

            two.setText(tag2Value);

            two.setTag(tempItem);

            two.setOnClickListener(this);
            one.setOnClickListener(this);
            one.setTag(oneItem);
        }
        viewFlipper.startFlipping();
    }

    /**
     * Reads the clicked view's Integer tag as an index into hotDataItems and opens the component
     * with that article's orginDataObject, so the tag must be an Integer within the list's range.
     */
    class HorsecListener implements OnClickListener {
        ComponentItem componentItem;

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            JSONObject object = hotDataItems.get(position).orginDataObject;
            ComponentClickUtils.OpenItemComponent(getContext(), componentItem, object);
        }
    }

    /**
     * The header is set before the data check, so it updates even when no list is available. Types
     * 1 and 2 call componentItem.getTitle(), so componentItem must be non-null for them.
     */
    public void refreshData(final List<ArticleItem> hotDataItems, ComponentItem componentItem, int title_type) {

        moreListener.componentItem = componentItem;

        if (title_type == 1) {
            ass_top_titel2.setVisibility(View.VISIBLE);
            ass_top_titel2.setText(componentItem.getTitle());
            ass_top_titel2.setTextColor(DefaultBgUtil.getTintColor(getContext()));
        } else if (title_type == 2) {
            ass_top_titel_image.setVisibility(VISIBLE);
            ass_top_titel_image.load(componentItem.getTitle());
        }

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
    public void onClick(View v) {

        if (v.getTag() != null) {
            // Tags here are the ArticleItems set by addHorsenightItem; extendField must be a
            // JSONObject or null, or the cast throws.
            JSONObject object = (JSONObject) ((ArticleItem) v.getTag()).extendField;
            ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, object);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewFlipper != null) viewFlipper.stopFlipping();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when pages exist, so an empty flipper is never started.
        if (viewFlipper != null && viewFlipper.getChildCount() > 0) {
            viewFlipper.startFlipping();
        }
    }

    public class MoreListener implements OnClickListener {
        ComponentItem componentItem;

        @Override
        public void onClick(View view) {
            // Opens the component itself, passing null item data.
            if (componentItem != null)
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
        }
    }
}
