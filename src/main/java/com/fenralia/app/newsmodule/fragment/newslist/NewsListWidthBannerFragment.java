/*
 * A news list fragment that can show a rotating image banner above its article list. The
 * constructor reads the banner size from server config, with a default of 3. initOther adds the
 * banner unless the catalog is missing or is style 51, and only when the newslist_havebanner
 * resource equals "1". The callback's success method handles each page of results. On page 1 it
 * caches the raw data, refreshes the floating buttons and header components, and moves the leading
 * articles into bannerData before the rest go to the adapter; later pages only append. Taps on the
 * banner and on header items open articles through NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.fragment.newslist;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.assembly.banner.NetImageBanner;
import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.TopArticleAdapter;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsListWidthBannerFragment extends BaseNewsListFragment implements NetImageBanner.OnItemClickListener
{

    /**
     * Compared with the newslist_havebanner string resource to decide whether initOther adds the
     * banner.
     */
    public static final String HAVE_BANNER = "1";//1 显示banner
    protected NetImageBannerX banner;
    protected  List<ArticleItem> bannerData=new ArrayList<>();
    /**
     * The number of leading page-1 articles moved into the banner, and so the upper bound on the
     * size of bannerData.
     */
    protected int maxBannerSize;
    public NewsListWidthBannerFragment() {
        super();
        // Stays 3 when no server config is found. An empty configured value also gives 3, but a
        // non-numeric one makes Integer.valueOf throw NumberFormatException.
        String content_list_banner="3";
        if(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity())!=null)
            content_list_banner = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_banner();
        maxBannerSize=TextUtils.isEmpty(content_list_banner)?3:Integer.valueOf(content_list_banner);

    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        // Names the callback type handed to the base fragment, so page results arrive in
        // NewsListDataInvokeCallBack.success.
        return  NewsListDataInvokeCallBack.class;
    }


    @Override
    protected void initOther() {
        super.initOther();
        // No banner is added without a catalog or for catalog style 51. The return comes after
        // super.initOther, so the base setup still runs in those cases.
        if(catalogItem==null || catalogItem.getCatalogStyle()==51){
            return;
        }
        if(HAVE_BANNER.equals(getActivity().getResources().getString(R.string.newslist_havebanner))){
            addBanner();

        }
    }

    /**
     * Inserts the banner at index 0 of headerViewContainer, so it is above the header views
     * present at that moment. haveBanner then lets success fill the banner from page 1.
     */
    protected void addBanner() {
        banner = new NetImageBannerX(getActivity());
        // Assumes server config is present; a malformed color string gives the default main color.
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        banner.currentFocusItemColor=color;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        // Height scales with screen width; a 1080 px wide screen with a DefaultDelta of 0.5 would
        // give 540 px.
        banner.defaultHeight = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
        headerViewContainer.addView(banner,0);
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.currentImage.setVisibility(View.GONE);
        haveBanner=true;
        banner.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_news_itemcontent;
    }



    /**
     * Handles one page of ArticleListData. pageNum 1 acts as a refresh that resets the banner,
     * header components and list contents; higher page numbers only append articles.
     */
    public class NewsListDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData data) {

            Log.w("APPTAG", "success");
            // Only page 1 is cached, and the write happens before the adaptor check, so it is
            // saved even when there is no adapter.
            if (NewsListWidthBannerFragment.this.pageNum == 1) {
                CacheDataKt.saveData(NewsListWidthBannerFragment.this, NewsListWidthBannerFragment.this.catalogID, "" + data.orginData);
            }
            // With no adapter the method returns here, after the cache write but before isLoading
            // is reset.
            if (adaptor == null) return;
            isLoading = false;

            JSONObject datatJson = data.orginData.optJSONObject("data");
            if (pageNum == 1) {

                if (FloatButtonGroup.haveFloatField(datatJson)) {
                    NewsListWidthBannerFragment.this.initFloatWin(datatJson);
                } else {
                    NewsListWidthBannerFragment.this.hideFloatWin();
                }
            }

            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                // A type-31 header is added only alongside a banner. addComponent31Header removes
                // the first component item, so that item is no longer passed to componetContainer
                // below.
                if (needAddComponent31(data.componentItems) && haveBanner) {  //和banner共存

                     addComponent31Header(data);
                }
                needAddComponent36(data.componentItems);

                // Moves the first min(maxBannerSize, list size) articles from the front of
                // articleList into bannerData, so they are not repeated in the list. With 5
                // articles and a maxBannerSize of 3, the banner gets articles 0–2 and the list
                // receives the other 2.
                if (haveBanner && !needRemoveSelfBanner(data.componentItems)) {
                    bannerData.clear();
                    int index=data.articleList.size()>=maxBannerSize?maxBannerSize:data.articleList.size();
                    for (int i = 0; i <index; i++)
                        bannerData.add(data.articleList.remove(0));
                    refreshBanner();
                } else {
                    // With no banner, or when needRemoveSelfBanner says so, the banner is emptied
                    // and collapsed to height 0 instead of being filled.
                    if (banner != null) {
                        banner.defaultHeight=0;
                        banner.cleanAll();
                        banner.updateLayout();
                    }
                }

                // Page 1 empties the existing list before the append below, so a refresh replaces
                // the contents rather than adding to them.
                if (adaptor.getListContentData() != null)
                    adaptor.getListContentData().clear();
                componetContainer.updateComponent(data.componentItems);
            }

            if (data.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
             // The first load adopts articleList itself as the adapter's data; later pages copy
             // their articles into that same list with addAll.
             if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(data.articleList);
            } else {
                adaptor.getListContentData().addAll(data.articleList);
            }

            adaptor.notifyDataSetChanged();

            // The empty state is shown only when the banner, the list and componentList are all
            // empty; any item in one of them closes it.
            if (bannerData.size() == 0
                    && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)
                    && data.componentList.size()==0) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }
            // Runs after every successful page, including the last one where data.more is false.
            contentListCache.setPageNum(pageNum+1);
            contentListCache.preload2();
        }
    }

    /**
     * An empty banner list clears the old banner items and collapses the banner, and nothing is
     * drawn until the fragment is attached.
     */
    protected void refreshBanner() {
        if (bannerData.size() == 0) {
            banner.defaultHeight = 0;
            banner.cleanAll();
            banner.updateLayout();
            return;
        }
        // When not attached, bannerData is kept but the banner is neither cleared nor refilled.
        // cleanAll before the loop makes a refresh replace the items rather than accumulate them.
        if (attached)
        {
            banner.cleanAll();
            for (ArticleItem articleItem : bannerData)
            {
                banner.addItem(articleItem.getLogo(), PayTipsUtilsKt.payTips(articleItem, getActivity(), getActivity().getResources().getString(R.string.pay_a_pei),
                        getActivity().getResources().getDimension(R.dimen.pay_label_size),
                        (int)getActivity().getResources().getDimension(R.dimen.pay_label_bgradius)), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), articleItem.getType());
            }
            // Restores the full height, which an earlier empty refresh or a removal may have set
            // to 0.
            banner.defaultHeight = (int) (getResources().getDisplayMetrics().widthPixels *banner.DefaultDelta);
            banner.updateLayout();
        }

    }


    @Override
    public void onClick(NetImageBanner netImageBanner, int position, Object clickData) {
        // position indexes bannerData, which matches the order refreshBanner added the items. A
        // content_list_images value of "4" marks big-image style.
        ArticleItem data = bannerData.get(position);
        data.setParentId(catalogID);
        data.isBigImageStyle = "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_images());
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), data.getType(), data, catalogItem);
    }

    private void addComponent36Header(	ArticleListData data)
    {
        // The first component item is removed even when this header already exists, so it never
        // reaches componetContainer.
        ComponentItem item = data.componentItems.remove(0);
        if (!haveAddComponent36)
        {
            try
            {
                // The flag is set before inflating, so a failure part way through still counts as
                // added and is not retried. The header view is in place before parsing, so a
                // failed or empty parse leaves an empty list showing.
                haveAddComponent36 = true;
                View componentHeaderTopView = LayoutInflater.from(getActivity()).inflate(R.layout.component36, null);
                RecyclerView recyclerView = (RecyclerView) componentHeaderTopView.findViewById(R.id.recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                TopArticleAdapter adapter = new TopArticleAdapter(R.layout.item_top_article);
                adapter.bindToRecyclerView(recyclerView);
                this.headerViewContainer.addView(componentHeaderTopView, 0);

                String element = item.element;
                String label = item.orginDataObject.optJSONObject("other_field").optString("lable");

                List<ArticleItem> articleItemList =JSON.parseArray(element, ArticleItem.class);
                if(articleItemList!=null&&articleItemList.size()!=0){
                    adapter.setLabel(label);
                    adapter.setNewData(articleItemList);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ArticleItem articleItem = (ArticleItem)adapter.getItem(position);
                            articleItem.isBigImageStyle = "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_images());
                            // Passes an empty CatalogItem, whereas banner taps pass this
                            // fragment's catalogItem.
                            NewsItemClickUtils.OpenItemNewsHandle(NewsListWidthBannerFragment.this.getActivity(), articleItem.getType(), articleItem, new CatalogItem());
                        }
                    });

                }


            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    protected void addComponent31Header(  ArticleListData data)
    {
        // The first component item is always consumed. The view goes in at index 0, above a banner
        // added earlier. Here the flag is set only after the view is added, so an inflation
        // failure allows a retry on the next refresh.
        ComponentItem item = data.componentItems.remove(0);
        if (!haveAddComponent31) try
        {
            View componentHeaderTopView = LayoutInflater.from(getActivity()).inflate(R.layout.component31, null);
            TextView big = (TextView) componentHeaderTopView.findViewById(R.id.text_big_title);
            TextView small = (TextView) componentHeaderTopView.findViewById(R.id.text_small_title);
            this.headerViewContainer.addView(componentHeaderTopView,0);

            haveAddComponent31 = true;


            //解析部分
            final List<ArticleItem> articleItemList = JSON.parseArray(item.element, ArticleItem.class);
            // The first parsed article fills the big title and the second the small title; any
            // further articles are ignored. A null parse result is caught by the catch below.
            if(articleItemList.size()!=0){
                big.setText(articleItemList.get(0).getTitle());


                //设置监听
                big.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The big-image flag is read again at click time, so it follows the
                        // current server config rather than the value when the header was built.
                        articleItemList.get(0).isBigImageStyle = "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_images());
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItemList.get(0).getType(), articleItemList.get(0), new CatalogItem());
                    }
                });


            }

            if(articleItemList.size()>1){
                small.setText(articleItemList.get(1).getTitle());
                small.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        articleItemList.get(1).isBigImageStyle = "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_images());
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItemList.get(1).getType(), articleItemList.get(1), new CatalogItem());
                    }
                });
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is null when initOther never added it, so the check skips cleanup in that
        // case.
        if(banner!=null)
            banner.cleanAll();
    }



}
