/*
 * Drives a search screen that has two states. Before a query it shows a header with local
 * search-history chips, server hot-word chips and tabs, above a hot-article list. After a query it
 * shows paged news or app results in one shared list. The search action on the keyboard, history
 * and hot-word chips, and a keyword passed in the intent all go through search(). That method
 * either opens another result screen or saves the keyword and asks SearchDataInvoker for a page.
 * Replies come back through resultData(), which feeds the two success() overloads, while fault()
 * stops the loading indicators and rolls back paging. The shared pageIndex, searchKeyWords and the
 * invokeNews/invokeApp flags decide what each refresh or load-more requests.
 */
package com.fenralia.app.appfactory.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.HotArticleSearchAdaptor;
import com.fenralia.app.asr.SearchAppAdapter;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EditTextWithDel;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.model.view.RecyclerViewHF;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.activity.microlive.SkipFirstDecoration;
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;
import com.fenralia.app.newsmodule.model.SearchHotWordItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.WrapLinearLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.solmelio.module_uar.http.UarStatisticsUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 搜索功能主单元
 */
public class SearchActivity extends BaseBackActivity implements DataInvokeCallBack<SearchMsgReciver>, View.OnClickListener, BaseRecyclerAdapter.ItemClickListener, SearchDataInvoker.SearchCallBack, OnRefreshLoadMoreListener {

    /**
     * Page number sent with each request. search() and refresh() reset it to 1, loadMore()
     * increments it, and fault() steps a later page back. Both success overloads compare it with 1
     * to choose between replacing the list and appending to it.
     */
    int pageIndex = 1;
    /**
     * Page size passed to searchNewsAndApp on every request.
     */
    final int perPage = 10;
    protected View topBar;
    protected TextView cancel;
    protected EditTextWithDel searchText;
    private RecyclerViewHF hotWordRecyclerView;
    private RecyclerViewHF mResultRecyclerView;
    private SearchListItemRecyclerAdaptor mSIRAdaptor;
    /**
     * Set together with the result container's visibility, so onBackPressed can tell whether to
     * return to the hot-search state or leave the screen.
     */
    private boolean isSearchResultShow;
    private View llSearchResultContainer;
    private HotArticleSearchAdaptor mHasAdaptor;

    /**
     * 处理取消按钮、清空历史按钮、搜索历史项和热词项的点击
     */
    @Override
    public void onClick(View v) {
        // Cancel goes through onBackPressed, so while results are visible it returns to the
        // hot-search state instead of finishing.
        if (v == cancel) {
            onBackPressed();
        } else if (v == clearIcon) {
            //清除搜索历史记录，并且隐藏搜索历史Container
            searchDataInvoker.clearSearchHistory();
            // Only the history tab and wrapper are hidden here. The old chips stay inside the
            // wrapper until initSearchHistory next clears and rebuilds it.
            hideSearchHistory();
        } else if (v instanceof TextView) {
            //用户点击搜索历史中的某项，触发搜索事件
            Object tag = v.getTag();
            if (tag instanceof SearchHistoryItem) {
                SearchHistoryItem historyItem = (SearchHistoryItem) tag;
                searchText.setText(historyItem.getData());
                // Moves the cursor to the end of the filled-in text so further typing appends to
                // the keyword.
                searchText.setSelection(searchText.getText().length());
                search(historyItem.getData());
            } else if (tag instanceof SearchHotWordItem) {
                //用户点击热词列表中的某项，触发搜索事件
                SearchHotWordItem hotWordItem = (SearchHotWordItem) tag;
                searchText.setText(hotWordItem.getHotName());
                searchText.setSelection(searchText.getText().length());
                search(hotWordItem.getHotName());
            }
        }
    }

    /**
     * 搜索历史容器
     */
    private WrapLinearLayout searchHistoryWrapper;
    /**
     * 热搜列表的头部，包含搜索历史、热词和热文tab
     */
    private View headerView;
    /**
     * 搜索历史右侧的清空按钮
     */
    private View clearIcon;
    /**
     * 搜索历史tab
     */
    private View searchHistoryTab;
    /**
     * Holds the hot-word chips. initHotwordsWrapper clears and refills it on each hot-search
     * response.
     */
    private WrapLinearLayout searchHotWrapper;
    /**
     * Header tabs that are shown or hidden depending on whether the hot-search response has hot
     * articles or hot words.
     */
    private View searchHotArticleTab;
    private View searchHotWordsTab;

    /**
     * 隐藏搜索记录
     */
    private void hideSearchHistory() {
        searchHistoryWrapper.setVisibility(View.GONE);
        searchHistoryTab.setVisibility(View.GONE);
    }

    /**
     * 显示搜索记录
     */
    public void showSearchHistoryView() {
        searchHistoryWrapper.setVisibility(View.VISIBLE);
        searchHistoryTab.setVisibility(View.VISIBLE);
    }


    /**
     * 显示收到的搜索结果容器
     */
    private void showSearchResultView() {
        // The flag must change with the visibility, otherwise back presses would leave the screen
        // while results are showing.
        isSearchResultShow = true;
        llSearchResultContainer.setVisibility(View.VISIBLE);
    }

    private void hiddeSearchResultView() {
        isSearchResultShow = false;
        // The visibility checks here and in the helpers below skip setVisibility calls that would
        // not change anything.
        if (llSearchResultContainer.getVisibility() != View.GONE) {
            llSearchResultContainer.setVisibility(View.GONE);
        }
    }

    private View searchNoData;
    /**
     * Tint used as the text colour of the cancel button in findViews.
     */
    int mainColor = DefaultBgUtil.getTintColor(this);

    /**
     * 隐藏显示搜索推荐列表容器
     */
    private void hiddeSearchNoneView() {
        if (hotWordRecyclerView.getVisibility() != View.GONE) {
            hotWordRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索推荐列表容器
     */
    private void showSearchNoneView() {
        if (hotWordRecyclerView.getVisibility() != View.VISIBLE) {
            hotWordRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击搜索结果列表或热文列表中的某一项时触发，根据 TYPE/对应的item数据，进行打开事件操作
     */
    @Override
    public void onItemClick(int position, boolean isLongClick, BaseRecyclerAdapter adaptor) {
        // Both lists share this listener, so the adapter's identity decides which item type to
        // cast to.
        if (adaptor == mSIRAdaptor) {
            SearchNewsItem searchNewsItem = (SearchNewsItem) adaptor.getItem(position);
            if (searchNewsItem != null) {
                // Before opening, the category id and name are blanked. The "tag" key is removed
                // from the item's original data object, and orginData is regenerated from that
                // object so both forms match. Any exception in that step is printed and the item
                // still opens.
                searchNewsItem.catalogItem.setCatid("");
                searchNewsItem.catalogItem.setCatname("");
                try {
                    searchNewsItem.articleItem.orginDataObject.remove("tag");
                    searchNewsItem.articleItem.orginData = searchNewsItem.articleItem.orginDataObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Types 4 and 1008611 use the overload with the extra arguments 0, true, true.
                // Every other type uses the short overload.
                if (4 == searchNewsItem.articleItem.getType() || 1008611 == searchNewsItem.articleItem.getType()) {
                    NewsItemClickUtils.OpenItemNewsHandle(this, searchNewsItem.articleItem.getType(), searchNewsItem.articleItem, searchNewsItem.catalogItem, 0, true, true);
                } else {
                    // Only search results get this flag. It is true exactly when the server config
                    // value content_list_images equals "4"; hot articles opened below never set
                    // it.
                    searchNewsItem.articleItem.isBigImageStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_images().equals("4");
                    NewsItemClickUtils.OpenItemNewsHandle(this, searchNewsItem.articleItem.getType(), searchNewsItem.articleItem, searchNewsItem.catalogItem);
                }
            }
        } else if (adaptor == mHasAdaptor) {
            // Hot-article clicks repeat the cleanup above, but never touch isBigImageStyle.
            SearchHotArticleItem searchNewsItem = (SearchHotArticleItem) adaptor.getItem(position);

            if (searchNewsItem != null) {
                searchNewsItem.catalogItem.setCatid("");
                searchNewsItem.catalogItem.setCatname("");
                try {
                    searchNewsItem.articleItem.orginDataObject.remove("tag");
                    searchNewsItem.articleItem.orginData = searchNewsItem.articleItem.orginDataObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (4 == searchNewsItem.articleItem.getType() || 1008611 == searchNewsItem.articleItem.getType()) {
                    NewsItemClickUtils.OpenItemNewsHandle(this, searchNewsItem.articleItem.getType(), searchNewsItem.articleItem, searchNewsItem.catalogItem, 0, true, true);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(this, searchNewsItem.articleItem.getType(), searchNewsItem.articleItem, searchNewsItem.catalogItem);
                }
            }
        }
    }

    SimpleDialog simpleDialog;

    /**
     * 0 shows results on this screen. Any other value makes search() open SearchResultActivity
     * instead. initSimple sets it.
     */
    private int open_category = 0;

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Both refresh-layout callbacks go through loadMore() or refresh(), which adjust pageIndex
        // before calling setSearchedData.
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_new;
    }

    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();

        String color = getContent_show_top_color();
        if (TextUtils.isEmpty(color)) return;

        try {
            Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private XSmartRefreshLayout refreshLayout;
    SearchDataInvoker searchDataInvoker;
    /**
     * Set by initSearchHot. Any success callback clears it, and so does fault(); fault() also
     * hides the hot tabs when it was still set.
     */
    private boolean isSearchHot;

    /**
     * Read in onCreate. When true, search() hands every keyword to SearchPoliticsActivity and
     * closes this screen.
     */
    private boolean isPolitics = false;

    /**
     * Passes open_category 0 explicitly, so screens started here always show results in place
     * whatever the server config says. The catId is forwarded later by setSearchedData.
     */
    public static void start(Context context, String catId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("catId", catId);
        intent.putExtra("open_category", 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPolitics = getIntent().getBooleanExtra("isPolitics", false);
        // The order of these calls matters. initSimple creates searchDataInvoker and the dialog,
        // and findViews binds the views and the header. The filter, the recycler setup, the
        // listeners and initSearch all read those fields, so moving any of them earlier would meet
        // null fields.
        initSimple();
        findViews();
        setEditTextInhibitInputSpeChat(searchText);
        initNoneRecyclerView();
        initSearchResultRecyclerView();
        setClickListener();
        initSearch();
        // A keyword supplied under the ACTION_ATTACH_DATA extra key is searched straight away.
        // Otherwise the keyboard is raised for typing.
        String uri = getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA);
        if (!TextUtils.isEmpty(uri)) {//外部传入关键词时直接搜索
            searchText.setText(uri);
            searchText.setSelection(searchText.getText().length());
            search(uri);
        } else {
            //弹出输入键盘
            InputMethodManager iMM = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        }

        tabLayout = findViewById(R.id.tab);
        // The news/app tab bar exists only when search_thirdparty equals 1. Otherwise the bar is
        // hidden and onCreate stops here, leaving invokeNews true and invokeApp false, so only
        // news is requested.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty != 1) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        String[] title = {"资讯", "应用"};
        // No ViewPager is attached. FragmentContainerHelper moves the indicator only when
        // handlePageSelected is called from the title clicks and at the end of onCreate.
        FragmentContainerHelper helper = new FragmentContainerHelper();
        helper.attachMagicIndicator(tabLayout);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return title.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                AppFontToolKt.setTextViewFont(titleView);
                // The selected and normal colours are the same, so only the indicator line marks
                // the active tab.
                titleView.setSelectedColor(0xFF333333);
                titleView.setNormalColor(0xFF333333);
                titleView.setText(title[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Index 0 requests news only and index 1 requests apps only. onRefresh
                        // then resets to page 1 and reruns the current searchKeyWords with the new
                        // flags.
                        if (index == 0) {
                            invokeNews = true;
                            invokeApp = false;
                        } else {
                            invokeNews = false;
                            invokeApp = true;
                        }
                        helper.handlePageSelected(index);
                        onRefresh(refreshLayout);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(getResources().getDimensionPixelOffset(R.dimen.dimen3));
                indicator.setLineWidth(getResources().getDimensionPixelOffset(R.dimen.dimen18));
                indicator.setRoundRadius(getResources().getDimensionPixelOffset(R.dimen.dimen3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The indicator line uses the main colour from the server config.
                indicator.setColors(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Tab 0 starts selected, matching the default flags invokeNews true and invokeApp false.
        helper.handlePageSelected(0);

    }

    /**
     * Created in initSearchResultRecyclerView. success(SearchAppResult) swaps it into
     * mResultRecyclerView on page 1, and success(SearchMsgReciver) swaps mSIRAdaptor back, so both
     * share one RecyclerView.
     */
    SearchAppAdapter searchAppAdapter;
    MagicIndicator tabLayout;

    /**
     * 初始化搜索到的事件列表
     */
    private void initSearchResultRecyclerView() {
        LinearLayoutManager ssirLinearLayoutManager = new LinearLayoutManager(this);
        ssirLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultRecyclerView.setHasFixedSize(false);
        // With no item animator, the notify calls in the success handlers redraw rows without
        // change animations.
        mResultRecyclerView.setItemAnimator(null);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mResultRecyclerView.addItemDecoration(itemDecoration);
        mResultRecyclerView.setLayoutManager(ssirLinearLayoutManager);
        mResultRecyclerView.setNestedScrollingEnabled(false);

        // Starts as the result list's adapter, and its clicks come back to onItemClick.
        mSIRAdaptor = new SearchListItemRecyclerAdaptor(this);
        mResultRecyclerView.setAdapter(mSIRAdaptor);
        searchAppAdapter = new SearchAppAdapter(this, R.layout.voice_search_appitem);
        mSIRAdaptor.setItemClickListener(this);
    }

    /**
     * 初始化热搜第一级列表，包含热文/热词两个tab
     */
    private void initNoneRecyclerView() {
        LinearLayoutManager ssirLinearLayoutManager = new LinearLayoutManager(this);
        ssirLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotWordRecyclerView.setHasFixedSize(false);
        hotWordRecyclerView.setItemAnimator(null);
        DividerItemDecoration itemDecoration = new SkipFirstDecoration(this, DividerItemDecoration.VERTICAL);
        hotWordRecyclerView.addItemDecoration(itemDecoration);
        hotWordRecyclerView.setLayoutManager(ssirLinearLayoutManager);
        hotWordRecyclerView.setNestedScrollingEnabled(false);
        mHasAdaptor = new HotArticleSearchAdaptor(this);
        mHasAdaptor.setItemClickListener(this);

        hotWordRecyclerView.setAdapter(mHasAdaptor);

        // The header holds history, hot words and the tabs, so it scrolls together with the
        // hot-article rows as the list's header.
        hotWordRecyclerView.addHeaderView(headerView);
    }


    private void initSimple() {
        // 9 marks a missing extra and falls back to the server's open_search_category. For
        // example, start() passes 0 and searches in place, while an intent without the extra uses
        // the configured value.
        open_category = getIntent().getIntExtra("open_category", 9);
        if (open_category == 9) {
            open_category = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_category;
        }

        // The shared back container is hidden, and the cancel button takes over its role.
        mTop_backContainer.setVisibility(View.GONE);
        simpleDialog = new SimpleDialog(this);
        simpleDialog.setCancelable(true);
        // The invoker is built with the current user's mobile value. It is released and set to
        // null in finish().
        searchDataInvoker = new SearchDataInvoker(this, UserInfo.getUserInfo(this).mobile);
    }

    private void findViews() {
        mResultRecyclerView = (RecyclerViewHF) Utility.findViewById(mRootView, R.id.recyclerViewResult);
        llSearchResultContainer = Utility.findViewById(mRootView, R.id.ll_search_result);
        hotWordRecyclerView = (RecyclerViewHF) Utility.findViewById(mRootView, R.id.recyclerView);
        // Touching the hot list hides the keyboard. Returning false lets the touch still scroll
        // the list and reach rows.
        hotWordRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyBroad();
                return false;
            }
        });

        // Inflated with a null parent, so the attach flag has no effect and the header's own root
        // view is returned for addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.hot_search_head, null, true);
        //搜索历史
        searchHistoryWrapper = (WrapLinearLayout) Utility.findViewById(headerView, R.id.search_list_wrapper);
        searchHistoryTab = Utility.findViewById(headerView, R.id.tab_search_history);

        //热词、热文tab
        searchHotWrapper = (WrapLinearLayout) Utility.findViewById(headerView, R.id.search_hot_wrapper);
        searchHotArticleTab = Utility.findViewById(headerView, R.id.hot_article_tab);
        searchHotWordsTab = Utility.findViewById(headerView, R.id.hot_words_tab);

        //搜索历史右侧删除按钮
        clearIcon = Utility.findViewById(headerView, R.id.clearIcon);
        searchText = (EditTextWithDel) Utility.findViewById(mRootView, R.id.searchText);

        searchNoData = Utility.findViewById(mRootView, R.id.search_no_data);
        refreshLayout = (XSmartRefreshLayout) Utility.findViewById(mRootView, R.id.refreshLayout);
        // Pull-to-refresh is turned off. Refreshes start only from code, through autoRefresh and
        // the tab clicks, while load-more stays enabled.
        refreshLayout.setEnableRefresh(false);
        cancel = (TextView) Utility.findViewById(mRootView, R.id.cancel);
        topBar = Utility.findViewById(mRootView, R.id.topBar);


        // History and hot-word chips get this click listener when they are built. Here only the
        // clear icon is wired.
        clearIcon.setOnClickListener(this);
        cancel.setTextColor(mainColor);

    }

    /**
     * 初始化热搜数据列表
     */
    private void initSearch() {
        //加载用户历史搜索列表，服务端接口搜索热词列表，并完成回调解析操作
        initSearchHistory();
        // Called from both onCreate and onResume, so on first launch the history and hot words are
        // loaded twice.
        initSearchHot();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新用户搜索历史
        initSearch();
    }

    /**
     * 加载热词列表
     */
    private void initSearchHot() {
        isSearchHot = true;
        // The reply arrives through success() as a HotSearchMsgReciver, which fills the
        // hot-article list and the hot-word chips.
        searchDataInvoker.getSearchHot(-1);
    }


    /**
     * 更新热文列表
     */
    private void initHotArticleWrapper(List<SearchHotArticleItem> hotArticles) {
        // setData replaces the adapter's rows. The notify call is then needed to redraw them.
        mHasAdaptor.setData(hotArticles);
        mHasAdaptor.notifyDataSetChanged();
    }

    /**
     * 更新热词列表
     */
    private void initHotwordsWrapper(List<SearchHotWordItem> hotwordes) {
        // The wrapper is cleared before the null check, so a null list leaves no chips behind.
        searchHotWrapper.removeAllViews();
        if (hotwordes == null) {
            return;
        }
        int size = hotwordes.size();
        for (int i = 0; i < size; ++i) {
            TextView textView = new TextView(SearchActivity.this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            SearchHotWordItem historyItem = hotwordes.get(i);
            String name = historyItem.getHotName();
            if (!TextUtils.isEmpty(name)) {
                // Only names longer than five characters are cut. For example, "abcdefgh" (8
                // characters) becomes "abcde...", while a five-character name is kept whole.
                if (name.length() > 5) {
                    name = name.substring(0, 5);
                    name += "...";
                }
            }

            // A failure to apply the app font is ignored, and the chip is still added with the
            // default font.
            try {
                AppFontToolKt.setTextViewFont(textView);
            } catch (Exception e) {
            }

            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText("" + name);
            textView.setTextSize(16);
            textView.setTag(historyItem);
            //设置搜索item圆角边框
            textView.setBackground(getResources().getDrawable(R.drawable.search_text_bgs));
            textView.setGravity(Gravity.CENTER);
            // Uses dimen40 as the minimum chip width, so short words still get chips of equal
            // size.
            float dimension = getResources().getDimension(R.dimen.dimen40);
            int width = (int) (dimension);
            textView.setMinWidth(width);
            searchHotWrapper.addView(textView);
            textView.setOnClickListener(this);
        }
    }


    /**
     * 设置热搜索相关组件的各类点击事件
     */
    private void setClickListener() {
        //取消按钮监听
        cancel.setOnClickListener(this);
        //搜索词输入变化监听，空时进行本地搜索历史记录加载
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field, either by typing or by onBackPressed calling setText(""),
                // reloads the history. This picks up keywords that search() saved.
                if (searchText.getText().length() == 0) {
                    initSearchHistory();
                }
            }
        });
        //回车事件监听，触发搜索请求
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                boolean handled = false;
                // The keyboard search action and the Enter key both start a search. With empty
                // text nothing happens, and false is returned so default handling continues.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() ==
                                KeyEvent.KEYCODE_ENTER))
                        && !TextUtils.isEmpty(searchText.getText())) {
                    search(searchText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 初始化搜索历史记录
     */
    protected void initSearchHistory() {
        // The history is read again on every call. Clearing the wrapper first keeps repeated calls
        // from adding duplicate chips.
        List<SearchHistoryItem> searchHistory = searchDataInvoker.getSearchHistory();
        searchHistoryWrapper.removeAllViews();
        if (searchHistory == null || searchHistory.size() == 0) {
            hideSearchHistory();
        } else {
            showSearchHistoryView();
            //翻转历史记录的显示顺序
            Collections.reverse(searchHistory);
            for (int i = 0; i < searchHistory.size(); ++i) {
                TextView textView = new TextView(SearchActivity.this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                SearchHistoryItem historyItem = searchHistory.get(i);
                String data = historyItem.getData();
                if (!TextUtils.isEmpty(data)) {
                    if (data.length() > 5) {
                        data = data.substring(0, 5);
                        data += "...";
                    }
                }
                try {
                    AppFontToolKt.setTextViewFont(textView);
                } catch (Exception e) {
                }
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setText("" + data);
                textView.setTag(historyItem);
                textView.setTextSize(16);
                //设置搜索item圆角边框
                textView.setBackground(getResources().getDrawable(R.drawable.search_text_bgs));
                textView.setGravity(Gravity.CENTER);
                float dimension = getResources().getDimension(R.dimen.dimen40);
                int width = (int) (dimension);
                textView.setMinWidth(width);
                searchHistoryWrapper.addView(textView);
                textView.setOnClickListener(this);

            }
        }
    }


    /**
     * The last submitted keyword. refresh(), loadMore() and the tab clicks reuse it without going
     * through search().
     */
    protected String searchKeyWords;
    /**
     * Which sources searchNewsAndApp queries. Only the tab clicks change them, always to exactly
     * one true.
     */
    boolean invokeNews = true;
    boolean invokeApp = false;

    /**
     * 触发搜索操作，进行数据初始化等操作
     *
     * @param key 搜索词
     */
    protected void search(String key) {
        // A search statistic is recorded, on SdkRun, only when the tenantid string resource equals
        // this particular value.
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsSearch(key));

        }
        if (isPolitics) {
            SearchPoliticsActivity.Companion.startActivity(key, this);
            finish();
            return;
        }
        // Case 0 searches on this screen. Any other value passes the keyword to
        // SearchResultActivity and closes this screen.
        switch (open_category) {
            case 0:
                // The page is reset and the progress dialog shown. The keyword is stored in
                // history before the request is made.
                pageIndex = 1;
                simpleDialog.show();
                simpleDialog.updateText(R.string.search_tips);
                searchKeyWords = key;
                searchDataInvoker.saveSeachData(searchKeyWords);
                //开始进行数据搜索
                setSearchedData();
                searchText.clearFocus();
                break;
            default:
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("keyWord", key);
                startActivity(intent);
                finish();
                break;

        }

    }

    /**
     * 触发搜索事件
     */
    protected void setSearchedData() {
        // The catId extra from the launching intent. It is null when the caller gave none, and it
        // is forwarded as-is with every page request.
        String catId = getIntent().getStringExtra("catId");
        refreshLayout.autoRefresh();
        if (pageIndex == 1) {
            // On the first page, any running load-more is finished and an earlier no-more-data
            // state is cleared, so load-more works again for the new query.
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        }
        // Both adapters receive the keyword before the request, whichever of them will show the
        // reply.
        mSIRAdaptor.searchKeyWords = searchKeyWords;
        searchAppAdapter.setKeyWord(searchKeyWords);
        // This activity is passed as the callback, so the replies arrive in resultData().
        searchDataInvoker.searchNewsAndApp(searchKeyWords, pageIndex, perPage, invokeNews, invokeApp, this, catId);
    }


    @Override
    public void finish() {
        super.finish();
        // After the base finish, the dialog is dismissed and the invoker is destroyed and set to
        // null.
        simpleDialog.dismiss();
        if (searchDataInvoker != null) {
            searchDataInvoker.destory();
        }
        searchDataInvoker = null;
    }

    @Override
    public void onBackPressed() {
        // When results are showing, back returns to the hot-search state. Clearing the text also
        // fires afterTextChanged, which reloads the history. Without results, the normal back
        // behaviour applies.
        if (isSearchResultShow) {
            hiddeSearchResultView();
            showSearchNoneView();
            searchText.setText("");
            //弹出输入键盘
            InputMethodManager iMM = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            iMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void success(SearchMsgReciver obj) {
        // This flag is cleared on any success, including a news result.
        if (isSearchHot) {
            isSearchHot = false;
        }
        refreshLayout.finishRefresh();
        // Dispatch compares exact simple class names. A HotSearchMsgReciver does not match the
        // first name, so it takes the second branch even though it arrives typed as
        // SearchMsgReciver.
        String name = obj.getClass().getSimpleName();
        if (name.equals(SearchMsgReciver.class.getSimpleName())) {
            // The reply's more flag decides whether load-more stays available or is marked as
            // having no more data.
            if (obj.more) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            simpleDialog.dismiss();
            // Page 1 replaces the rows and puts mSIRAdaptor back into the shared list, in case
            // searchAppAdapter was showing. Later pages append to the existing rows.
            if (pageIndex == 1) {
                mSIRAdaptor.setData(obj.searchNewsItems);
                mResultRecyclerView.setAdapter(mSIRAdaptor);
            } else {
                mSIRAdaptor.getData().addAll(obj.searchNewsItems);
            }
            if (mSIRAdaptor.getData().size() != 0) {
                if (pageIndex == 1) {
                    mResultRecyclerView.notifyDataSetChanged();
                } else {
                    // Inserted rows start after the old ones. For example, when 10 items are
                    // appended to 20, the item count is 30, so the range starts at 20 with a count
                    // of 10.
                    int firstPosition = mSIRAdaptor.getItemCount() - obj.searchNewsItems.size();
                    mResultRecyclerView.notifyItemRangeInserted(firstPosition, obj.searchNewsItems.size());
                }
            }
            mSIRAdaptor.getItemCount();
            showSearchResultView();
            hiddeSearchNoneView();
        } else if (name.equals(HotSearchMsgReciver.class.getSimpleName())) {
            // Hot articles and hot words are handled independently, and each one's header tab is
            // hidden when its list is null or empty.
            HotSearchMsgReciver hotSearchMsgReciver = (HotSearchMsgReciver) obj;
            //view热文数据，为空则隐藏
            if (hotSearchMsgReciver.hotArticles == null || hotSearchMsgReciver.hotArticles.size() == 0) {
                hideHotArticles();
            } else {
                showHotArticles();
                initHotArticleWrapper(hotSearchMsgReciver.hotArticles);
            }
            //view热词数据，为空则隐藏
            if (hotSearchMsgReciver.hotwordes == null || hotSearchMsgReciver.hotwordes.size() == 0) {
                hideHotWords();
            } else {
                showHotWords();
                initHotwordsWrapper(hotSearchMsgReciver.hotwordes);
            }
        }
    }


    /**
     * Hides the whole refresh layout and shows the placeholder. hiddenNoDataContent below undoes
     * both steps.
     */
    private void showNoDataContent() {
        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (searchNoData.getVisibility() != View.VISIBLE) {
            searchNoData.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenNoDataContent() {
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (searchNoData.getVisibility() != View.GONE) {
            searchNoData.setVisibility(View.GONE);
        }
    }


    private void showHotWords() {
        if (searchHotWordsTab.getVisibility() != View.VISIBLE) {
            searchHotWordsTab.setVisibility(View.VISIBLE);
        }
    }

    private void hideHotWords() {
        if (searchHotWordsTab.getVisibility() != View.GONE) {
            searchHotWordsTab.setVisibility(View.GONE);
        }
    }

    private void hideHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.GONE) {
            searchHotArticleTab.setVisibility(View.GONE);
        }
    }

    private void showHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.VISIBLE) {
            searchHotArticleTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fault(Object obj) {
        LogUtil.i("faultABC");
        refreshLayout.finishRefresh();
        // Both indicators are finished, because the failed request may have been either a refresh
        // or a load-more.
        refreshLayout.finishLoadMore();
        // A failed load-more page is stepped back, so the next load-more asks for it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        simpleDialog.dismiss();
        ToastUtil.show(this, R.string.search_fail);
        // If the hot-search request was still pending, both hot tabs are hidden, so the header
        // shows no stale or empty sections.
        if (isSearchHot) {
            isSearchHot = false;
            hideHotArticles();
            hideHotWords();
        }
    }

    public void loadMore() {
        // The page is raised before the request. fault() lowers it again if the request fails.
        pageIndex++;
        setSearchedData();
    }

    public void refresh() {
        pageIndex = 1;
        setSearchedData();
    }

    public void setEditTextInhibitInputSpeChat(EditTextWithDel editText) {

        // Each insertion that contains any character listed in the pattern is dropped whole:
        // returning "" discards it, and null accepts it unchanged. For example, pasting "ab#c"
        // inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                String speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                return null;
            }
        };
        // setFilters replaces any filters the field already had with this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void resultData(SearchMsgReciver result, SearchAppResult result_app) {

        // The hot list is hidden as soon as any reply arrives.
        hotWordRecyclerView.setVisibility(View.GONE);

        if (result != null) {
            // News results go through success(), and the no-data placeholder is shown when the
            // adapter stays empty.
            success(result);
            if (mSIRAdaptor.getItemCount() == 0) {
                showNoDataContent();
            }
        }
        // When an app result arrives, it fills the list. When it is absent, the else branch shows
        // the tab bar and the result view and hides the no-data placeholder.
        if(result_app != null){
            success(result_app);
            if (searchAppAdapter.getItemCount() == 0) {
                showNoDataContent();
            }
        }else{
            tabLayout.setVisibility(View.VISIBLE);
            showSearchResultView();
            hiddeSearchNoneView();
            hiddenNoDataContent();
        }

    }

    /**
     * Page 1 sets the app rows and swaps searchAppAdapter into the shared list. Later pages
     * append. haveMore decides the load-more state, and every page redraws the full list.
     */
    public void success(SearchAppResult searchResult) {
        simpleDialog.dismiss();
            refreshLayout.finishRefresh();
            if(pageIndex == 1){
                searchAppAdapter.setData(searchResult.data.getMeta());
                mResultRecyclerView.setAdapter(searchAppAdapter);
            }else{
                searchAppAdapter.getData().addAll(searchResult.data.getMeta());
            }
            if(searchResult.haveMore()){
                refreshLayout.finishLoadMore();
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            mResultRecyclerView.notifyDataSetChanged();
            // The list is scrolled to the top for the first app page only, not for pages loaded
            // with load-more.
            if (pageIndex == 1) {
                mResultRecyclerView.smoothScrollToPosition(0);
            }
    }

    @Override
    public void fault() {
        // The no-argument failure delegates with an empty string, so both failure paths run the
        // same rollback.
        fault("");
    }
}
