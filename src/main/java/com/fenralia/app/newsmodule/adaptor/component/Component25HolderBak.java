/*
 * Shows a component's elements as a carousel of scaled card pages, with a title over each image
 * and a tap on a page opening that element. The constructor wires the click handler and the image
 * loader once, and bindViewHolder then refills the shared title and image lists, sizes the layout
 * from the item's aspect ratio, reads the play settings and restarts the banner. The loader and
 * the click handler both read these per-bind fields, so each bind must fill them before start
 * runs. PageTransform shrinks the pages beside the centred one.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.view.PreviewCarouselView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播图ViewHolder
 * */
public class Component25HolderBak extends BaseViewHolder {
    private PreviewCarouselView banner;
    /**
     * Settings are kept in fields across binds; when other_field is absent, only is_auto and
     * keep_time are reset, so title_line and title_position keep the last bound item's values.
     */
    private int title_line = 1;
    private int is_loop;
    private int is_auto;
    private int keep_time;
    private int title_position;
    ComponentItem componentItem;
    View contentLayout;
    private int titleGravity = Gravity.BOTTOM;


    /**
     * Parallel lists: index i of each comes from element i, and the loader reads both at the same
     * index.
     */
    List<CharSequence> bannerTitles;
    List<String> bannerImages;

    /**
     * Used both as the starting scale of a new card and as the lowest scale PageTransform applies.
     */
    final float MIN_SCALE = 0.85f;

    public Component25HolderBak(View itemView) {
        super(itemView);

        contentLayout = itemView.findViewById(R.id.contentLayout);
        bannerTitles = new ArrayList<>();
        bannerImages = new ArrayList<>();


        banner = (PreviewCarouselView) itemView.findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the element array directly, which matches the lists because
                // both are built from it in order; this relies on componentItem having been set by
                // a bind.
                JSONObject jsonObject = componentItem.orginDataObject.optJSONArray("element").optJSONObject(position);
                ComponentClickUtils.OpenItemComponent(itemView.getContext(),
                        componentItem, jsonObject);
            }
        });


        // Installed once, because the loader reads the lists and title fields at display time
        // rather than copying them.
        initBannerConfig();

    }

    public void bindViewHolder(ComponentItem item) {
        componentItem = item;
        bannerTitles.clear();
        bannerImages.clear();

        Resources resources1 = getContext().getResources();
        DisplayMetrics metrics = resources1.getDisplayMetrics();

        // 默认16:9
        float ratio = 1.77777778f;
        if (item.height != 0 && item.width != 0) {
            // For example, width 750 and height 300 give 2.5, and a 1080 pixel wide screen then
            // gives a height of 432; the 16:9 default gives 607.
            ratio = (float) item.width / (item.height * 1.0f);
        }

        // The height is worked out from the full screen width, not the width of this view.
        int bannerHeight = (int) (metrics.widthPixels / ratio);

        if (contentLayout.getLayoutParams() == null) {
            // With no layout params yet, the height is applied just before the first draw; the
            // listener removes itself so it runs once, and returning true lets that draw go on.
            contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                    params.height = bannerHeight;
                    contentLayout.setLayoutParams(params);
                    return true;
                }
            });
        } else {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = bannerHeight;
            contentLayout.setLayoutParams(params);
        }

        // A parsing failure is only logged, so the lists may be partly filled and the banner is
        // still set up from whatever was added.
        try {
            JSONObject object = item.orginDataObject;
            JSONObject other_field = object.optJSONObject("other_field");
            if (other_field != null) {
                title_line = other_field.optInt("title_line", 1);
                // optInt returns 0 when a key is absent, so a missing is_auto turns autoplay off
                // and a missing keep_time leaves the delay unchanged.
                is_loop = other_field.optInt("is_loop");
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
                title_position = other_field.optInt("title_position");
            } else {
                // Default to auto play with a five second delay, kept in is_auto and keep_time
                // so later calls in this method apply the same values.
                is_auto = 1;
                keep_time = 5;
                banner.isAutoPlay(true).setDelayTime(5000);
            }

            View indicator = banner.indicator;
            // 0 aligns the indicator to the parent bottom, 1 removes that rule so it sits at the
            // top, and any other value hides it. The indicator is made visible first, so a
            // previously hidden one is shown again.
            indicator.setVisibility(View.VISIBLE);
            switch (title_position) {
                case 0:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    indicator.setLayoutParams(params);
                    titleGravity = Gravity.BOTTOM;
                    break;
                case 1:
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                    params1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    indicator.setLayoutParams(params1);
                    titleGravity = Gravity.TOP;
                    break;
                default:
                    indicator.setVisibility(View.GONE);
                    break;
            }


            JSONArray jsonArray = object.optJSONArray("element");
            int len = jsonArray != null ? jsonArray.length() : 0;
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Each title is built by payTips from the element, a label string, a text size and
                // a corner radius.
                bannerTitles.add(PayTipsUtilsKt.payTips(jsonObject, itemView.getContext(),
                        itemView.getContext().getResources().getString(R.string.pay_a_pei),
                        itemView.getResources().getDimension(R.dimen.pay_label_size),
                        (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)));
                // A missing icon gives an empty string, so the two lists stay the same length.
                bannerImages.add(jsonObject.optString("icon"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setViewStyle();
        // An empty list hides the banner, and it is shown again when a later bind has images.
        if (bannerImages.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        // Keeps the value usable by setMaxLines in the loader: 5 becomes 2 and -1 becomes 0.
        if (title_line < 0) {
            title_line = 0;
        } else if (title_line > 2) {
            title_line = 2;
        }

        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImages(bannerImages);
        // Installed on every bind; passing true reverses the drawing order of the pages.
        banner.viewPager.setPageTransformer(true,new PageTransform());
        banner.setBannerTitles(bannerTitles);
        banner.isAutoPlay(is_auto == 1);
        // keep_time is in seconds. Like setViewStyle, the delay is only set when keep_time is
        // positive.
        if (keep_time > 0) {
            banner.setDelayTime(keep_time * 1000);
        }
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // Called last so the banner starts with the lists and settings filled in above.
        banner.start();
    }


    /**
     * The returned loader fills each inflated page from the fields current when it is shown.
     */
    protected ImageLoaderInterface getViewLoader() {
        return new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View view) {
                ImageView cptImageView = view.findViewById(R.id.image_banner);
                LinearLayout linearLayout = view.findViewById(R.id.bottomLabelLayout);
                TextView textView = view.findViewById(R.id.tv_banner_title);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                textView.setSingleLine(false);
                textView.setMaxLines(title_line);
                textView.setVisibility(View.VISIBLE);
                Drawable background = null;
                Resources resources = linearLayout.getContext().getResources();
                // Unlike the indicator, any value other than 1 puts the title at the bottom with
                // the bottom gradient, including values that hide the indicator.
                if(title_position!=1){
                    params.gravity = Gravity.BOTTOM;
                    background = resources.getDrawable(R.drawable.banner_text_gradientbg);
                }else{
                    params.gravity = Gravity.TOP;
                    background = resources.getDrawable(R.drawable.banner_text_gradientbg_top);
                }
                linearLayout.setLayoutParams(params);
                linearLayout.setBackground(background);

                // The loader casts the path it receives to an Integer and uses it as an index into
                // both lists.
                int idx = (Integer) path;

                GlideUtils.loadUrl(bannerImages.get(idx), cptImageView,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                textView.setText(bannerTitles.get(idx));
            }

            @Override
            public View createImageView(Context context) {
                View item = LayoutInflater.from(context).inflate(R.layout.cpt25_banner_item, null, false);

                // The cast requires the root of cpt25_banner_item to be a CardView.
                CardView cardView = (CardView) item;
                // New cards start shrunk so they match the side-page size before the transformer
                // first scales them.
                cardView.setScaleX(MIN_SCALE);
                cardView.setScaleY(MIN_SCALE);
                return item;
            }
        };
    }

    /**
     * 初始化相关的banner配置
     */
    protected void initBannerConfig() {

        banner.setImageLoader(getViewLoader());

    }

    private void setViewStyle() {
        //是否自动轮播
        if (is_auto == 1) {
            banner.isAutoPlay(true);
        } else {
            banner.isAutoPlay(false);
        }
        if (keep_time > 0) {
            banner.setDelayTime(keep_time * 1000);
        }
    }

    class PageTransform implements ViewPager.PageTransformer{

        @Override
        public void transformPage(View page, float position) {
            // Position 0 gives 1, 0.1 gives 0.9, and anything at or beyond 0.15 away, such as 0.5
            // or -1, stays at 0.85.
            float scale =Math.max(MIN_SCALE,1 - Math.abs(position));

            page.setScaleY(scale);
            page.setScaleX(scale);


            // Logs every transform call, which runs on each scroll frame for each page.
            Log.w("APPTAG","position:"+position);

        }
    }



}
