/*
 * Shows public accounts grouped by tag, with a separate search panel. The tag list is loaded first
 * and becomes one radio button per tag. Checking a button stores it in currentItem and fetches
 * that tag's accounts page by page into the main list, with pull-to-refresh and load-more. Search
 * keeps its own query, page counter and adapter through the inner SearchCallback, and it reuses
 * the tag list as a filter when the page came from a catalog. Tag replies are matched against
 * currentItem's tag id so that a reply for a tag the user has already left is dropped.
 */
package com.lanmelor.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.NoPaddingTopFragment;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanmelor.adapter.SubscribeMoreAdapter;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback;
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback;
import com.lanmelor.interfaces.ILanmeLorGetAccessToken;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberList;
import com.lanmelor.model.attentionlist.PublicNumberType;
import com.lanmelor.model.attentionlist.SearchPublicNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * lanmelor - 订阅更多
 */

public class SubscribeMoreFragment extends HqyNavFragment implements NoPaddingTopFragment, ILanmeLorGetAccessToken, RadioGroup.OnCheckedChangeListener, IGetSubscribeNumberTypeCallback, OnRefreshListener, OnLoadMoreListener, IGetSpecialNumberTypeCallback<PublicNumberList> {

    private RadioGroup numberTypeRadioGroup;
    private XSmartRefreshLayout xSmartRefreshLayout;
    private RecyclerView recyclerView;
    private SubscribeMoreAdapter<PublicNumber> adapter;
    private DividerItemDecoration decoration;
    private ImageView backImage;
    private List<PublicNumberType.Data.SubscribeItem> items;
    private LanmeLorDetailController lanmeLorDetailController;
    private PublicNumberType numberType;
    private PublicNumberType.Data.SubscribeItem currentItem;
    /**
     * One-based page of the selected tag's list. Refresh resets it to 1 and load-more advances it;
     * callbacks read it when the next request is built.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each tag request, as a string.
     */
    private int replyCount = 20;
    /**
     * Catalog id taken from the "catalog" argument. When it is set, the tag list is fetched by
     * this id, and searches send the tag filter.
     */
    private String navigateId = null;
    private LinearLayout linearContentRoot;
    protected TextView cancelTextView;
    private EditText editTextWithDelSearch;
    private ViewGroup linearSearchResult;
    private SearchCallback searchCallback;
    private XSmartRefreshLayout searchXSmartRefreshLayout;
    private RecyclerView searchRecyclerView;
    private SubscribeMoreAdapter<PublicNumber> searchRecyclerAdapter;
    /**
     * One-based page of the current search. It is kept apart from currentPage so the two lists can
     * page on their own.
     */
    private int searchCurrentPage = 1;
    private int searchPageCount = 20;
    /**
     * The last query sent. Search refresh and load-more resend it, because the text field may have
     * changed or been cleared since.
     */
    private String currentSearchName;
    private ViewGroup vgSearchErrorBack;

    /**
     * Receives search replies and drives the search list's refresh and load-more, using the
     * fragment's search fields. It tags each row with type 3; the main list uses type 2.
     */
    class SearchCallback implements IGetSpecialNumberTypeCallback<SearchPublicNumber>, OnRefreshListener, OnLoadMoreListener {

        @Override
        public void onLoadMoreSuccess(SearchPublicNumber response, Object request) {

            searchXSmartRefreshLayout.finishLoadMore();

            // A load-more page is appended to the rows already shown, so the earlier pages stay in
            // place.
            List<PublicNumber> items = response.getData().getMeta();
            for (PublicNumber item : items) {
                item.setType(3);
            }
            searchRecyclerAdapter.getData().addAll(items);
            searchRecyclerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRefreshSuccess(SearchPublicNumber response, Object request) {

            // A search reply replaces the normal content: the search list is shown and the tag
            // content is hidden.
            searchXSmartRefreshLayout.setVisibility(View.VISIBLE);
            vgSearchErrorBack.setVisibility(View.GONE);
            linearContentRoot.setVisibility(View.GONE);
            searchXSmartRefreshLayout.finishRefresh();
            List<PublicNumber> items = response.getData().getMeta();
            for (PublicNumber item : items) {
                item.setType(3);
            }
            // On an empty result the error view is shown and setData is skipped, so the adapter
            // still holds the rows of the previous search.
            if (items.size() == 0) {
                vgSearchErrorBack.setVisibility(View.VISIBLE);
                return;
            }
            searchRecyclerAdapter.setData(items);
            searchRecyclerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRefreshFailed(Object request) {
            searchXSmartRefreshLayout.setVisibility(View.VISIBLE);
            searchXSmartRefreshLayout.finishRefresh();
            vgSearchErrorBack.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadMoreFailed(Object request) {
            // The page was advanced before the request, so a failure undoes that step. For
            // example, if page 3 fails the counter goes back to 2 and the next load-more asks for
            // 3 again; it never drops below 1.
            if (searchCurrentPage > 1) {
                searchCurrentPage--;
            }
            searchXSmartRefreshLayout.finishLoadMore();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Load-more asks for the next page of the last query; a failed one steps it back.
            // Refresh starts it again from page 1.
            searchCurrentPage++;
            search(currentSearchName);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            searchCurrentPage = 1;
            search(currentSearchName);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_subscribe_more;
    }

    @Override
    public void initView() {
        // Views are bound first so that navigateId is known. The controller must exist before
        // loadPublicNumberType, which calls it.
        initViews();
        lanmeLorDetailController = new LanmeLorDetailController();
        loadPublicNumberType();
    }

    protected boolean whenOfflineFinishPage() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SecondFloorHandlerKt.navPaddingTopMatch(this);
    }

    /**
     * Reads the catalog argument, then binds the tag group and the main list to their listeners.
     * The divider built here is shared with the search list, so initSearch must run after it.
     */
    private void initViews() {

        if (getArguments() != null) {
            // Only the catalog id is kept from the parcelable; a missing "catalog" entry is not
            // handled here.
            navigateId = ((CatalogItem) getFragmentArguments().getParcelable("catalog")).getCatid();
        }

        linearContentRoot = findViewById(R.id.frame_content);
        numberTypeRadioGroup = findViewById(R.id.RadioGroup);
        numberTypeRadioGroup.setOnCheckedChangeListener(this);
        xSmartRefreshLayout = findViewById(R.id.ptrLayout);
        xSmartRefreshLayout.setOnRefreshListener(this);
        xSmartRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        decoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.subscribe_recyclerview_line));
        recyclerView.addItemDecoration(decoration);
        // The main adapter starts with no list and gets its rows through setData on the first
        // refresh.
        adapter = new SubscribeMoreAdapter<PublicNumber>(requireContext());
        recyclerView.setAdapter(adapter);

        backImage = findViewById(R.id.image_back);
        vgSearchErrorBack = findViewById(R.id.search_error_back);

        initSearch();
    }

    private void initSearch() {

        linearSearchResult = findViewById(R.id.linear_search_result);
        cancelTextView = findViewById(R.id.cancel);
        // Cancel returns to the tag content: it hides every search view, clears the text and
        // focus, and closes the keyboard.
        cancelTextView.setOnClickListener(v -> {
            linearContentRoot.setVisibility(View.VISIBLE);
            linearSearchResult.setVisibility(View.GONE);
            searchXSmartRefreshLayout.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.GONE);
            editTextWithDelSearch.setText("");
            editTextWithDelSearch.clearFocus();
            vgSearchErrorBack.setVisibility(View.GONE);
            closeKeyBoard();
        });

        editTextWithDelSearch = findViewById(R.id.searchText);
        // Gaining focus opens the search panel and shows cancel. Losing focus hides only the
        // panel, so cancel stays visible until it is tapped.
        editTextWithDelSearch.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d(TAG, "onFocusChange " + v + "hasFocus :" + hasFocus);
            if (hasFocus) {
                linearSearchResult.setVisibility(View.VISIBLE);
                cancelTextView.setVisibility(View.VISIBLE);
            } else {
                linearSearchResult.setVisibility(View.GONE);
            }
        });

        editTextWithDelSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editTextWithDelSearch.getText().length();
            }
        });

        // Both the keyboard's search action and a hardware Enter start a new search from page 1.
        // Returning true consumes the event; any other action returns false and is left to the
        // default handling.
        editTextWithDelSearch.setOnEditorActionListener((view, actionId, event) -> {

            boolean bSearchAction = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                bSearchAction = true;
            } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                bSearchAction = true;
            }

            if (bSearchAction) {
                searchCurrentPage = 1;
                search(editTextWithDelSearch.getText().toString());
                return true;
            }

            return false;
        });

        searchCallback = new SearchCallback();
        searchXSmartRefreshLayout = findViewById(R.id.search_XSmartRefreshLayout);
        searchXSmartRefreshLayout.setOnRefreshListener(searchCallback);
        searchXSmartRefreshLayout.setOnLoadMoreListener(searchCallback);
        searchRecyclerView = findViewById(R.id.search_recyclerView);
        searchRecyclerView.addItemDecoration(decoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        // The search adapter gets an empty list up front, so its getData().addAll on load-more has
        // a list to append to.
        searchRecyclerAdapter = new SubscribeMoreAdapter<>(new ArrayList<>(), requireContext());
        searchRecyclerView.setAdapter(searchRecyclerAdapter);
    }

    /**
     * Sends one search page for the given name and remembers the name for later refresh or
     * load-more. The reply goes to searchCallback.
     */
    private void search(String name) {
        currentSearchName = name;
        UserInfo mUserinfo = UserInfo.getUserInfo(requireContext());
        StringBuffer stringBuffer = new StringBuffer();

        // The comma-separated tag filter is built only when the page was opened with a navigation
        // catalog. Otherwise an empty filter is sent. For tags 3, 7 and 9 the filter is "3,7,9".
        // Until items is set, no tags are read and the filter stays empty.
        if (navigateId != null && items != null) {
            for (int i = 0; i < items.size(); i++) {
                stringBuffer.append(items.get(i).getAuthorTagId());
                if (i != items.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        // Page and size go as strings, together with the query and the tag filter. The filter is
        // empty when the page was not opened from a catalog.
        lanmeLorDetailController.searchPublicNumberType(mUserinfo.getCmsAccessToken(), searchCurrentPage + "", searchPageCount + "", name, stringBuffer.toString(), searchCallback);
        closeKeyBoard();
        cancelTextView.setVisibility(View.VISIBLE);
    }

    private void closeKeyBoard() {
        // The keyboard is hidden through the search field's window token, so the field must
        // already be bound.
        InputMethodManager manager = ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE));

        manager.hideSoftInputFromWindow(editTextWithDelSearch.getWindowToken(), 0);
    }

    /**
     * Asks for the tag list in one of two ways: by catalog id when navigateId is set, or else by
     * the user's access token and user id. Both replies come back to updateNumberType or
     * updateNumberTypeError on this fragment.
     */
    private void loadPublicNumberType() {
        UserInfo mUserinfo = UserInfo.getUserInfo(requireContext());

        if (navigateId != null) {
            lanmeLorDetailController.getPublicNumberTypeWithNavigate(navigateId, this);
        } else {
            lanmeLorDetailController.getPublicNumberType(mUserinfo.getCmsAccessToken(), mUserinfo.getUserid(), this);
        }
    }

    @Override
    public void updateAccess_Token(String access_token) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
    }

    @Override
    public void updateAccessTokenError(String error) {

    }

    /**
     * Stores the tag list and builds one radio button per tag. A null or empty list, or a null on
     * the way to it, returns before any button is added.
     */
    @Override
    public void updateNumberType(PublicNumberType response) {


        Log.d(TAG, "success");
        numberType = response;

        try {
            items = response.getData().getMeta();
            if (items == null || items.size() == 0) {
                Log.w(TAG, "get public num type success but items is null");
                return;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            return;

        }
        int numberCount = items.size();

        // For example, with three tags the buttons get ids 0, 1 and 2, each carrying its item as
        // tag. Only button 0 is checked, which triggers the first fetch.
        for (int i = 0; i < numberCount; i++) {

            RadioButton radioButton = new RadioButton(requireContext());

            try {
                AppFontToolKt.setTextViewFont(radioButton);
            } catch (Exception e) {
            }

            radioButton.setMaxLines(1);
            // The length filter also applies to setText, so tag names are cut to 4 characters.
            radioButton.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            radioButton.setEllipsize(TextUtils.TruncateAt.END);
            // This listener is set before the button is checked below, so checking the first
            // button runs it. Selection stores the tag from the button's tag, resets to page 1 and
            // fetches. Deselection puts the grey text back.
            radioButton.setOnCheckedChangeListener((btn, isCurrent) -> {

                if (isCurrent) {
                    btn.setTextColor(DefaultBgUtil.getTintColor(requireContext()));
                    currentItem = (PublicNumberType.Data.SubscribeItem) btn.getTag();
                    currentPage = 1;
                    getPublicNumberTypeByTagId();
                } else {
                    btn.setTextColor(Color.parseColor("#666666"));
                }
            });

            radioButton.setId(i);
            radioButton.setTag(items.get(i));
            radioButton.setText(items.get(i).getAuthorTagName());
            radioButton.setButtonDrawable(null);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_15));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(Color.parseColor("#666666"));
            radioButton.setIncludeFontPadding(false);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);

            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen51);
            numberTypeRadioGroup.addView(radioButton, layoutParams);

            if (i == 0) {
                // The button is checked after addView so that the group knows about it and
                // unchecks the others.
                radioButton.setChecked(true);
            }

            radioButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Requests one page for the selected tag. The tag id is passed along and comes back as the
     * request object, which the callbacks compare with the current tag. Nothing is sent while no
     * tag is selected.
     */
    private void getPublicNumberTypeByTagId() {
        if (currentItem == null) {
            Log.e(TAG, "getPublicNumberTypeByTagId currentItem is null please check");
            return;
        }
        UserInfo mUserinfo = UserInfo.getUserInfo(requireContext());
        lanmeLorDetailController.getPublicNumberTypeByTagId(mUserinfo.getCmsAccessToken(), currentPage + "", replyCount + "", currentItem.getAuthorTagId(), this);
    }

    /**
     * On a failed tag-list load it retries the list for currentItem from page 1. Before any tag is
     * selected, the null guard in getPublicNumberTypeByTagId only logs.
     */
    @Override
    public void updateNumberTypeError() {
        currentPage = 1;
        getPublicNumberTypeByTagId();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 1;
        getPublicNumberTypeByTagId();
    }

    /**
     * For example, going from page 2 to 3, a failure brings the counter back to 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request. A failed load-more steps it back.
        currentPage++;
        getPublicNumberTypeByTagId();
    }

    @Override
    public void onLoadMoreSuccess(PublicNumberList response, Object request) {

        // A reply for another tag returns before finishLoadMore, so it neither ends the loading
        // state nor adds rows to the current tag's list.
        if (currentItem.getAuthorTagId() != request) {
            Log.d(TAG, "currentItem.getAuthorTagId() " + currentItem.getAuthorTagId() + "  " + request.toString());
            return;
        }

        xSmartRefreshLayout.finishLoadMore();
        List<PublicNumber> datas = response.getData().getMeta();

        // Type 2 marks rows of the tag list; search rows use 3.
        for (PublicNumber item : datas) {
            item.setType(2);
        }

        adapter.getData().addAll(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshSuccess(PublicNumberList response, Object request) {


        // The same stale-tag check as load-more. Only the reply for the selected tag may replace
        // the list.
        if (currentItem.getAuthorTagId() != request) {
            Log.d(TAG, "currentItem.getAuthorTagId() " + currentItem.getAuthorTagId() + "  " + request.toString());
            return;
        }

        List<PublicNumber> datas = response.getData().getMeta();
        for (PublicNumber item : datas) {
            item.setType(2);
        }

        // Refresh replaces all rows, so a tag switch never mixes accounts from two tags.
        adapter.setData(datas);
        xSmartRefreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();

        // An empty page shows the no-content image instead of an empty list.
        if (datas.size() == 0) {
            showBackImage(true);
        } else {
            showBackImage(false);
        }
    }

    @Override
    public void onRefreshFailed(Object request) {


        // A failure for the selected tag keeps whatever rows are already shown and overlays the
        // no-content image.
        if (currentItem.getAuthorTagId() != request) {
            Log.d(TAG, "currentItem.getAuthorTagId() " + currentItem.getAuthorTagId() + "  " + request.toString());
            return;
        }
        xSmartRefreshLayout.finishRefresh();
        showBackImage(true);
    }

    @Override
    public void onLoadMoreFailed(Object request) {

        if (currentItem.getAuthorTagId() != request) {
            Log.d(TAG, "currentItem.getAuthorTagId() " + currentItem.getAuthorTagId() + "  " + request.toString());
            return;
        }

        // This undoes the advance made in onLoadMore, but only for the selected tag, so a late
        // failure for an old tag cannot move the new tag's page.
        if (currentPage > 1) {
            currentPage--;
        }
        xSmartRefreshLayout.finishLoadMore();
    }

    private void showBackImage(boolean show) {
        if (show) {
            backImage.setVisibility(View.VISIBLE);
            // The image URL comes from the app server config, and the bundled no_content drawable
            // is passed to GlideUtils with it.
            GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).getNoContent(),
                    backImage, null, ContextCompat.getDrawable(requireContext(), R.drawable.no_content));
        } else {
            backImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The controller is created in initView, so it may be null if the view is torn down before
        // that ran.
        if (lanmeLorDetailController != null) {
            lanmeLorDetailController.destory();
        }
    }
}
