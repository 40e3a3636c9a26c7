/*
 * Shows a full-width image banner built from a component's "element" array. The constructor styles
 * the NetImageBannerX once: the focused dot takes the theme colour, the dots sit bottom-centre,
 * and the description and current-image views are hidden. Each bind clears the banner and sizes it
 * from the screen width and the component's aspect ratio. It also reads loop, auto-switch,
 * interval and title-position options from "other_field" into fields, applies them through
 * setviewstyel, adds one item per element and routes item taps to the news opener.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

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

public class TongLanHengFuHolder extends BaseViewHolder {

    NetImageBannerX banner;
    /**
     * Option fields filled while parsing "other_field" and turned into banner settings by
     * setviewstyel, so parsing must run first.
     */
    int is_loop;
    int is_auto = 1;
    int keep_time;
    int title_position = 0;

    public TongLanHengFuHolder(View itemView) {
        super(itemView);
        banner = (NetImageBannerX) Utility.findViewById(rootView, R.id.banner);
        initBannerConfig();
    }


    protected void initBannerConfig() {

        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        int topicColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor());

        banner.currentFocusItemColor = topicColor;
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.bottomLabelLayout.setBackgroundColor(0);
        banner.textDesc.setVisibility(View.GONE);
        banner.currentImage.setVisibility(View.GONE);

        // The casts expect dotContainer to be a LinearLayout placed inside a LinearLayout, since
        // its params are cast to LinearLayout.LayoutParams.
        LinearLayout dotPanel = (LinearLayout) banner.dotContainer;

        LinearLayout.LayoutParams dotPanelParams = (LinearLayout.LayoutParams) dotPanel.getLayoutParams();
        dotPanelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float density = dm.density;

        dotPanelParams.weight = 1;
        // This is 5 dp in pixels, e.g. a density of 3 gives 15 px.
        dotPanelParams.bottomMargin = (int) (5 * density);
        dotPanel.setLayoutParams(dotPanelParams);
        dotPanel.setGravity(Gravity.CENTER);
    }

    public void setViewHolderData(ComponentItem componentItem) {

        // Clearing first keeps a rebind from adding to the previous row's items.
        banner.cleanAll();


        DisplayMetrics dm2 = getContext().getResources().getDisplayMetrics();
        int width = dm2.widthPixels;
        // Height follows the screen width and the component's width/height ratio, defaulting to
        // 16:9 when either is 0. E.g. a width of 1080 with 750x300 gives ratio 2.5 and height 432,
        // and with the default ratio it gives 607.
        float tmpWHFloat = 16 / 9f;
        if (componentItem.height != 0 && componentItem.width != 0) {
            tmpWHFloat = ((float) componentItem.width) / componentItem.height;
        }
        // 固定宽高比
        int height = (int) (width / tmpWHFloat);
        banner.defaultHeight = height;

        // A page value of exactly 1 hides the dots; any other value shows them.
        if (componentItem.getPage() == 1) {
            banner.dotContainer.setVisibility(View.GONE);
        } else {
            banner.dotContainer.setVisibility(View.VISIBLE);
        }

        final List<ArticleItem> bannerData = new ArrayList<>();

        int titleLine = 1;

        try {
            JSONObject object = componentItem.orginDataObject;
            JSONObject otherField = object.optJSONObject("other_field");
            if (otherField != null) {
                // title_line defaults to 1, but the other keys default to 0 through optInt, so an
                // "other_field" without "is_auto" turns auto-switching off.
                titleLine = otherField.optInt("title_line", 1);

                is_loop = otherField.optInt("is_loop");

                is_auto = otherField.optInt("is_auto");

                // A keep_time of 0 leaves switchInterval at whatever the banner already holds,
                // because setviewstyel writes it only for positive values.
                keep_time = otherField.optInt("keep_time");

                title_position = otherField.optInt("title_position");
            } else {
                // setviewstyel applies the fields afterwards, so they are reset to the same
                // defaults here.
                banner.allowLoopTouch = false;
                banner.autoSwitch = true;
                banner.switchInterval = 5000;
                is_loop = 0;
                is_auto = 1;
                keep_time = 0;
                title_position = 0;
            }

            // Applied on both branches, before the elements are read.
            banner.setTitlePosition(title_position);

            JSONArray array = object.optJSONArray("element");

            // A missing array leaves the list empty; entries that are not objects are skipped, and
            // the order matches the banner items.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject dj = array.optJSONObject(i);
                if (dj != null) {
                    bannerData.add(ArticleItem.parse(dj));
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the elements parsed so far are kept.
            e.printStackTrace();
        }

        // Runs after the try block even if parsing failed, using whatever values the fields hold.
        setviewstyel(componentItem);

        for (ArticleItem bn : bannerData) {
            // Each element adds its logo, a pay label built from the string and dimension
            // resources, the default placeholder and its type.
            banner.addItem(bn.getLogo(),
                    PayTipsUtilsKt.payTips(bn, itemView.getContext(),
                            itemView.getResources().getString(R.string.pay_a_pei),
                            itemView.getResources().getDimension(R.dimen.pay_label_size),
                            (int) itemView.getResources().getDimension(R.dimen.pay_label_bgradius)
                    ), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), bn.getType());
        }

        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int position, Object data) {
                // The banner position indexes bannerData directly, since the items were added in
                // list order.
                ArticleItem bn = bannerData.get(position);

                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid(componentItem.getNavigate_id() + "");
                catalogItem.setCatalog_type(componentItem.getCategory() + "");
                catalogItem.setCatalogStyle(componentItem.getStyle());
                // The short name is used when it is non-empty, and the full name otherwise.
                catalogItem.setCatname(TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname);

                NewsItemClickUtils.OpenItemNewsHandle(getContext(), bn.getType(), bn, catalogItem, bn.getTag(), false);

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
        banner.autoSwitch = is_auto == 1;
        banner.allowLoopTouch = is_loop == 1;
        if (keep_time > 0) {
            // Converts seconds to milliseconds, e.g. a keep_time of 3 gives 3000.
            banner.switchInterval = keep_time * 1000;
        }
    }
}
