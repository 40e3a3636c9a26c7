/*
 * Shows a swipeable set of Chinese words, one page each, and scores the user's spoken reading of
 * the selected word with a SingEngine. onCreate builds the pager and asks for the microphone
 * permission. Once it is granted, initEngine creates the engine on a background thread, and
 * onReady marks it usable. Holding the word button starts an engine evaluation alongside a local
 * recording and level animation; releasing stops both and shows a loading dialog until onResult or
 * onEnd closes it. Results go to the pager adapter at mCurrentPosition, which the page listener
 * keeps in step with mCurrentWord.
 */
package com.brinolix.cn_eval;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.xs.SingEngine;
import com.xs.impl.OnRealTimeResultListener;
import com.brinolix.cn_eval.adapter.CNWordPagerAdapter;
import com.brinolix.cn_eval.config.TestData;
import com.brinolix.cn_eval.dialog.AudioRecoderDialog;
import com.brinolix.cn_eval.entity.CNWordsEntity;
import com.brinolix.cn_eval.utils.AudioRecoderUtils;
import com.brinolix.cn_eval.utils.DialogUtils;
import com.brinolix.cn_eval.views.BtnView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 中文单词评测界面
 */
public class CnWordActivity extends  AppCompatActivity  implements View.OnTouchListener,AudioRecoderUtils.OnAudioStatusUpdateListener,View.OnClickListener {

    private static final String TAG = "CnWordActivity";

    private Toolbar mToolbar;

    private BtnView mWordView;
    private BtnView mReplayView;
    /**
     * Set to true only by onReady on the UI thread; until then start() shows a toast and returns
     * without evaluating.
     */
    private Boolean mInitSingEngine = false;
    /**
     * Assigned on the init thread, so it stays null until that thread runs; stop, onClick and
     * onDestroy check for null before use.
     */
    private SingEngine mSingEngine = null;
    /**
     * True only when the latest start() got through engine.start() without an exception; onTouch
     * reads it to decide whether to show the loading dialog that onResult or onEnd later closes.
     */
    private boolean mEvalStarted = false;
    /**
     * Shown for the whole engine initialisation and dismissed either by onReady or by the failure
     * path in initEngine.
     */
    private ProgressDialog mProgressDialog;


    /**
     * 录音与播放工具类
     */
    private AudioRecoderUtils mRecoderUtils;

    //--自定义语音输入弹出框

    private AudioRecoderDialog mRecoderDialog;

    /**
     * Each entry gets one pager page at the same index, so positions double as indices here;
     * initUI reads index 0, so an empty array would throw there.
     */
    private static final CNWordsEntity[] sWordsInfoEntities = TestData.getCNWordsInfoTestDatas();
    private CNWordPagerAdapter mWordPagerNewAdapter;
    /**
     * 当前页面位置
     */
    private int mCurrentPosition = 0;
    /**
     * Shared with the adapter, which looks pages up by position; the order matches
     * sWordsInfoEntities.
     */
    private List<View> mViewList = new ArrayList<>();

    /**
     * Its chn_char becomes the refText of the next evaluation; onPageSelected replaces it when the
     * user swipes.
     */
    private CNWordsEntity mCurrentWord = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cn_word);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);

        mToolbar.setTitle("中文字词");
        //左上角的返回按钮的点击事件
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The pager and adapter must exist before initEngine can run, because onResult writes into
        // mWordPagerNewAdapter.
        initUI();
        // Created before the permission branch because initEngine shows it straight away when
        // permission is already held.
        mProgressDialog = new ProgressDialog(this);


        // Request code 1 is the one doNext checks; if the permission is already granted the engine
        // starts now, otherwise after the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            initEngine();
        }

    }

    private void initUI() {
        //录音工具类
        mRecoderUtils = new AudioRecoderUtils();
        mRecoderUtils.setOnAudioStatusUpdateListener(this);
        //录音动画提示工具类
        mRecoderDialog = new AudioRecoderDialog(this);
        mRecoderDialog.setShowAlpha(0.98f);

        mWordView = (BtnView) findViewById(R.id.bt_word);
        mWordView.setOnTouchListener(this);
        mReplayView = (BtnView) findViewById(R.id.bt_replay);
        mReplayView.setOnClickListener(this);

        //绑定控件
        ViewPager mWordPager = (ViewPager) findViewById(R.id.viewPager1);
        //导入ViewPager的布局
        LayoutInflater mLi = getLayoutInflater();

        //设置mViewList的值
        for (CNWordsEntity entity : sWordsInfoEntities) {
            // Inflated without a parent; instantiateItem in the adapter adds each view to the
            // pager container.
            View view = mLi.inflate(R.layout.item_cn_words_pager_new, null);
            mViewList.add(view);
        }

        mWordPagerNewAdapter = new CNWordPagerAdapter(this, mViewList, sWordsInfoEntities);


        mWordPager.setAdapter(mWordPagerNewAdapter);
        // Keeps up to two pages on each side of the current one attached, so their views and any
        // results already shown stay in place while nearby.
        mWordPager.setOffscreenPageLimit(2);
        mWordPager.setCurrentItem(0);
        // The page listener is added only afterwards, so the initial word and position are set by
        // hand to match page 0.
        mCurrentWord = sWordsInfoEntities[0];
        mCurrentPosition = 0;
        mWordPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initEngine();
            } else {
                // Permission Denied
                Toast.makeText(this, "没有录音权限，请先开启", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }


    private void initEngine() {
        mProgressDialog.show();
        // On success this thread does not dismiss the progress dialog; that happens in onReady
        // once the engine reports it is ready.
        new Thread() {
            public void run() {
                try {
                    //设置注册对象
                    mSingEngine = SingEngine.newInstance(CnWordActivity.this);
                    //设置评测回调
                    mSingEngine.setListener(listener);
                    //设置是否使用离线还是在线
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    //设置离线资源为中文
                    mSingEngine.setOffLineSource(OffLineSourceEnum.SOURCE_CH);
                    //设置engine初始化config
                    JSONObject newCfg = mSingEngine.buildInitJson("YOUR_APP_KEY", "YOUR_SECRET_KEY");
                    //为engine设置config
                    mSingEngine.setNewCfg(newCfg);
                    mSingEngine.createEngine();

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(CnWordActivity.this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Only onResult, onReady and onEnd act; each of them posts to the UI thread before touching
     * views or dialogs.
     */
    private OnRealTimeResultListener listener = new OnRealTimeResultListener() {
        @Override
        public void onBegin() {

        }

        @Override
        public void onResult(final JSONObject jsonObject) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    DialogUtils.closeLoadingDialog();
                    // Uses mCurrentPosition as it is when this runnable runs, so the result is
                    // drawn on whatever page is then selected.
                    mWordPagerNewAdapter.setResultFromServerCallback(mCurrentPosition, jsonObject);
                }
            });

        }

        @Override
        public void onRealTimeEval(final JSONObject appendData) {

        }

        @Override
        public void onReady() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onReady");
                    mInitSingEngine = true;
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onRecordingBuffer(byte[] recordBuffer, int length) {
        }

        @Override
        public void onPlayCompeleted() {
        }

        @Override
        public void onUpdateVolume(int volume) {

        }

        @Override
        public void onFrontVadTimeOut() {
        }

        @Override
        public void onBackVadTimeOut() {
        }

        @Override
        public void onRecordStop() {

        }

        @Override
        public void onRecordLengthOut() {
        }

        @Override
        public void onEnd(final int code, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onEnd also closes the loading dialog, so it is dismissed even when no
                    // onResult arrives.
                    DialogUtils.closeLoadingDialog();
                }
            });
        }

    };

    //录音回调
    @Override
    public void onUpdate(double db) {
        //动画
        if (null != mRecoderDialog) {
            // The decibel value is truncated to an int, so for example 42.7 drives the animation
            // as level 42.
            mRecoderDialog.setLevel((int) db);
        }
    }

    @Override
    public void onClick(View v) {
        if (mSingEngine != null) {
            // Replays through the engine whenever it exists, without checking mInitSingEngine.
            mSingEngine.playback();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWordView.setIconBackgroundResource(R.drawable.circle_button_press);
                // start() may return early without an evaluation, yet the local recording and
                // animation below still begin.
                start();
                mRecoderUtils.startRecord();
                //开始动画
                mRecoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                // Returning true consumes ACTION_DOWN, which is what makes this view receive the
                // matching UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so an interrupted press still stops the engine, the
            // recorder and the animation.
            case MotionEvent.ACTION_CANCEL:

                mWordView.setIconBackgroundResource(R.drawable.circle_button_normal);
                stop();
                mRecoderUtils.stopRecord();
                //结束动画
                mRecoderDialog.dismiss();

                // The loading dialog is shown only if an evaluation really started, since only
                // engine callbacks close it.
                if (mEvalStarted) {
                    DialogUtils.showLoadingDialog(CnWordActivity.this, "请稍后...");
                }
                return true;
        }
        return false;
    }

    private void start() {
        JSONObject coreJson;
        try {
            // Reset first so that a refused or failed start leaves the flag false for onTouch.
            mEvalStarted = false;
            if (!mInitSingEngine) {
                Toast.makeText(this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                return;
            }
            coreJson = new JSONObject();
            //构造json参数
            coreJson.put("coreType", "cn.word.score")
                    .put("refText", mCurrentWord.chn_char).put("rank", 100);
            JSONObject startCfg = mSingEngine.buildStartJson("guest", coreJson);
            //设置Start json参数且开始评测
            mSingEngine.setStartCfg(startCfg);
            mSingEngine.start();
            // Reached only if every call above succeeded; any exception is printed and swallowed,
            // leaving the flag false.
            mEvalStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop() {
        if (mSingEngine != null) {
            mSingEngine.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSingEngine != null) {
            // Releases the engine when the activity is destroyed; nothing is released if the init
            // thread has not yet assigned mSingEngine.
            mSingEngine.deleteSafe();
        }
    }

    /**
     * Keeps mCurrentPosition and mCurrentWord matched to the visible page, so the next evaluation
     * and its result use the same word.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            // Direct indexing is valid because the pager has exactly one page per entity.
            mCurrentWord = sWordsInfoEntities[position];
        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param state The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    }

}
