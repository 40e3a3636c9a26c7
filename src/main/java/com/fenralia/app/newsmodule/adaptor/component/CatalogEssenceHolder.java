/*
 * Binds one "essence" component into a header card plus either a grid, an essence-style list or a
 * plain-text list, driven by the component's raw JSON. The constructor looks up views and attaches
 * one instance each of the four inner click listeners. setViewHolderData then only refills those
 * listeners' fields, so a recycled holder's taps follow its latest bind. Settings read from
 * other_field (big-item flag, display mode, more-link position and name) are stored in fields and
 * steer which views are shown and which adapter gets the parsed article list.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.widget.EmbedGridView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.jinghua.PlainTextAdapter;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogEssenceHolder extends BaseViewHolder {

     JinghuaItemGridViewAdapter gridViewAdapter;
     BaseNewsListStyleItemAdaptor jinghuaListAdaptor;
     TextView newsTitile1;
     TextView newsTitile;

     /**
      * Parsed from other_field by setViewHolderData. Have_big 1 moves the first article into the
      * header card, and key selects grid (0), essence list (1) or plain-text list (2).
      * morePosition 1 puts the more link in the footer. When other_field is absent these keep the
      * previous bind's values.
      */
     int Have_big = 0;
     int key = 0;
     int morePosition = 0;
     String moreName;

     TextView moreText;
     ImageView guideImg;
     ListView jinghuaListView;
     View titleview;
     View jinghuaHeaderView;
     EmbedGridView embedGridView;
     RelativeLayout imgLayout;
    View topLayoutRect;
    TextView jinghuaTitle;
    View footSeeMore;
    TextView seeMoreText;
    View jinghua_down_view;
    ImageView jinghuatitle_image;
    RelativeLayout jinghua_texttitle;
    View jinghua_moreTextview;
     FirstItemClick firstItemClick;
     GridViewCkick gridViewCkick;
     BottomListClick bottomListClick;
    MoreListener moreClickListener;

    public CatalogEssenceHolder(View root) {
        super(root);
        topLayoutRect = Utility.findViewById(this.rootView,R.id.topLayoutRect);
        jinghuaTitle = (TextView) Utility.findViewById(this.rootView,R.id.jinghuaTitle);
        jinghuaListView =(ListView) Utility.findViewById(this.rootView,R.id.jinghuaListView);
        footSeeMore = Utility.findViewById(rootView,R.id.jinghuafoot);
        seeMoreText = (TextView) Utility.findViewById(rootView,R.id.checktoSeeMore);
        jinghua_down_view= Utility.findViewById(this.rootView,R.id.jinghua_down_view);
        jinghuatitle_image=(ImageView) Utility.findViewById(this.rootView,R.id.jinghuatitle_image);
        jinghua_texttitle=(RelativeLayout) Utility.findViewById(this.rootView,R.id.jinghua_texttitle);
        jinghua_moreTextview=Utility.findViewById(this.rootView,R.id.jinghua_moreTextview);
        // Created once per holder and reused by every display-1 bind.
        jinghuaListAdaptor = new CatalogEssenceNewsListAdaptor(rootView.getContext());
        jinghuaListAdaptor.isEssenceList = true;
        jinghuaHeaderView = Utility.findViewById(this.rootView,R.id.jinghuaHeaderView);
        imgLayout = (RelativeLayout) Utility.findViewById(jinghuaHeaderView,R.id.imgLayout);
        CardView cardView = (CardView) Utility.findViewById(this.rootView,R.id.round_card_view);
        // The card keeps its layout's corner radius only when the server config asks for round
        // corners.
        if(!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound() && cardView != null){
            cardView.setRadius(0);
        }
        // guideImg is searched for under the card view rather than under the root.
        guideImg=(ImageView) Utility.findViewById(cardView,R.id.guideImg);
        newsTitile=(TextView) Utility.findViewById(jinghuaHeaderView,R.id.newsTitile);
        newsTitile1=(TextView) Utility.findViewById(jinghuaHeaderView,R.id.newsTitile1);
        titleview=Utility.findViewById(this.rootView,R.id.title_view);
        moreText = (TextView) Utility.findViewById(this.rootView,R.id.moreText);
        embedGridView = (EmbedGridView)root.findViewById(R.id.jinghuaItemGridView);
        // The header, list and grid listeners check their data for null, so taps before the first
        // bind do nothing.
        firstItemClick = new FirstItemClick();
        jinghuaHeaderView.setOnClickListener(firstItemClick);
        bottomListClick = new BottomListClick();
        jinghuaListView.setOnItemClickListener(bottomListClick);
        gridViewCkick = new GridViewCkick();
        embedGridView.setOnItemClickListener(gridViewCkick);
        jinghua_moreTextview.setVisibility(View.VISIBLE);
        moreClickListener = new MoreListener();

    }
    /**
     * Height-to-width ratio for the guide image, set to 9/16 on each bind and also read by the
     * pre-draw listener.
     */
    float percent ;
    /**
     * Holds the pending pre-draw listener, if any, so at most one is registered; it is cleared
     * once it has sized the image.
     */
    ViewTreeObserver.OnPreDrawListener guideImgPreDrawListener;
    public void setViewHolderData(ComponentItem item ) {
        // Catalog built from the component's navigate id, category, style and short name (falling
        // back to name); it is passed along with each article opened from this card.
        CatalogItem catalogItem1 = new CatalogItem();
        catalogItem1.setCatid("" + item.getNavigate_id());
        catalogItem1.setCatalog_type("" + item.getCategory());
        catalogItem1.setCatalogStyle(item.getStyle());
        catalogItem1.setCatname(TextUtils.isEmpty(item.sname) ? item.name : item.sname);
        moreClickListener.componentItem = item;
        List<ArticleItem> videoItemList = new ArrayList<>();
        try {
            JSONObject orginDataObject = item.orginDataObject;
            JSONObject jsonObjectOtherObject = orginDataObject.optJSONObject("other_field");
            if (jsonObjectOtherObject != null) {
                Have_big = jsonObjectOtherObject.optInt("have_big");
                key = jsonObjectOtherObject.optInt("display");
                morePosition = jsonObjectOtherObject.optInt("more_position",0);
                // more_name falls back to the localized Jinghua_seeMore text when the key is
                // missing.
                moreName = jsonObjectOtherObject.optString("more_name",getContext().getString(R.string.Jinghua_seeMore));
            }

            JSONArray elementArrays = orginDataObject.optJSONArray("element");
            // Null entries are skipped. Each element becomes an ArticleItem with its logo copied
            // over, its app and CMS custom styles cleared, and the component's mShowSwitch
            // inherited.
            for (int i = 0; elementArrays != null && i < elementArrays.length(); i++) {
                JSONObject itmeObject = elementArrays.optJSONObject(i);
                if (itmeObject != null) {
                    String logoString = itmeObject.optString("logo");
                    ArticleItem videoItem = ArticleItem.parse(itmeObject);
                    videoItem.mShowSwitch = item.mShowSwitch;
                    videoItem.setLogo(logoString);
                    videoItem.setAppCustomParams(null);
                    videoItem.setCmsCustomStyle(null);
                    videoItemList.add(videoItem);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // There are three more-link layouts. The link is hidden when show_more is 0, and the
        // header row is no longer clickable. It is a footer link when more_position is 1.
        // Otherwise it is header text with the whole header row clickable. The same MoreListener
        // serves both.
        if(item.getShow_more() == 0){
            moreText.setVisibility((View.GONE));
            footSeeMore.setVisibility(View.GONE);
            topLayoutRect.setOnClickListener(null);
        }else if(morePosition == 1){
            moreText.setVisibility((View.GONE));
            seeMoreText.setText(moreName);
            footSeeMore.setVisibility(View.VISIBLE);
            footSeeMore.setOnClickListener(moreClickListener);
        }else{
            moreText.setText(moreName);
            moreText.setVisibility(View.VISIBLE);
            footSeeMore.setVisibility(View.GONE);
            topLayoutRect.setOnClickListener(moreClickListener);
        }

        // Example: a measured width of 1080 px gives a height of (int)(1080 * 0.5625) = 607 px.
        percent = (float) 9 / 16;
        guideImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A view that is already measured is resized now; otherwise the width is read in a
        // pre-draw pass before the first frame is drawn.
        if(guideImg.getMeasuredWidth() > 0){
            guideImg.getLayoutParams().height = (int) (guideImg.getMeasuredWidth() * percent);
            guideImg.requestLayout();
        }else if (guideImgPreDrawListener == null) {  //首次绑定数据  可能是wrap_content ，监听measuredWidth
            guideImgPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if(guideImg.getMeasuredWidth() > 0){
                        guideImg.getLayoutParams().height = (int) (guideImg.getMeasuredWidth() * percent);
                        guideImg.requestLayout();
                        // The listener removes itself after one successful sizing and clears the
                        // field so a later bind may register a new one; returning true lets the
                        // frame draw.
                        guideImg.getViewTreeObserver().removeOnPreDrawListener(this);
                        guideImgPreDrawListener = null;
                    }
                    return true;
                }
            };
            guideImg.getViewTreeObserver().addOnPreDrawListener(guideImgPreDrawListener);
        }
        //精华列表的标题
        if(item.getTitle_type()==1){
            // Title type 1 shows a text title with list-style padding. text_align 1 centres the
            // title in the tint color and tints jinghua_down_view. text_align 2 tints the title,
            // shows title_view in the tint color and hides jinghua_down_view.
            jinghua_texttitle.setVisibility((View.VISIBLE));
            topLayoutRect.setVisibility(View.VISIBLE);
            jinghuatitle_image.setVisibility(View.GONE);
            int px1 = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            int px2 = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
            topLayoutRect.setPadding(px2, px1, px2, px1);
            jinghuaTitle.setText(item.getTitle());
            //title 的对齐模式
            if (item.getText_align() == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.alignWithParent = true;
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT,jinghuaTitle.getId());
                jinghuaTitle.setLayoutParams(layoutParams1);
                jinghuaTitle.setGravity(Gravity.CENTER);
                jinghuaTitle.setTextColor(DefaultBgUtil.getTintColor(getContext()));
                jinghua_down_view.setBackgroundColor(DefaultBgUtil.getTintColor(getContext()));
            }else if(item.getText_align() ==2){
                jinghuaTitle.setTextColor(DefaultBgUtil.getTintColor(getContext()));
                titleview.setVisibility(View.VISIBLE);
                jinghua_down_view.setVisibility(View.GONE);
                titleview.setBackgroundColor(DefaultBgUtil.getTintColor(getContext()));
            }
        }else if(item.getTitle_type()==2){
            // Title type 2 treats the title string as an image URL loaded into jinghuatitle_image;
            // type 3 hides the whole header row. Other values leave the title views as the layout
            // or the last bind left them.
            jinghuatitle_image.setVisibility(View.VISIBLE);
            jinghua_texttitle.setVisibility(View.GONE);
            topLayoutRect.setVisibility(View.VISIBLE);
            int leftRightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(guideImg.getContext()).isRound();
            GlideUtils.loadUrl(item.getTitle(), jinghuatitle_image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }else if(item.getTitle_type()==3){
            topLayoutRect.setVisibility(View.GONE);
            jinghua_down_view.setVisibility(View.GONE);
        }
        if(videoItemList.size()==0){
            // With no articles there is no first item for the header card, so Have_big is forced
            // to 0 and the header stays hidden.
            Have_big=0;
        }
        switch (key) {
            case 0:
                jinghuaListView.setVisibility(View.GONE);
                embedGridView.setVisibility(View.VISIBLE);
                // A fresh grid adapter is made on every grid bind; if Have_big is neither 0 nor 1
                // it receives no data.
                gridViewAdapter = new JinghuaItemGridViewAdapter(getContext());
                switch (Have_big) {
                    case 0:
                        jinghuaHeaderView.setVisibility(View.GONE);
                        if (videoItemList.size() > 0) {
                            // subList(0, size) is a view over the whole parsed list, so grid
                            // positions index it directly.
                            List<ArticleItem> list = videoItemList.subList(0, videoItemList.size());
                            gridViewCkick.bannerData = list;
                            gridViewCkick.catalog = catalogItem1;
                            gridViewAdapter.setListContentData(list);
                        } else gridViewAdapter.setListContentData(new ArrayList<ArticleItem>());
                        break;
                    case 1:
                        if (videoItemList.size() > 0) {
                            // The first article fills the header card; the default image shows
                            // until its logo loads.
                            final ArticleItem data = videoItemList.get(0);
                            firstItemClick.item = data;
                            firstItemClick.catalog = catalogItem1;
                            jinghuaHeaderView.setVisibility(View.VISIBLE);
                            guideImg.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                            newsTitile.setVisibility(View.GONE);
                            newsTitile1.setVisibility(View.VISIBLE);
                            PayTipsUtilsKt.payTips(newsTitile1,itemView.getResources().getText(R.string.pay_a_pei),data,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(guideImg.getContext()).isRound();
                            GlideUtils.loadUrl(data.getLogo(), guideImg.getContext(), new GlideUtils.GlideLoadListener() {
                                @Override
                                public void failed() {

                                }

                                @Override
                                public void success() {

                                }

                                @Override
                                public void success(Drawable drawable) {
                                    // The holder may be rebound before the logo arrives, so the
                                    // image is applied only if the header still shows the same
                                    // article.
                                    if (firstItemClick.item == data) guideImg.setImageDrawable(drawable);
                                }
                            });
                        }
                        if (videoItemList.size() > 1) {
                            // Example with 5 articles: article 0 fills the header card and
                            // articles 1 to 4 fill the grid, so a grid tap at position 0 opens
                            // article 1.
                            List<ArticleItem> list = videoItemList.subList(1, videoItemList.size());
                            gridViewCkick.bannerData = list;
                            gridViewCkick.catalog = catalogItem1;
                            gridViewAdapter.setListContentData(list);
                        } else gridViewAdapter.setListContentData(new ArrayList<ArticleItem>());
                        break;
                }
                embedGridView.setAdapter(gridViewAdapter);
                embedGridView.requestLayout();
                break;
            case 1:
                // Display 1 reuses the holder's essence list adaptor; the header card uses
                // newsTitile instead of newsTitile1, otherwise mirroring the grid case.
                jinghuaListView.setVisibility(View.VISIBLE);
                embedGridView.setVisibility(View.GONE);
                switch (Have_big){
                    case 0:
                        jinghuaHeaderView.setVisibility(View.GONE);
                        if (videoItemList.size() > 0) {
                            List<ArticleItem> list = videoItemList.subList(0, videoItemList.size());
                            bottomListClick.bannerData = list;
                            bottomListClick.catalog = catalogItem1;
                            jinghuaListAdaptor.setListContentData(list);
                        } else jinghuaListAdaptor.setListContentData(new ArrayList<ArticleItem>());
                        break;
                    case 1:
                        if (videoItemList.size() > 0) {
                            ArticleItem data = videoItemList.get(0);
                            firstItemClick.item = data;
                            firstItemClick.catalog = catalogItem1;
                            guideImg.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                            jinghuaHeaderView.setVisibility(View.VISIBLE);
                            newsTitile.setVisibility(View.VISIBLE);
                            newsTitile1.setVisibility(View.GONE);
                            PayTipsUtilsKt.payTips(newsTitile,itemView.getResources().getText(R.string.pay_a_pei),data,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(guideImg.getContext()).isRound();
                            GlideUtils.loadUrl(data.getLogo(), guideImg.getContext(), new GlideUtils.GlideLoadListener() {
                                @Override
                                public void failed() {

                                }

                                @Override
                                public void success() {

                                }

                                @Override
                                public void success(Drawable drawable) {
                                    guideImg.setImageDrawable(drawable);
                                }
                            });
                        }
                        if (videoItemList.size() > 1) {
                            // List taps index this sublist, so with a header card, list position 0
                            // opens the second parsed article.
                            List<ArticleItem> list = videoItemList.subList(1, videoItemList.size());
                            bottomListClick.bannerData = list;
                            bottomListClick.catalog = catalogItem1;
                            jinghuaListAdaptor.setListContentData(list);
                        } else jinghuaListAdaptor.setListContentData(new ArrayList<ArticleItem>());
                        break;
                }
                jinghuaListView.setAdapter(jinghuaListAdaptor);
                break;
            case 2:
                    // Display 2 never shows a header card, so every parsed article goes into a new
                    // PlainTextAdapter whatever Have_big is.
                    jinghuaListView.setVisibility(View.VISIBLE);
                    embedGridView.setVisibility(View.GONE);
                    jinghuaHeaderView.setVisibility(View.GONE);
                    // Uses its own PlainTextAdapter, so the list adaptor field keeps the essence
                    // list adaptor for later binds.
                    BaseNewsListStyleItemAdaptor plainTextAdaptor = new PlainTextAdapter(rootView.getContext());
                    if (videoItemList.size() > 0) {
                        List<ArticleItem> list = videoItemList.subList(0, videoItemList.size());
                        bottomListClick.bannerData = list;
                        bottomListClick.catalog = catalogItem1;
                        plainTextAdaptor.setListContentData(list);
                    } else plainTextAdaptor.setListContentData(new ArrayList<ArticleItem>());
                    jinghuaListView.setAdapter(plainTextAdaptor);
                break;
        }
    }

    /**
     * Opens the whole component through ComponentClickUtils, using the item stored by the latest
     * bind.
     */
    class MoreListener implements View.OnClickListener {
        ComponentItem componentItem;
        JSONObject elementItem;
        @Override
        public void onClick(View v) {
            ComponentClickUtils.OpenItemComponent(getContext(),componentItem,null);
        }
    }
    /**
     * Maps a list position straight into bannerData, which setViewHolderData points at the same
     * sublist it gave the list adapter.
     */
    class BottomListClick implements AdapterView.OnItemClickListener {
        List<ArticleItem> bannerData;
        CatalogItem catalog;
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            if (bannerData != null){
            ArticleItem news = bannerData.get(i);
            NewsItemClickUtils.OpenItemNewsHandle(getContext(),news.getType(), news,catalog);
        }
    }
    }
    class GridViewCkick implements AdapterView.OnItemClickListener {
        List<ArticleItem> bannerData;
        CatalogItem catalog;
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            if (bannerData != null){
                ArticleItem news = bannerData.get(i);
                // An article tapped in a catalog whose type is "7" has its type overwritten with
                // 1008611 before it is opened; the change stays on the ArticleItem in the shared
                // list.
                if("7".equals(catalog.getCatalog_type())){
                    news.setType(1008611);
                }
            NewsItemClickUtils.OpenItemNewsHandle(getContext(),news.getType(), news,catalog);
        }
    }
    }
    /**
     * Opens the article shown in the header card; item is null until a bind with Have_big 1 and at
     * least one article sets it.
     */
    class FirstItemClick implements View.OnClickListener {
        CatalogItem catalog;
        ArticleItem item;
        @Override
        public void onClick(View view) {
            if (item  != null){
            NewsItemClickUtils.OpenItemNewsHandle(getContext(),item.getType(),item,catalog);
        }
    }
    }

}
