/*
 * Drives the second-floor area of a refresh layout and its top bar. The constructor finds the
 * views, loads the top logo, sets the click handlers and at once requests special-effect data for
 * the nid. success() takes the first article from the response, loads its image with this object
 * as the Glide listener, sets both titles and binds the article through a
 * SecondFloorNewsDesHolder. Error paths load secondFloorImage with the default drawable. The
 * article from the last successful response, plus the catalog from setCatalog, are read by the
 * share and open click handlers.
 */
package com.fenralia.app.fbnavsk;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.SpecialEffectDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.view.XSmartRefreshLayout;

public class SoHuSpecialDataUtils implements DataInvokeCallBack<BaseMessageReciver>, GlideUtils.GlideLoadListener {
    private static final String TAG = SoHuSpecialDataUtils.class.getSimpleName();
    private ImageView secondFloorImage;
    private SpecialEffectDataInvoker specialEffectDataInvoker;
    private View rootView;
    ImageView top_image;
    TextView top_title;
    private String nid;
    private Drawable defaultLoading;
    private TextView tvSecondFloorTitle;
    View image_second_floor_share;
    View topView;
    private SecondFloorNewsDesHolder secondFloorNewsDesHolder;
    /**
     * Null until the first successful response, and replaced on each one; the click handlers read
     * it.
     */
    private ArticleItem articleItem;
    /**
     * Set only through setCatalog and passed as-is to sharing and opening, so it stays null until
     * the caller sets it.
     */
    private CatalogItem catalogItem;
    String logo;

    public SoHuSpecialDataUtils(final XSmartRefreshLayout rootView, View topView, String logo, final String nid) {
        this.rootView = rootView;
        this.nid = nid;
        this.topView = topView;
        this.logo = logo;
        this.initView();
    }

    private void initView() {

        top_image = topView.findViewById(R.id.top_logo);
        top_title = topView.findViewById(R.id.top_title);
        image_second_floor_share = rootView.findViewById(R.id.image_second_floor_share);
        image_second_floor_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGridPopUtils.show(v.getContext(), articleItem, catalogItem, false, false, ViewUtils.searchTintContextHostActivity(v.getContext()).getWindow().getDecorView());
            }
        });
        // The holder is built over the whole root layout, so the counter, source and date views
        // are taken from the second-floor layout.
        secondFloorNewsDesHolder = new SecondFloorNewsDesHolder(rootView);
        secondFloorNewsDesHolder.getView();

        defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

        GlideUtils.loadUrl(logo, top_image, null, defaultLoading, false, false);

        rootView.findViewById(R.id.relative_sou_hu_second_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any data has arrived do nothing.
                if (articleItem == null) {
                    return;
                }
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
            }
        });
        secondFloorImage = rootView.findViewById(R.id.secondFloorImage);
        tvSecondFloorTitle = rootView.findViewById(R.id.tv_secondFloor_title);

        // This object receives the invoker's results through success, fault and failed, so the
        // request below must come after the views above are found.
        specialEffectDataInvoker = new SpecialEffectDataInvoker(this);
        refreshSpecialData();

        this.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleItem == null) {
                    return;
                }
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
            }
        });
    }

    public void refreshSpecialData() {
        Log.d(TAG, "refreshSpecialData");
        // Uses the current nid, so setNid must be called before this for a new id to take effect.
        // The result arrives later through the callbacks.
        specialEffectDataInvoker.getSpecialEffect(1, 1, nid);
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    @Override
    public void success(BaseMessageReciver data) {
        if (null == data || !data.state) {
            Log.e(TAG, "specialEffectDataInvoker the data is null or state is false ");
        } else {
            if (data instanceof ArticleListData) {

                ArticleListData articleListData = (ArticleListData) data;
                //渲染列表图片
                try {
                    // An empty list throws here, and the outer catch then shows the default
                    // drawable.
                    articleItem = articleListData.articleList.get(0);
                    String imgUrl = articleItem.getLogo();
                    // The image defaults to the article logo and switches to the first
                    // custom-style image path when there is one, e.g. ["x.jpg"] gives "x.jpg". Any
                    // exception, such as a null style, is swallowed and the logo is kept.
                    try {
                        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0)
                            imgUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
                    } catch (Exception e) {
                    }
                    // The drawable comes back through success(Drawable) or failed() below.
                    GlideUtils.loadUrl(imgUrl, rootView.getContext(), this);
                    PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei), articleItem, tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size), tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                    top_title.setText(articleItem.getTitle());
                    secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);

                } catch (Exception e) {
                    GlideUtils.loadUrl("", secondFloorImage, null, defaultLoading, false, false);
                }
            } else {
                try {
                    // For other response types, the first article is parsed from the "meta" string
                    // inside the raw "data" object; after that it is handled the same way as the
                    // list branch.
                    articleItem = JSONArray.parseArray("" + data.orginData.getJSONObject("data").optString("meta"), ArticleItem.class).get(0);
                    String imgUrl = articleItem.getLogo();
                    try {
                        if (articleItem.getCmsCustomStyle().getImgPath().size() > 0)
                            imgUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
                    } catch (Exception e) {
                    }
                    GlideUtils.loadUrl(imgUrl, rootView.getContext(), this);
                    PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei), articleItem, tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size), tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                    top_title.setText(articleItem.getTitle());

                    secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    GlideUtils.loadUrl("", secondFloorImage, null, defaultLoading, false, false);
                }
            }
        }
    }

    @Override
    public void fault(Object errormsg) {
        GlideUtils.loadUrl("", secondFloorImage, null, defaultLoading, false, false);
    }

    public void setCatalog(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override
    public void failed() {
        GlideUtils.loadUrl("", secondFloorImage, null, defaultLoading, false, false);
    }

    @Override
    public void success(Drawable resource) {
        this.secondFloorImage.setImageDrawable(resource);
    }

    @Override
    public void success() {

    }

}
