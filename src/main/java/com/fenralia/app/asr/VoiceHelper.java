/*
 * Runs a voice and text search assistant screen. The speech recognizer created in onCreate reports
 * to onEvent, where each partial result replaces the current text in recognResult and the parsed
 * command items in asrCmdResultItemList. On asr.exit that text becomes a chat entry and is
 * searched. Text typed into the input field takes the same path through beginSearch. The search
 * invoker answers through resultData or fault, which turn the current text, command items and hits
 * into HelperDataItem entries in the adapter list and scroll to the newest one. The microphone
 * toggles start and stop through status.
 */
package com.fenralia.app.asr;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.fenralia.app.asr.model.AsrCmdResultItem;
import com.fenralia.app.asr.model.HelperDataItem;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveDivider;
import com.fenralia.app.newsmodule.model.SearchAppItem;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.AppPermissionUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.utils.SoftHideKeyBoardUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceHelper extends BaseBackActivity implements EventListener, View.OnClickListener, DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchCallBack {

    ImageView topUserHead;
    EditText inputText;
    RecyclerView voiceListView;
    // 控制UI按钮的状态
    ImageView microphone;

    // 识别结果文本
    String recognResult = "";
    protected boolean enableOffline = true; // 是否加载离线命令词引擎
    /**
     * Page index and page size sent with every search; perPage also caps how many app results
     * resultData keeps.
     */
    int pageIndex = 1;
    final int perPage = 3;
    /**
     * PROCESSING is set once recording has been started after permission is granted, and IDLE is
     * set on asr.exit; onClick reads it to choose between stop and start.
     */
    Status status = Status.IDLE;
    enum Status {IDLE,PROCESSING}
    private EventManager asr;
    VoiceItemAdapter voiceItemAdapter;
    /**
     * invokeNews stays true here, while invokeApp is recomputed from server config at the start of
     * every beginSearch.
     */
    boolean invokeNews = true;
    boolean invokeApp = true;

    /**
     * Command items from the latest partial result; null for typed queries or partials without NLU
     * results. resultData and fault read it to add navigation entries.
     */
    List<AsrCmdResultItem> asrCmdResultItemList;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_voice_helper;
    }


    /**
     * Created lazily on the first search and released in finish.
     */
    SearchDataInvoker searchDataInvoker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView voiceHelperBg = findViewById(R.id.voiceHelperBg);
        GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).baidu_voice_helper_back_img,voiceHelperBg,null, ContextCompat.getDrawable(this,R.drawable.recgon_bg));
        topUserHead = findViewById(R.id.topUserHead);
        Intent intent = getIntent();
        // The avatar URL comes from the intent extra keyed by Intent.ACTION_ATTACH_DATA, with a
        // local drawable as placeholder.
        GlideUtils.loadUrl(intent.getStringExtra(Intent.ACTION_ATTACH_DATA),topUserHead,null, ContextCompat.getDrawable(this,R.drawable.voice_helper_avatar),false,true);
        initView();

        // The listener is registered before any command is sent, so events from the offline engine
        // load also reach onEvent.
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);
        if (enableOffline) {
            loadOfflineEngine();
        }

        SoftHideKeyBoardUtil.assistActivity(this);

    }

    @Override
    public void finish() {
        // Releases the search invoker for every finish call, including the one from the finish
        // button.
        super.finish();
        if (searchDataInvoker != null) {
            searchDataInvoker.destory();
        }
    }

    private void initView() {
        inputText = findViewById(R.id.inputText);
        voiceListView = findViewById(R.id.voiceListView);

        microphone = findViewById(R.id.microphone);
        findViewById(R.id.finishBtn).setOnClickListener(this);

        microphone.setOnClickListener(this);

        voiceItemAdapter = new VoiceItemAdapter(this);
        voiceListView.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(this, true));
        voiceListView.setAdapter(voiceItemAdapter);
        voiceListView.addItemDecoration(new MicroLiveDivider(getResources().getDimensionPixelSize(R.dimen.dimen20)));
        // The listener removes itself on its first call so the margin is adjusted once. The top
        // margin becomes the status bar height plus dimen11, since the window is not fitted to
        // system windows.
        topUserHead.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                topUserHead.getViewTreeObserver().removeOnPreDrawListener(this);
                if (topUserHead.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams viewGroup = (ViewGroup.MarginLayoutParams) topUserHead.getLayoutParams();
                    viewGroup.topMargin = getStatusbar_height() + getResources().getDimensionPixelOffset(R.dimen.dimen11);
                    topUserHead.setLayoutParams(viewGroup);
                }
                return true;
            }
        });

        // 搜索
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME send action or an Enter key event; event is null for plain IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                            ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)    ) {
                    // Empty input returns false so the editor handles the key itself. recognResult
                    // must be set before beginSearch, which searches that field, and nulling the
                    // command list makes typed queries produce search entries without navigation.
                    if (!TextUtils.isEmpty(inputText.getText())) {
                        recognResult = inputText.getText().toString();
                        asrCmdResultItemList = null;
                        voiceItemAdapter.getData().add(HelperDataItem.buildTxtMsg(inputText.getText().toString()));
                        voiceItemAdapter.notifyDataSetChanged();
                        scroll2Last();
                        beginSearch();
                        hideKeyBroad();
                        inputText.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returning false lets content draw under the status bar, which the avatar margin compensates
     * for.
     */
    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    /**
     * 开始录音，点击麦克风按钮后调用。
     * 设置识别参数并发送开始事件。
     */
    private synchronized void start() {
        // Cleared so that an asr.exit without any partial result shows the failed message instead
        // of the previous text.
        recognResult = "";
        Map<String, Object> params = new LinkedHashMap<String, Object>();

        // 设置识别参数
        params.put("decoder", 2);
        // Uses the same grammar path that loadOfflineEngine loads.
        params.put("grammar", BsgDownload.getSavePath());
        params.put("accept-audio-volume",false);
        params.put("lm_id", 1068);
        // 打开语义解析结果
        params.put("nlu", "enable-all");

        params.put("appid", getResources().getString(R.string.baidu_app_id));
        params.put("key",getResources().getString(R.string.baidu_api_key));
        params.put("secret",getResources().getString(R.string.baidu_secret_key));

        // The checker posts messages to this handler; for what equal to 100 the AutoCheck instance
        // is read under its own lock and its error message is only logged, so recognition starts
        // regardless.
        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.w("APPTAG", message);
                    }
                }
            }
        }, enableOffline).checkAsr(params);

        String json = null;
        // The parameter map is serialized to a JSON string because send takes its parameters as
        // text.
        json = new JSONObject(params).toString();
        asr.send("asr.start", json, null, 0, 0);
    }

    /**
     * 开始录音后，手动停止录音。SDK会识别在此过程中的录音。
     */
    private void stop() {
        // Ends recording only; the captured audio is still recognized, and the UI is reset later
        // when asr.exit arrives.
        asr.send("asr.stop", null, null, 0, 0);
    }

    /**
     * 加载离线命令词引擎。
     */
    private void loadOfflineEngine() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("decoder", 2);
        params.put("grammar", BsgDownload.getSavePath());
        asr.send("asr.kws.load", new JSONObject(params).toString(), null, 0, 0);
    }


    /**
     * 卸载离线命令词引擎。
     */
    private void unloadOfflineEngine() {
        asr.send("asr.kws.unload", null, null, 0, 0);
    }

    // 停止识别
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any running recognition when the screen leaves the foreground.
        asr.send("asr.cancel", "{}", null, 0, 0);
        Log.i("ActivityMiniRecog", "On pause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel first, then unload the offline engine, and unregister last so events sent until
        // then are still delivered.
        asr.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        asr.unregisterListener(this);

    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "name: " + name;

        String result = "";
        // Bytes are decoded only when length is positive and the array is non-empty; a zero length
        // leaves result as an empty string.
        if (length > 0 && data.length > 0) {
            result = new String(data, offset, length);
        }

        Log.w("APPTAG",String.format("name:%1$s,param:%2$s,data:%3$s",name,params,result));
        if (params != null && !params.isEmpty()) {
            logTxt += " ;params :" + params;
        }
        // Every partial result drops the previous command list and overwrites recognResult with
        // best_result, so the text searched on exit is whatever the last partial carried.
        if (name.equals("asr.partial")) {

            if(asrCmdResultItemList!=null) asrCmdResultItemList.clear();
            asrCmdResultItemList = null;
            try {
                JSONObject jo = new JSONObject(params);
                String best_result = jo.optString("best_result","");

                recognResult = best_result;

                // results_nlu is a JSON string nested inside params; the "{}" default turns a
                // missing key into an empty object with no results.
                JSONObject results_nlu = new JSONObject(jo.optString("results_nlu","{}"));
                if (results_nlu.has("results") && results_nlu.optJSONArray("results").length() >0) {
                    JSONArray jsonArray = results_nlu.optJSONArray("results");
                    asrCmdResultItemList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Each entry is mapped by fastjson into AsrCmdResultItem, then its object
                        // field is filled with the raw org.json object. Any exception aborts the
                        // rest of the parse after recognResult may already be set and the list
                        // partly filled.
                        AsrCmdResultItem resultItem =  JSON.parseObject(jsonObject+"",AsrCmdResultItem.class);
                        resultItem.object = jsonObject.optJSONObject("object");
                        asrCmdResultItemList.add(resultItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (params != null && params.contains("\"nlu_result\"")) {
                if (length > 0 && data.length > 0) {
                    result = new String(data, offset, length);
                }
            }

        }
        // 识别结束
        else if ("asr.exit".equals(name)) {
            // Re-enables the microphone disabled in onClick and restores its icon. Empty text adds
            // a failed entry; otherwise it adds the text as a message and starts a search.
            microphone.setClickable(true);
            Log.w("APPTAG","recognResult:"+recognResult);
            microphone.setImageResource(R.drawable.voice_helper_microphone);
            status = Status.IDLE;
            if(TextUtils.isEmpty(recognResult)) {
                voiceItemAdapter.getData().add(HelperDataItem.buildFailedMsg());
            }else{
                voiceItemAdapter.getData().add(HelperDataItem.buildTxtMsg(recognResult));
                beginSearch();
            }
            voiceItemAdapter.notifyDataSetChanged();
            scroll2Last();
        }
    }

    /**
     * Scrolls to the last index, for example position 4 when the adapter holds 5 items; nothing
     * happens when it is empty.
     */
    void scroll2Last(){
        if (voiceItemAdapter.getItemCount() > 0) {
            voiceListView.smoothScrollToPosition(voiceItemAdapter.getItemCount() - 1);
        }
    }


    @Override
    public void onClick(View v) {
        // While recording, a tap stops it and resets the icon; otherwise recording starts only
        // after the audio permission is granted.
        if (v.getId() == R.id.microphone) {
            if (status == Status.PROCESSING) {
                stop();
                microphone.setImageResource(R.drawable.voice_helper_microphone);
            } else {
                String[] PERMISSIONS_STORAGE = new String[]{ Manifest.permission.RECORD_AUDIO };
                AppPermissionUtils.doAuthPermissionCall(this, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // The microphone stays unclickable until asr.exit makes it clickable
                            // again.
                            microphone.setClickable(false);
                            start();
                            microphone.setImageResource(R.drawable.voice_helper_complete);
                            status = Status.PROCESSING;
                        }

                    }
                }, PERMISSIONS_STORAGE, true);
            }
        } else if (R.id.finishBtn == v.getId()) {
            finish();
        }
    }


    @Override
    public void success(SearchMsgReciver result) {


    }

    @Override
    public void fault(Object error) {
        // With command items, one navigation entry is added per item; otherwise a single failed
        // entry is added.
        if(asrCmdResultItemList !=null && asrCmdResultItemList.size() >0){
            for (AsrCmdResultItem asrCmdResultItem : asrCmdResultItemList) {
                HelperDataItem helperDataItem = HelperDataItem.buildOpenNavMsg(asrCmdResultItem);
                voiceItemAdapter.getData().add(helperDataItem);
            }
            voiceItemAdapter.notifyDataSetChanged();
        }else{
            voiceItemAdapter.getData().add(HelperDataItem.buildFailedMsg());
            voiceItemAdapter.notifyDataSetChanged();
        }

        scroll2Last();

    }

    @Override
    public void resultData(SearchMsgReciver resultReceiver, SearchAppResult result) {
        // Trims the app list in place by removing from the end; with 5 items and perPage 3,
        // indexes 4 and then 3 are removed, leaving 3.
        if (result != null && result.data != null && result.data.getMeta() != null) {
            while (result.data.getMeta().size() > perPage) {
                result.data.getMeta().remove(result.data.getMeta().size() - 1);
            }
        }
        // With command items, one search entry is built per item, each holding the same news and
        // app rows plus that item as its navigation; without them, a single search entry is added.
        if(asrCmdResultItemList !=null && asrCmdResultItemList.size() >0){
            for (AsrCmdResultItem asrCmdResultItem : asrCmdResultItemList) {
                List<AsrSearchItem> datas = new ArrayList<>();
                // News rows appear only when the receiver state is true and its list is non-empty,
                // led by a type 4 entry followed by one type 2 entry per news item.
                if (resultReceiver.state && resultReceiver.searchNewsItems.size() > 0) {
                    AsrSearchItem categorySearchItem = new AsrSearchItem();
                    categorySearchItem.setType(4);
                    datas.add(categorySearchItem);
                    for (SearchNewsItem searchNewsItem : resultReceiver.searchNewsItems) {
                        AsrSearchItem searchItem = new AsrSearchItem();
                        searchItem.setData(searchNewsItem);
                        searchItem.setType(2);
                        datas.add(searchItem);
                    }
                }
                // App rows are led by a type 3 entry followed by one type 1 entry per app item,
                // and only when the trimmed list is non-empty.
                if (result != null) {
                    if (result.data != null && result.data.getMeta() != null && result.data.getMeta().size() > 0) {
                        AsrSearchItem categorySearchItem = new AsrSearchItem();
                        categorySearchItem.setType(3);
                        datas.add(categorySearchItem);
                        for (SearchAppItem searchAppItem : result.data.getMeta()) {
                            AsrSearchItem searchItem = new AsrSearchItem();
                            searchItem.setData(searchAppItem);
                            searchItem.setType(1);
                            datas.add(searchItem);
                        }

                    }
                }
                HelperDataItem helperDataItem = HelperDataItem.buildSearchMsg(datas);
                // Each entry records the query text current when the result arrived.
                helperDataItem.setSearchText(recognResult);
                helperDataItem.setNavigate(asrCmdResultItem);
                voiceItemAdapter.getData().add(helperDataItem);
            }
            voiceItemAdapter.notifyDataSetChanged();
        }else{
            List<AsrSearchItem> datas = new ArrayList<>();
            if (resultReceiver.state && resultReceiver.searchNewsItems.size() > 0) {
                AsrSearchItem categorySearchItem = new AsrSearchItem();
                categorySearchItem.setType(4);
                datas.add(categorySearchItem);
                for (SearchNewsItem searchNewsItem : resultReceiver.searchNewsItems) {
                    AsrSearchItem searchItem = new AsrSearchItem();
                    searchItem.setData(searchNewsItem);
                    searchItem.setType(2);
                    datas.add(searchItem);
                }
            }
            if (result != null) {
                if (result.data != null && result.data.getMeta() != null && result.data.getMeta().size() > 0) {
                    AsrSearchItem categorySearchItem = new AsrSearchItem();
                    categorySearchItem.setType(3);
                    datas.add(categorySearchItem);
                    for (SearchAppItem searchAppItem : result.data.getMeta()) {
                        AsrSearchItem searchItem = new AsrSearchItem();
                        searchItem.setData(searchAppItem);
                        searchItem.setType(1);
                        datas.add(searchItem);
                    }
                }
            }
            // Built even when both sections are empty, so a search with no hits still adds an
            // entry with the query text.
            HelperDataItem helperDataItem = HelperDataItem.buildSearchMsg(datas);
            helperDataItem.setSearchText(recognResult);
            voiceItemAdapter.getData().add(helperDataItem);
            voiceItemAdapter.notifyDataSetChanged();
        }

        scroll2Last();
    }

    @Override
    public void fault() {
        // The no-argument failure delegates with an empty error, producing the same entries as
        // fault(Object).
        this.fault("");
    }

    /**
     * Creates the invoker on first use with the current user's mobile value. invokeApp is
     * recomputed from search_thirdparty being 1 on every call, then recognResult is searched for
     * page pageIndex with perPage items, and results come back to resultData or fault.
     */
    void beginSearch() {
        if (searchDataInvoker == null) {
            searchDataInvoker = new SearchDataInvoker(this, UserInfo.getUserInfo(getApplicationContext()).mobile);
        }
        invokeApp = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty == 1 ? true : false;
        searchDataInvoker.searchNewsAndApp(recognResult, pageIndex, perPage, invokeNews, invokeApp, this);
    }
}
