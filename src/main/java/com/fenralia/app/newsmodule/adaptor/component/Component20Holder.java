/*
 * Drives a carousel of article pages for one component. bindViewHolder reads the component's JSON:
 * "other_field" supplies autoplay, loop, delay, title line count and title position, and "element"
 * supplies the articles. The articles are turned into three parallel lists holding the articles,
 * their titles and their image URLs. The image loader, installed once in the constructor, receives
 * each page's index and reads the title and URL lists at that index. The click listener reads the
 * article list at the clicked position. The banner height is sized from the component's aspect
 * ratio before the pages are started.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.view.PreviewCarouselView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component20Holder extends BaseViewHolder{

    /**
     * Autoplay flag. Only the value 1 turns autoplay on.
     */
    private int is_auto;
    /**
     * keep_time 停留时间 单位:秒
     */
    private int keep_time;
    /**
     * 0 puts the title at the bottom and 1 at the top. Any other value hides the title overlay and
     * the indicator.
     */
    private int title_position;
    /**
     * Maximum number of title lines, clamped to 0..2 before the banner is started.
     */
    private int title_line = 1;
    private int is_loop;
    private PreviewCarouselView banner;
    private int titleGravity = Gravity.BOTTOM;
    /**
     * The titles and images lists are filled in the same order as bannerData, so one index refers
     * to the same article in all three lists.
     */
    List<CharSequence> bannerTitles ;
    List<String> bannerImages;
    final List<ArticleItem>  bannerData = new ArrayList<>();
    ComponentItem componentItem;

    public Component20Holder(View parentView) {
        super(parentView);
        banner = (PreviewCarouselView) parentView.findViewById(R.id.banner);
        bannerTitles = new ArrayList<>();
        bannerImages = new ArrayList<>();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerData. The clicked article opens with a fresh catalog
                // built from the bound component's navigate id, category and style, plus the
                // holder's catalogItem name when that item is set. A component must have been
                // bound before a click.
                ArticleItem commoditysBean =bannerData.get(position);
                CatalogItem clickCatalog= new CatalogItem();
                if (catalogItem != null) {
                    clickCatalog.setCatname(catalogItem.getCatname());
                }
                clickCatalog.setCatid(componentItem.getNavigate_id()+"");
                clickCatalog.setCatalog_type(componentItem.getCategory()+"");
                clickCatalog.setCatalogStyle(componentItem.getStyle());
                NewsItemClickUtils.OpenItemNewsHandle(getContext(),commoditysBean.getType(),commoditysBean,clickCatalog,
                        commoditysBean.getTag(),false);
            }
        });

        // The loader is installed only once, here. Each later bind replaces only the data it
        // reads.
        initBannerConfig();
    }

    public void bindViewHolder(ComponentItem item){
        // Rebinding the same instance is skipped. A new item clears all three lists before they
        // are refilled.
        if(item==componentItem){
            return;
        }
        componentItem = item;
        bannerTitles.clear();
        bannerImages.clear();
        bannerData.clear();
        int bindWidth =getContext().getResources().getDisplayMetrics().widthPixels;
        // The height follows the component's width-to-height ratio, falling back to 16:9 when
        // either side is 0. On a 1080 px screen a 750 by 500 component gives factor 1.5 and a
        // height of 720. The fallback gives 1080 / 1.777…, truncated to 607.
        float factor = item.height!=0&&item.width!=0?item.width/(item.height*1.0f):16.0f/9;
        int bindHeight = (int)(bindWidth/factor);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = bindHeight;
        banner.setLayoutParams(layoutParams);
        try {
                JSONObject data = item.orginDataObject;
                JSONObject titlePath = data.optJSONObject("other_field");
                // These fields are reset to their defaults when "other_field" is absent, because
                // this holder can be rebound with another item.
                if(titlePath!=null){
                    // Missing keys read as 0, except title_line, which reads as 1.
                    title_line = titlePath.optInt("title_line",1);
                    is_loop = titlePath.optInt("is_loop");
                    is_auto = titlePath.optInt("is_auto");
                    keep_time = titlePath.optInt("keep_time");
                    title_position = titlePath.optInt("title_position");

                }else{
                    //----默认循环
                    title_line = 1;
                    is_loop = 0;
                    is_auto = 1;
                    keep_time = 5;
                    title_position = 0;
                    // This branch also sets autoplay with a 5000 ms delay directly. setViewStyle
                    // and the calls after the lists apply the same values again.
                    banner.isAutoPlay(true).setDelayTime(5000);
                }
                // For position 0 the indicator is aligned to the bottom, for 1 it is unaligned,
                // and for any other value it is hidden. titleGravity records the choice.
                View indicator = banner.indicator;
                switch (title_position){
                    case 0:
                        //----底
                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        indicator.setLayoutParams(rl);
                        titleGravity = Gravity.BOTTOM;
                        break;
                    case 1:
                        //----顶部
                         rl = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                        rl.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        indicator.setLayoutParams(rl);
                        titleGravity = Gravity.TOP;
                        break;
                    default:
                        indicator.setVisibility(View.GONE);
                }
                JSONArray jsonArray = data.optJSONArray("element");
                // Null entries are skipped, so bannerData can be shorter than the JSON array.
                for(int  i = 0;jsonArray!=null&&i<jsonArray.length();i++){
                    JSONObject singleElement = jsonArray.optJSONObject(i);
                    if(singleElement!=null){
                        ArticleItem articleItem = ArticleItem.parse(singleElement);
                        bannerData.add(articleItem);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setViewStyle();
        for(ArticleItem it:bannerData){
            // Each title is built by payTips from its article, using the pay label text, size and
            // corner radius from resources.
            bannerTitles.add(PayTipsUtilsKt.payTips(it, itemView.getContext(), itemView.getContext().getResources().getString(R.string.pay_a_pei), itemView.getResources().getDimension(R.dimen.pay_label_size), (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)));
            bannerImages.add(it.getLogo());
        }
        // With no articles the banner is hidden, but it is still given the empty lists and started
        // below.
        if(bannerData.size()==0){
            banner.setVisibility(View.GONE);
        }else{
            banner.setVisibility(View.VISIBLE);
        }
        // Clamps title_line, so 5 becomes 2 and -1 becomes 0.
        if(title_line<0){
            title_line = 0;
        }else if(title_line>2){
            title_line = 2;
        }

        banner.setBannerStyle(0);
        banner.setImages(bannerImages);
        banner.setBannerTitles(bannerTitles);

        // Autoplay and delay are applied again after the lists are filled. For example, keep_time
        // 3 gives a 3000 ms delay.
        banner.isAutoPlay(is_auto==1);

        // keep_time is given in seconds. Values that are not positive are skipped, as in
        // setViewStyle.
        if(keep_time>0) banner.setDelayTime(keep_time*1000);

        banner.setIndicatorGravity(5);

        // Runs on every bind with a new item, after the lists and settings above are in place.
        banner.start();

        try {
            // After start, pages get a 27 px margin and the indicator is hidden whatever
            // title_position chose. A failure here is only logged.
            banner.viewPager.setPageMargin(27);
            banner.indicator.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected ImageLoaderInterface getViewLoader() {
        return new ImageLoaderInterface() {
            @Override
            public void displayImage(final Context context, Object path, View view) {
                final ImageView imageView = (ImageView) view.findViewById(R.id.image_banner);
                LinearLayout bottomLabelLayout = (LinearLayout) view.findViewById(R.id.bottomLabelLayout);
                TextView title = (TextView) view.findViewById(R.id.tv_banner_title);
                FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) bottomLabelLayout.getLayoutParams();

                // The title wraps onto at most title_line lines. The overlay gravity and gradient
                // follow title_position, and any other position hides the label layout.
                title.setSingleLine(false);
                title.setMaxLines(title_line);
                title.setVisibility(View.VISIBLE);
                Resources resources = bottomLabelLayout.getContext().getResources();
                switch (title_position){
                    case 0:
                        rl.gravity = Gravity.BOTTOM;
                        bottomLabelLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg));
                        break;
                    case 1:
                        rl.gravity = Gravity.TOP;
                        bottomLabelLayout.setBackground(resources.getDrawable(R.drawable.banner_text_gradientbg_top));
                        break;
                    default:
                        bottomLabelLayout.setVisibility(View.GONE);
                }
                bottomLabelLayout.setLayoutParams(rl);
                int index = (int) path;
                Log.d("ImageLoaderInterface","url == "+bannerImages.get(index)+"  titles:"+bannerTitles.get(index));
                GlideUtils.loadUrl( bannerImages.get(index), imageView,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                title.setText(bannerTitles.get(index));
            }

            @Override
            public View createImageView(Context context) {
                // Each page is inflated from preview_carouse_item, and this cast expects its root
                // to be a CardView.
                return (CardView) LayoutInflater.from(context).inflate(R.layout.preview_carouse_item, null, false);

            }
        };
    }

    protected void initBannerConfig() {
        banner.setImageLoader(getViewLoader());
    }

    /**
     * Applies autoplay and delay from the parsed fields. bindViewHolder repeats the same settings
     * after filling the lists.
     */
    private void setViewStyle(){
        banner.isAutoPlay(is_auto==1);
        if(keep_time>0) banner.setDelayTime(keep_time*1000);
    }
}
