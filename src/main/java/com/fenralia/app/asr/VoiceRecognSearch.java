/*
 * Runs a search screen where the keyword comes either from speech recognition or from typing, then
 * shows paged news or app results. The speech SDK's EventManager sends its events to onEvent.
 * Those events fill recognResult, and when recognition exits with text, or a typed keyword is
 * submitted, beginSearch asks SearchDataInvoker for one page. Results come back through
 * resultData, which hands each non-null part to a success overload that replaces the list on page
 * 1 and appends on later pages. The fields pageIndex, invokeNews/invokeApp, recognResult and
 * status carry shared state between tab clicks, refresh and load-more callbacks, and recognizer
 * events.
 */
package com.fenralia.app.asr;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.AppPermissionUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, recognizer events, data callbacks,
 * refresh/load-more and list item clicks, so every callback reads and writes the same fields
 * below.
 */
public class VoiceRecognSearch extends BaseBackActivity implements View.OnClickListener, EventListener, DataInvokeCallBack<SearchMsgReciver>, OnRefreshLoadMoreListener, BaseRecyclerAdapter.ItemClickListener, SearchDataInvoker.SearchCallBack {
    View recognBtn;

    /**
     * Recognition state: set to PROCESSING only after start() runs in the granted-permission
     * callback, and set back to IDLE when the recognizer reports asr.exit.
     */
    enum Status {
        /**
         * The idle.
         */
        IDLE,
        /**
         * The processing.
         */
        PROCESSING
    }

    /**
     * Guards against starting a second recognition while one is running; both recognBtn and
     * clickSay check it.
     */
    Status status = Status.IDLE;

    private EventManager asr;

    TextView clickSay;
    View clickEdit;
    EditText editKeyword;
    View cancel;
    View clearEdit;
    View search_no_data;
    View soundWaveView;

    TextView txtLog;
    TextView sayText;

    TextView repeatTxt;
    /**
     * The keyword for every search: cleared in start(), overwritten by each asr.partial, or
     * replaced by the typed text on submit.
     */
    String recognResult = "";
    RecyclerView searchResultList;
    SearchListItemRecyclerAdaptor searchNewsAdapter;
    SearchAppAdapter searchAppAdapter;
    XSmartRefreshLayout refreshLayout;
    SearchDataInvoker searchDataInvoker;
    View tabContainer;
    MagicIndicator tabLayout;

    /**
     * One-based page counter; the value 1 means the list is replaced and scrolled to the top,
     * while any larger value means results are appended.
     */
    int pageIndex = 1;

    final int perPage = 10;

    /**
     * Which result kind is requested; a tab click makes exactly one of the two true, and the
     * defaults request news only.
     */
    boolean invokeNews = true;
    boolean invokeApp = false;

    /**
     * Either argument may be null. After the present parts are applied, the empty-state view is
     * toggled from the item count of whichever adapter is attached to the list at that point.
     */
    @Override
    public void resultData(SearchMsgReciver news, SearchAppResult appResult) {
        refreshLayout.setVisibility(View.VISIBLE);
        tabContainer.setVisibility(View.VISIBLE);
        if (news != null) {
            success(news);
        }
        if (appResult != null) {
            success(appResult);
        }

        if (searchResultList.getAdapter().getItemCount() == 0) {
            search_no_data.setVisibility(View.VISIBLE);
        } else {
            search_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * On page 1 this replaces the app adapter's data and attaches it to the list, so apps take the
     * place of news; later pages append to the existing list. haveMore decides whether load-more
     * stays available.
     */
    public void success(SearchAppResult data) {
        refreshLayout.finishRefresh();

        refreshLayout.setVisibility(View.VISIBLE);
        tabContainer.setVisibility(View.VISIBLE);

        if (pageIndex == 1) {
            searchAppAdapter.setData(data.data.getMeta());
            searchResultList.setAdapter(searchAppAdapter);
        } else {
            searchAppAdapter.getData().addAll(data.data.getMeta());
        }

        if (data.haveMore()) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        searchAppAdapter.notifyDataSetChanged();
        // Scrolling back to the top happens only for the first page, not for pages loaded by load-more.
        if (pageIndex == 1) {
            searchResultList.smoothScrollToPosition(0);
        }
    }

    /**
     * Delegates with an empty message so the spinner reset and page rollback live in one place.
     */
    @Override
    public void fault() {
        fault("");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.asr_voice_search;
    }

    /**
     * prepare for recogniton status
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recognBtn = findViewById(R.id.recognBtn);
        search_no_data = findViewById(R.id.search_no_data);
        tabContainer = findViewById(R.id.tabContainer);
        tabLayout = findViewById(R.id.tab);

        View voiceHelperBg = findViewById(R.id.voiceHelperBg);
        ImageView voiceHelperBgImg = ((ImageView) voiceHelperBg);
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).baidu_voice_helper_back_img, voiceHelperBgImg, null, ContextCompat.getDrawable(this, R.drawable.recgon_bg));

        // Tabs are built only when search_thirdparty equals 1; otherwise the indicator is hidden
        // and the default flags keep every search on news.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty != 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            CommonNavigator navigator = new CommonNavigator(this);
            String[] title = new String[]{
                    "资讯",
                    "应用",
            };

            // The helper is used here only to move the indicator's selection; no fragments are
            // attached to it.
            final FragmentContainerHelper helper = new FragmentContainerHelper();

            helper.attachMagicIndicator(tabLayout);

            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return title.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    // Selected and normal colors are set to the same value below, so toggling fake
                    // bold is the only visible cue for the selected tab.
                    ColorTransitionPagerTitleView p = new ColorTransitionPagerTitleView(context) {

                        @Override
                        public void onSelected(int index, int count) {
                            super.onSelected(index, count);
                            getPaint().setFakeBoldText(true);
                        }

                        @Override
                        public void onDeselected(int index, int count) {
                            super.onDeselected(index, count);
                            getPaint().setFakeBoldText(false);
                        }
                    };

                    AppFontToolKt.setTextViewFont(p);
                    p.setSelectedColor(0xff333333);
                    p.setNormalColor(0xff333333);
                    p.setText(title[index]);
                    p.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Index 0 is the news tab and any other index is the apps tab; the
                            // flags are swapped before the search so the request asks for the
                            // matching kind.
                            if (index == 0) {
                                invokeNews = true;
                                invokeApp = false;
                            } else {
                                invokeApp = true;
                                invokeNews = false;
                            }

                            helper.handlePageSelected(index);
                            // Reuses the pull-to-refresh path: the page resets to 1 and the
                            // current recognResult is searched again for the newly chosen kind.
                            onRefresh(refreshLayout);
                        }
                    });
                    return p;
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
                    indicator.setColors(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
                    return indicator;
                }
            });

            tabLayout.setNavigator(navigator);

            // Selects the first tab at start, matching the default of searching news.
            helper.handlePageSelected(0);
        }

        findViewById(R.id.close).setOnClickListener(this);
        recognBtn.setOnClickListener(this);

        clickSay = findViewById(R.id.clickSay);
        clickSay.setOnClickListener(this);

        searchResultList = findViewById(R.id.searchResultList);
        repeatTxt = findViewById(R.id.repeatTxt);
        clickEdit = findViewById(R.id.clickEdit);
        editKeyword = findViewById(R.id.editKeyword);
        cancel = findViewById(R.id.cancel);
        clearEdit = findViewById(R.id.clearEdit);

        soundWaveView = findViewById(R.id.soundWaveView);


        clearEdit.setOnClickListener(this);

        searchResultList.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(this, true));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        searchResultList.addItemDecoration(itemDecoration);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColors(Color.TRANSPARENT);
        // With auto load-more on, scrolling to the end of the list calls onLoadMore without a pull
        // gesture.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        sayText = findViewById(R.id.sayText);
        txtLog = findViewById(R.id.txtLog);

        // 初始化EventManager对象
        asr = EventManagerFactory.create(this, "asr");
        // 注册自己的输出事件类
        asr.registerListener(this); //  EventListener 中 onEvent方法
        // enableOffline is already true from its field initializer at this point, so the offline
        // grammar is loaded once at creation and unloaded in onDestroy.
        if (enableOffline) {
            loadOfflineEngine();
        }

        editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; empty text
                // falls through and returns false, leaving the event to default handling.
                final boolean enterByAction = actionId == EditorInfo.IME_ACTION_SEARCH;

                final boolean handleSearch = enterByAction || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                if (handleSearch) {
                    if (!TextUtils.isEmpty(editKeyword.getText())) {
                        // Typed text replaces the recognized keyword and the page is reset, so the
                        // new search replaces the list instead of appending to it.
                        recognResult = editKeyword.getText().toString();
                        pageIndex = 1;
                        sayText.setText(recognResult);

                        sayText.setVisibility(View.VISIBLE);
                        clickEdit.setVisibility(View.VISIBLE);

                        cancel.setVisibility(View.GONE);
                        editKeyword.setVisibility(View.GONE);
                        clearEdit.setVisibility(View.GONE);

                        beginSearch();

                        hideKeyBroad();
                        return true;
                    }
                }
                return false;
            }
        });

        clickEdit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * When true, printLog appends the current millisecond time to every logged line.
     */
    private boolean logTime = true;

    /**
     * Also adds the decoder parameter in start() and triggers the grammar unload in onDestroy.
     */
    protected boolean enableOffline = true;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.recognBtn) {

            // Ignores taps while recognition is running, so a second asr.start is never sent on
            // top of the first.
            if (status == Status.PROCESSING) {
                return;
            }
            String[] permission = new String[]{Manifest.permission.RECORD_AUDIO, };
            // Recording starts only if RECORD_AUDIO is granted; on denial the UI and status stay
            // unchanged. status is set right after start() sends asr.start.
            AppPermissionUtils.doAuthPermissionCall(VoiceRecognSearch.this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (aBoolean) {
                        recognBtn.setVisibility(View.GONE);
                        soundWaveView.setVisibility(View.VISIBLE);
                        txtLog.setVisibility(View.VISIBLE);
                        repeatTxt.setVisibility(View.GONE);
                        clickSay.setVisibility(View.VISIBLE);
                        clickSay.setText(R.string.complete);
                        start();
                        status = Status.PROCESSING;
                    }
                }
            }, permission, true);
        } else if (R.id.clickEdit == v.getId()) {
            // Enters edit mode: the field is prefilled with the displayed keyword and the cursor
            // is placed at its end, so the user can correct the recognized text.
            cancel.setVisibility(View.VISIBLE);
            editKeyword.setVisibility(View.VISIBLE);

            editKeyword.setText(sayText.getText());
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's visibility, which here brings it up for the
            // field that is focused just below.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            clearEdit.setVisibility(View.VISIBLE);
            clickEdit.setVisibility(View.GONE);
            sayText.setVisibility(View.INVISIBLE);
            editKeyword.requestFocus();
            editKeyword.setSelection(sayText.getText().length());

        } else if (R.id.clearEdit == v.getId()) {
            editKeyword.getText().clear();

        } else if (R.id.cancel == v.getId()) {
            // Leaves edit mode without searching; recognResult and the current results stay as
            // they were.
            refreshLayout.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);

            cancel.setVisibility(View.GONE);
            editKeyword.setVisibility(View.GONE);
            clearEdit.setVisibility(View.GONE);
            clickEdit.setVisibility(View.VISIBLE);
            sayText.setVisibility(View.VISIBLE);
            hideKeyBroad();
        } else if (R.id.clickSay == v.getId()) {
            // During recognition this button reads "complete" and ends recording, which leads to
            // asr.exit and the search; while IDLE the tap has no effect in this method.
            if (status == Status.PROCESSING) {
                stop();
            }
        }
    }

    /**
     * 组装识别参数并开始识别
     */
    private void start() {
        // Cleared first so that, if no partial result arrives, asr.exit sees an empty keyword and
        // shows the retry state instead of searching a stale one.
        recognResult = "";
        txtLog.setText(R.string.is_listen_pleasesay);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (enableOffline) {
            // The decoder value is added only when offline support is enabled, so the same value
            // is sent here and when the grammar is loaded.
            params.put("decoder", 2);
        }

        params.put("accept-audio-volume", false);
        String event = "asr.start";
        params.put("appid", getResources().getString(R.string.baidu_app_id));
        params.put("key", getResources().getString(R.string.baidu_api_key));
        params.put("secret", getResources().getString(R.string.baidu_secret_key));

        // AutoCheck reports problems through this handler; for the handled message code it logs
        // the error text that the AutoCheck instance builds, holding that instance's lock while
        // reading it.
        AutoCheck autoCheck = new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        AutoCheck autoCheck = (AutoCheck) msg.obj;
                        synchronized (autoCheck) {
                            String message = autoCheck.obtainErrorMessage();
                            Log.w("APPTAG", message);
                        }
                }
            }
        }, enableOffline);
        // Checks the assembled parameters before they are sent to the recognizer.
        autoCheck.checkAsr(params);

        String json = null;
        json = new JSONObject(params).toString();
        // The recognizer takes its parameters as a JSON string; the trailing buffer arguments are
        // unused for this event.
        asr.send(event, json, null, 0, 0);
        // 日志中不输出密钥
        Map<String, Object> logParams = new LinkedHashMap<String, Object>(params);
        logParams.remove("key");
        logParams.remove("secret");
        printLog("输入参数：" + new JSONObject(logParams).toString());
    }

    /**
     * 发送停止事件，停止录音，SDK会识别已录到的语音
     */
    private void stop() {
        printLog("停止识别：ASR_STOP");
        // Ends recording; the SDK still finishes recognizing the captured audio and then sends
        // asr.exit, which runs the search.
        asr.send("asr.stop", null, null, 0, 0);
    }

    /**
     * Loads the offline grammar from the path BsgDownload provides, using the same decoder value
     * that start() sends.
     */
    private void loadOfflineEngine() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("decoder", 2);
        params.put("grammar", BsgDownload.getSavePath());
        asr.send("asr.kws.load", new JSONObject(params).toString(), null, 0, 0);
    }

    /**
     * searchDataInvoker is created lazily in beginSearch, so it is released only if at least one
     * search was started.
     */
    @Override
    public void finish() {
        super.finish();
        if (searchDataInvoker != null) {
            searchDataInvoker.destory();
        }
    }

    private void unloadOfflineEngine() {
        asr.send("asr.kws.unload", null, null, 0, 0);
    }

    /**
     * 取消当前识别
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause ends any running recognition when the screen leaves the foreground.
        asr.send("asr.cancel", "{}", null, 0, 0);
        Log.i("ActivityMiniRecog", "On pause");
    }

    /**
     * Cancels recognition, unloads the offline grammar if it was loaded, then unregisters, so no
     * recognizer events reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        asr.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        asr.unregisterListener(this);
    }

    /**
     * Only asr.partial and asr.exit change state; every other event name is just logged.
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "name: " + name;

        // The data buffer is turned into text only when length is positive; otherwise an empty
        // string is logged.
        Log.w("APPTAG", String.format("name:%1$s,param:%2$s,data:%3$s", name, params, (length > 0 && data.length > 0) ? new String(data, offset, length) : ""));

        if (params != null && !params.isEmpty()) {
            logTxt += " ;params :" + params;
        }
        // Each partial result overwrites recognResult, so the last best_result before exit becomes
        // the keyword; a JSON parse failure keeps the previous value.
        if (name.equals("asr.partial")) {
            try {
                // 识别结果
                recognResult = new JSONObject(params).optString("best_result", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (params != null && params.contains("\"nlu_result\"")) {
                if (length > 0 && data.length > 0) {
                    logTxt += ", 语义解析结果：" + new String(data, offset, length);
                }
            }
        } else if ("asr.exit".equals(name)) {
            soundWaveView.setVisibility(View.GONE);
            Log.w("APPTAG", "recognResult:" + recognResult);
            // Back to IDLE first, so recognBtn accepts taps again whichever branch follows.
            status = Status.IDLE;
            // No recognized text shows the retry state with recognBtn visible; otherwise the text
            // is displayed, the voice controls are hidden, and page 1 is searched.
            if (TextUtils.isEmpty(recognResult)) {
                txtLog.setVisibility(View.VISIBLE);
                repeatTxt.setVisibility(View.VISIBLE);
                clickSay.setVisibility(View.VISIBLE);
                recognBtn.setVisibility(View.VISIBLE);

                txtLog.setText(R.string.recogn_noresult);
                sayText.setVisibility(View.GONE);
                clickSay.setText(R.string.click_retry);
            } else {
                clickEdit.setVisibility(View.VISIBLE);
                sayText.setVisibility(View.VISIBLE);
                sayText.setText(recognResult);

                txtLog.setVisibility(View.GONE);
                repeatTxt.setVisibility(View.GONE);
                clickSay.setVisibility(View.GONE);
                recognBtn.setVisibility(View.GONE);

                pageIndex = 1;
                beginSearch();
            }
        }
    }

    /**
     * Adds the optional timestamp and a newline, then writes the line to the warning log.
     */
    private void printLog(String text) {
        if (logTime) {
            text += "  ;time=" + System.currentTimeMillis();
        }
        text += "\n";
        Log.w("APPTAG", text);
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request is made. A failed page is rolled back in
        // fault, so the next load-more asks for it again.
        pageIndex++;
        // For example, a failed request for page 3 sets pageIndex back to 2, and the next scroll
        // asks for page 3 again.
        beginSearch();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to the first page so success replaces the list and scrolls to the top.
        pageIndex = 1;
        beginSearch();
    }

    /**
     * Always reads the item from the news adapter. Before opening, the catalog id is cleared, the
     * catalog name is set to the search label, and "tag" is removed from the original JSON, which
     * is serialized again into orginData.
     */
    @Override
    public void onItemClick(int position, boolean onShark, BaseRecyclerAdapter adapter) {
        SearchNewsItem item = searchNewsAdapter.getItem(position);
        if (item != null) {
            item.catalogItem.setCatid("");
            item.catalogItem.setCatname(getResources().getString(R.string.search));

            try {
                item.articleItem.orginDataObject.remove("tag");
                item.articleItem.orginData = item.articleItem.orginDataObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Two article types go through the longer overload with extra arguments; every other
            // type uses the short form.
            if (4 == item.articleItem.getType() || 1008611 == item.articleItem.getType()) {
                NewsItemClickUtils.OpenItemNewsHandle(VoiceRecognSearch.this, item.articleItem.getType(), item.articleItem, item.catalogItem, 0, true, true);
            } else {
                NewsItemClickUtils.OpenItemNewsHandle(VoiceRecognSearch.this, item.articleItem.getType(), item.articleItem, item.catalogItem);
            }
        }
    }

    /**
     * Creates the invoker with the current user's mobile number and both adapters on first use. It
     * then passes the keyword to both adapters and requests the current page of perPage items for
     * the selected kind, with this activity receiving the callback.
     */
    void beginSearch() {
        if (searchDataInvoker == null) {
            String mobile = UserInfo.getUserInfo(getApplicationContext()).mobile;
            searchDataInvoker = new SearchDataInvoker(VoiceRecognSearch.this, mobile);
        }

        if (searchNewsAdapter == null) {
            searchNewsAdapter = new SearchListItemRecyclerAdaptor(this);
            searchNewsAdapter.setItemClickListener(this);
            searchNewsAdapter.color = "#2183F2";
        }

        if (searchAppAdapter == null) {
            searchAppAdapter = new SearchAppAdapter(this, R.layout.voice_search_appitem);
        }

        searchAppAdapter.setKeyWord(recognResult);
        searchNewsAdapter.searchKeyWords = recognResult;
        searchDataInvoker.searchNewsAndApp(recognResult, pageIndex, perPage, invokeNews, invokeApp, this);
    }

    /**
     * Mirrors the app overload: page 1 replaces the data and attaches the news adapter, and later
     * pages append. For example, page 2 with 10 items grows a 10-item list to 20. news.more
     * decides whether load-more stays available.
     */
    @Override
    public void success(SearchMsgReciver news) {
        refreshLayout.setVisibility(View.VISIBLE);

        if (pageIndex == 1) {
            searchNewsAdapter.setData(news.searchNewsItems);
            searchResultList.setAdapter(searchNewsAdapter);
        } else {
            searchNewsAdapter.getData().addAll(news.searchNewsItems);
        }

        refreshLayout.finishRefresh();

        if (news.more) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        searchNewsAdapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            searchResultList.smoothScrollToPosition(0);
        }
    }

    /**
     * Stops both refresh and load-more spinners and steps pageIndex back one, never below 1, so a
     * failed load-more page is requested again; page 1 stays 1.
     */
    @Override
    public void fault(Object msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
