/*
 * Shows a full-width image banner whose items come from a component's "element" array. The
 * constructor colours the focused dot, shows the dots, hides the current-image view and sets a
 * provisional height. Each bind clears the banner and resizes it by aspect ratio. It reads options
 * from "other_field" into the fields, and setviewstyel then writes all four into the banner.
 * Finally the bind adds one item per element and opens the tapped element through
 * NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenralia.app.assembly.banner.NetImageBanner;
import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Full-width banner variant whose title position defaults to 1 and whose interval is taken from
 * keep_time when it is positive.
 */
public class TongLanStyleHolder extends BaseViewHolder {

    NetImageBannerX banner;
    int is_loop;
    int is_auto;
    int keep_time;
    /**
     * These fields stay 0 until the first bind fills them, and each bind overwrites all of them.
     */
    int title_position;

    public TongLanStyleHolder(View itemView) {
        super(itemView);
        banner = (NetImageBannerX) Utility.findViewById(rootView, R.id.banner);
        initBannerConfig();
    }


    protected void initBannerConfig() {

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        int topicColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor());
        banner.currentFocusItemColor = topicColor;

        DisplayMetrics dm = rootView.getContext().getResources().getDisplayMetrics();

        float scale = 0.5f;
        // Half the screen width is used as a first height, e.g. 1080 px gives 540;
        // setViewHolderData replaces it on every bind.
        int w = (int) (dm.widthPixels * scale);

        // 固定宽高比
        banner.defaultHeight = w;
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.currentImage.setVisibility(View.GONE);
    }

    public void setViewHolderData(ComponentItem componentItem) {

        // Clearing first keeps a rebind from adding to the previous row's items.
        banner.cleanAll();

        DisplayMetrics dm2 = getContext().getResources().getDisplayMetrics();
        int width = dm2.widthPixels;
        // The default ratio is 16:9, used when either dimension is 0. E.g. a width of 1080 gives a
        // height of 607, and a 750x300 component gives ratio 2.5 and height 432.
        float tmpWHFloat = 16 / 9f;
        if (componentItem.height != 0 && componentItem.width != 0) {
            tmpWHFloat = ((float) componentItem.width) / componentItem.height;
        }
        // 固定宽高比
        int height = (int) (width / tmpWHFloat);
        banner.defaultHeight = height;

        final List<ArticleItem> bannerData = new ArrayList<>();
        int titleLine = 1;


        try {
            JSONObject object = componentItem.orginDataObject;
            JSONObject otherField = object.optJSONObject("other_field");
            if (otherField != null) {
                // title_line defaults to 1 when the key is missing.
                titleLine = otherField.optInt("title_line", 1);

                // Missing keys give 0 through optInt, so an "other_field" without "is_auto" turns
                // auto-switching off.
                is_loop = otherField.optInt("is_loop");

                is_auto = otherField.optInt("is_auto");

                keep_time = otherField.optInt("keep_time");

                // When the key is missing the title position defaults to 1; without "other_field"
                // it is reset to 0 below.
                title_position = otherField.optInt("title_position", 1);
            } else {
                banner.allowLoopTouch = false;
                banner.autoSwitch = true;
                banner.switchInterval = 5000;
                is_loop = 0;
                is_auto = 1;
                keep_time = 0;
                title_position = 0;
            }

            // A missing array leaves the list empty, and entries that are not objects are skipped.
            JSONArray array = object.optJSONArray("element");

            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject dj = array.optJSONObject(i);
                if (dj != null) {
                    bannerData.add(ArticleItem.parse(dj));
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the elements parsed so far are still shown.
            e.printStackTrace();
        }

        // Applies the style fields; with no "other_field", is_auto, is_loop and keep_time are set
        // so that the defaults of the else branch above are kept.
        setviewstyel(componentItem);

        // Each element adds its logo, a pay label built from resources, the default placeholder
        // and its type, in list order.
        for (ArticleItem bn : bannerData) {
            banner.addItem(bn.getLogo(),
                    PayTipsUtilsKt.payTips(bn, itemView.getContext(),
                            itemView.getResources().getString(R.string.pay_a_pei),
                            itemView.getResources().getDimension(R.dimen.pay_label_size),
                            (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)
                    ), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), bn.getType());
        }

        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int paramInt, Object item) {

                // The banner position indexes bannerData directly, since the items were added in
                // the same order.
                ArticleItem bn = bannerData.get(paramInt);

                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid(componentItem.getNavigate_id() + "");
                catalogItem.setCatalog_type(componentItem.getCategory() + "");
                catalogItem.setCatalogStyle(componentItem.getStyle());
                // The short name is used when it is non-empty, and the full name otherwise.
                catalogItem.setCatname(TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname);

                // Uses the four-argument OpenItemNewsHandle overload, without a tag.
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), bn.getType(), bn, catalogItem);
            }
        });
        if (bannerData.size() == 0) {
            // With no elements the banner is given zero height.
            banner.defaultHeight = 0;
        }
        // Clamps the title lines to 0..2, e.g. 5 becomes 2, -1 becomes 0 and 1 stays 1.
        titleLine = titleLine >= 0 ? (titleLine > 2 ? 2 : titleLine) : 0;
        banner.textDesc.setMaxLines(titleLine);
        banner.textDesc_top.setMaxLines(titleLine);
        // Runs after the height, the options and the line limits have all been set.
        banner.updateLayout();
    }

    private void setviewstyel(ComponentItem componentItem) {
        // Auto-switching and looped touch are each enabled only by a value of exactly 1.
        banner.autoSwitch = is_auto == 1;
        banner.allowLoopTouch = is_loop == 1;
        // A keep_time that is not positive falls back to an interval of 5 seconds.
        banner.switchInterval = keep_time > 0 ? keep_time * 1000 : 5000;
        // The title position is applied here after parsing, and it is 0 when "other_field" is
        // absent.
        banner.setTitlePosition(title_position);
    }
}
