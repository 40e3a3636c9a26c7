/*
 * Shows a component's "element" array as a looping banner carousel (LoopPager) with one indicator
 * view per element. The constructor sets up the inner ViewPager with a page margin, side margins
 * applied once before the first draw, and PageTransform, which shrinks off-centre pages so
 * neighbours peek in. bindViewHolder sizes contentLayout from the screen width and the item's
 * aspect ratio, reads display options from other_field, and fills bannerTitles and bannerImages in
 * step, adding one Data entry per element to the pager. The pager calls back through
 * OnLooperPagerHandle: createImageView inflates a card that displayImage fills by index from those
 * lists, and onLoopPageSelectedReallyReallyIndex moves the selected indicator.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.view.LoopPager;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横向滚动轮播图
 */
public class Component25Holder extends BaseViewHolder implements LoopPager.OnLooperPagerHandle {

    private LoopPager banner;
    ComponentItem componentItem;
    LinearLayout indicatorContainer;
    View contentLayout;
    /**
     * 标题最大行数
     */
    private int title_line = 1;
    /**
     * 1：标题显示在图片内上部  其他：标题显示在图片内下部
     */
    private int title_position;
    private int is_loop;
    private int is_auto;

    /**
     * 切换间隔时间
     */
    private int keep_time;
    private int titleGravity = Gravity.BOTTOM;
    final float MIN_SCALE;

    /**
     * Parallel lists indexed by element position; displayImage reads both with ImageItem.index, so
     * each must hold exactly one entry per item added to the banner.
     */
    List<CharSequence> bannerTitles;
    List<String> bannerImages;

    /**
     * Payload handed to banner.addItem; its fields copy the matching entries of the two lists.
     */
    class Data {
        CharSequence title;
        String url;
    }


    public Component25Holder(@NonNull View itemView) {
        super(itemView);
        MIN_SCALE = 0.85f;

        contentLayout = itemView.findViewById(R.id.contentLayout);
        indicatorContainer = itemView.findViewById(R.id.indicatorContainer);


        bannerTitles = new ArrayList<>();
        bannerImages = new ArrayList<>();
        banner = itemView.findViewById(R.id.banner);

        banner.viewPager.setClipChildren(false);
        banner.viewPager.setPageMargin(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen3));
        // The listener removes itself first so the margins are applied only once; returning true
        // lets that first draw go ahead.
        banner.viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                banner.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) banner.viewPager.getLayoutParams();
                int dimen18 = itemView.getResources().getDimensionPixelOffset(R.dimen.dimen18);
                lp.setMarginStart(dimen18);
                lp.setMarginEnd(dimen18);
                banner.viewPager.setLayoutParams(lp);
                return true;
            }
        });
        banner.viewPager.setPageTransformer(true, new PageTransform());


        banner.setOnItemClickListener(new LoopPager.OnItemClickListener() {
            @Override
            public void onClick(LoopPager bn, int position, Object obj) {
                // The pager position indexes the same "element" array that bindViewHolder walked
                // in order, so page i opens element i.
                JSONObject object = componentItem.orginDataObject.optJSONArray("element").optJSONObject(position);
                ComponentClickUtils.OpenItemComponent(itemView.getContext(), componentItem, object);
            }
        });
        banner.onLooperPagerHandle = this;
    }


    public void bindViewHolder(ComponentItem item) {
        // Same instance means nothing to rebuild; otherwise the old indicators and both lists are
        // cleared before refilling.
        if (item == componentItem) {
            return;
        }
        componentItem = item;
        indicatorContainer.removeAllViews();
        bannerTitles.clear();
        bannerImages.clear();


        // Default 16:9 height, e.g. a 1080 px wide screen gives 1080 / 1.777 = 607 px.
        final float picRatio = 16 / 9f;
        int bHeight = (int) (getContext().getResources().getDisplayMetrics().widthPixels / picRatio);

        // When both sizes are non-zero the item's ratio is used instead, e.g. width 750 and height
        // 300 give a ratio of 2.5, so 1080 / 2.5 = 432 px.
        if(item.height != 0 && item.width != 0){
            bHeight =  (int) (getContext().getResources().getDisplayMetrics().widthPixels / (item.width / (item.height * 1.0f)));
        }

        int bh = bHeight;

        // Without layout params yet, the height is applied just before the first draw, when the
        // params exist.
        if(contentLayout.getLayoutParams() == null){
            contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                    lp.height = bh;
                    contentLayout.setLayoutParams(lp);
                    return true;
                }
            });
        } else {
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            lp.height = bh;
            contentLayout.setLayoutParams(lp);
        }


        try {

            JSONObject objects = item.orginDataObject;
            JSONObject other_field = objects.optJSONObject("other_field");
            if (other_field != null) {

                // title_line defaults to 1 and the other options to 0; without other_field, values
                // from the previous bind are kept.
                title_line = other_field.optInt("title_line", 1);
                is_loop = other_field.optInt("is_loop");
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
                title_position = other_field.optInt("title_position");
            }

            JSONArray array = objects.optJSONArray("element");
            for (int i = 0; array != null && i < array.length(); i++) {

                JSONObject object = array.optJSONObject(i);

                // payTips builds the title from the element plus the pay-label text, size and
                // corner radius resources.
                bannerTitles.add(PayTipsUtilsKt.payTips(
                        object,
                        itemView.getContext(),
                        itemView.getContext().getResources().getString(R.string.pay_a_pei),
                        itemView.getResources().getDimension(R.dimen.pay_label_size),
                        (int)itemView.getResources().getDimension(R.dimen.pay_label_bgradius)));
                bannerImages.add(object.optString("icon"));

                Data data = new Data();
                data.title = bannerTitles.get(i);
                data.url = bannerImages.get(i);
                banner.addItem(i, data);

                View indicator = new View(itemView.getContext());
                indicator.setBackgroundResource(R.drawable.cpt_25_indicator);
                // Each indicator is dimen20 wide with wrap_content height, separated by a dimen3
                // start margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen20), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMarginStart(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen3));

                indicatorContainer.addView(indicator, lp);

                // The first indicator starts selected to match the first page before any
                // page-change callback.
                if (i == 0) {
                    indicator.setSelected(true);
                }
            }


            banner.updateLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void displayImage(Context context, LoopPager.ImageItem item, View view) {
        ImageView imgBanner = view.findViewById(R.id.image_banner);
        LinearLayout bottomLayout = view.findViewById(R.id.bottomLabelLayout);
        TextView tvBannerTitle = view.findViewById(R.id.tv_banner_title);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();

        tvBannerTitle.setVisibility(View.VISIBLE);
        Resources resources = bottomLayout.getContext().getResources();
        // title_position 1 puts the title strip at the top with the top gradient; any other value
        // puts it at the bottom.
        if(title_position != 1){
            lp.gravity = Gravity.BOTTOM;
            bottomLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg));
        } else {
            lp.gravity = Gravity.TOP;
            bottomLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg_top));
        }
        bottomLayout.setLayoutParams(lp);
        int index = item.index;

        GlideUtils.loadUrl(bannerImages.get(index), imgBanner, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        tvBannerTitle.setText(bannerTitles.get(index));
    }

    @Override
    public View createImageView(Context context, LoopPager.ImageItem item) {
        // The card is inflated without a parent and filled through displayImage, so new pages and
        // refreshed pages share the same filling code.
        CardView view = (CardView) LayoutInflater.from(context).inflate(R.layout.cpt25_banner_item, null, false);
        displayImage(context, item, view);
        return view;
    }

    @Override
    public void onLoopPageSelectedReallyReallyIndex(int index) {
        // Exactly one indicator is selected when index is in range; an index outside the range
        // clears them all.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            if (index == i) {
                indicatorContainer.getChildAt(i).setSelected(true);
            } else {
                indicatorContainer.getChildAt(i).setSelected(false);
            }
        }

    }

    class PageTransform implements ViewPager.PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {

            final float MIN_SCALE = 0.85f;

            float width = page.getWidth();
            float height = page.getHeight();

            // Worked example: position 0.1 gives scale 0.9; an adjacent page at position 1 or
            // beyond stays at the 0.85 minimum.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));

            // x and y are half the width and height removed by scaling. With a 1000 x 562 page at
            // scale 0.85, x = 75 and y ≈ 42.2, so a left page shifts about 53.9 px right and a
            // right page the same amount left, pulling neighbours toward the centre.
            float y = (height - height * scale) / 2.0f;
            float x = (width - width * scale) / 2.0f;

            page.setPivotY(0.5f * height);
            page.setPivotX(0.5f * width);
            page.setScaleY(scale);
            page.setScaleX(scale);
            if (position < 0) {
                page.setTranslationX(x - y / 2);
            } else {
                page.setTranslationX(-x + y / 2);
            }
            Log.w("APPTAG", "position:" + position);

        }
    }

    @Override
    public void onLoopPageSelected(int i) {
    }
}
