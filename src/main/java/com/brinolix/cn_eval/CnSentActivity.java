/*
 * Pages through a fixed set of sentences in a ViewPager and evaluates the visible one while the
 * record button is held. onCreate builds the UI and then runs initEngine, either at once or after
 * the microphone permission is granted. The engine is created on a background thread, and its
 * onReady callback, run on the UI thread, sets mInitSingEngine and dismisses the progress dialog.
 * A touch down starts the engine's evaluation and a local recorder that only moves the level
 * popup. Release stops both and shows a loading dialog, which onResult or onEnd closes. Every
 * result goes to the adapter page at mCurrentPosition.
 */
package com.brinolix.cn_eval;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import com.brinolix.cn_eval.adapter.CNSentencePagerAdapter;
import com.brinolix.cn_eval.config.TestData;
import com.brinolix.cn_eval.dialog.AudioRecoderDialog;
import com.brinolix.cn_eval.entity.SentenceEntity;
import com.brinolix.cn_eval.utils.AudioRecoderUtils;
import com.brinolix.cn_eval.utils.DialogUtils;
import com.brinolix.cn_eval.views.BtnView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 中文句子评测界面: the sentence counterpart of CnWordActivity. Holding the button records and
 * evaluates the current page's sentence ("cn.sent.score"); partial results colour the sentence
 * as it is read, the final result shows the scores and colours each character.
 */
public class CnSentActivity extends AppCompatActivity implements View.OnTouchListener, AudioRecoderUtils.OnAudioStatusUpdateListener, View.OnClickListener {

    /**
     * Button whose background onTouch swaps between the pressed and normal drawables.
     */
    private BtnView mWordView;
    /**
     * Only onReady sets this to true, on the UI thread. While it is false, start() refuses to
     * evaluate and onTouch skips the loading dialog.
     */
    private boolean mInitSingEngine = false;
    /**
     * Assigned on the background thread in initEngine and stays null if newInstance fails, which
     * is why stop, onClick and onDestroy check it.
     */
    private SingEngine mSingEngine = null;
    private ProgressDialog mProgressDialog;
    /**
     * Its level callbacks reach onUpdate and move the popup's bar; nothing here passes its audio
     * to the engine.
     */
    private AudioRecoderUtils mRecoderUtils;
    private AudioRecoderDialog mRecoderDialog;

    /**
     * The array is static, so every instance shares it. Its length fixes the number of pages, and
     * initUI reads index 0, so it must not be empty.
     */
    private static final SentenceEntity[] sSentenceEntities = TestData.getCNSentenceTestDatas();
    private CNSentencePagerAdapter mSentPagerAdapter;
    /**
     * The page index read when a result arrives, not when recording started; onPageSelected
     * updates it.
     */
    private int mCurrentPosition = 0;
    /**
     * One inflated page view per sentence, filled in initUI before the adapter is built.
     */
    private final List<View> mViewList = new ArrayList<>();
    private SentenceEntity mCurrentSentence = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The word screen's layout is reused here and must contain the toolbar, bt_word, bt_replay
        // and viewPager1 ids.
        setContentView(R.layout.activity_cn_word);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        toolbar.setTitle("中文句子");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initUI runs first so that mSentPagerAdapter exists before any engine callback uses it.
        initUI();
        mProgressDialog = new ProgressDialog(this);

        // Engine setup waits for RECORD_AUDIO; if it is not granted yet, the request code 1 result
        // in onRequestPermissionsResult calls initEngine.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            initEngine();
        }
    }

    private void initUI() {
        mRecoderUtils = new AudioRecoderUtils();
        mRecoderUtils.setOnAudioStatusUpdateListener(this);
        mRecoderDialog = new AudioRecoderDialog(this);
        mRecoderDialog.setShowAlpha(0.98f);

        mWordView = (BtnView) findViewById(R.id.bt_word);
        mWordView.setOnTouchListener(this);
        findViewById(R.id.bt_replay).setOnClickListener(this);

        ViewPager pager = (ViewPager) findViewById(R.id.viewPager1);
        LayoutInflater inflater = getLayoutInflater();
        // The loop variable is unused; the loop only makes one page per sentence.
        for (SentenceEntity ignored : sSentenceEntities) {
            mViewList.add(inflater.inflate(R.layout.item_cn_sent_pager, null));
        }
        mSentPagerAdapter = new CNSentencePagerAdapter(this, mViewList, sSentenceEntities);
        pager.setAdapter(mSentPagerAdapter);
        // Keeps two pages on each side alive, so with three sentences every page view stays
        // attached.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
        // Set by hand because the page listener is added afterwards and never reports the initial
        // page 0.
        mCurrentSentence = sSentenceEntities[0];
        mCurrentPosition = 0;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mCurrentSentence = sSentenceEntities[position];
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in onCreate is handled, and an empty grantResults, as from a
        // dismissed dialog, counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initEngine();
            } else {
                Toast.makeText(this, "没有录音权限，请先开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initEngine() {
        // The dialog stays up until onReady or the failure path below dismisses it.
        mProgressDialog.show();
        // SDK creation runs off the UI thread, so every view change made from here is posted with
        // runOnUiThread.
        new Thread() {
            public void run() {
                try {
                    mSingEngine = SingEngine.newInstance(CnSentActivity.this);
                    // The listener is attached before the engine is created, so it receives every
                    // callback from createEngine onward.
                    mSingEngine.setListener(listener);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mSingEngine.setOffLineSource(OffLineSourceEnum.SOURCE_CH);
                    JSONObject newCfg = mSingEngine.buildInitJson("YOUR_APP_KEY", "YOUR_SECRET_KEY");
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
                            Toast.makeText(CnSentActivity.this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Only the callbacks that touch views or fields do work, and each posts it to the UI thread;
     * the others are empty.
     */
    private final OnRealTimeResultListener listener = new OnRealTimeResultListener() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onResult(final JSONObject jsonObject) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the loading dialog that onTouch showed on release before the page is
                    // updated.
                    DialogUtils.closeLoadingDialog();
                    // The final JSON goes to the page that is selected when it arrives.
                    mSentPagerAdapter.setResultFromServerCallback(mCurrentPosition, jsonObject);
                }
            });
        }

        @Override
        public void onRealTimeEval(final JSONObject appendData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Partial results use the same page index as the final result.
                    mSentPagerAdapter.setRealTimeString(mCurrentPosition, appendData);
                }
            });
        }

        @Override
        public void onReady() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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

        // onEnd also closes the loading dialog, so it is removed when no onResult comes; a second
        // close does nothing.
        @Override
        public void onEnd(final int code, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.closeLoadingDialog();
                }
            });
        }
    };

    @Override
    public void onUpdate(double db) {
        if (null != mRecoderDialog) {
            mRecoderDialog.setLevel((int) db);
        }
    }

    @Override
    public void onClick(View v) {
        // Replay is left to the engine and does nothing until the engine exists.
        if (mSingEngine != null) {
            mSingEngine.playback();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the gesture's later events coming to this listener,
        // which is how UP or CANCEL arrive.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWordView.setIconBackgroundResource(R.drawable.circle_button_press);
                // The engine is asked first. If it is not ready, start() only shows a toast, yet
                // the recorder and popup still run.
                start();
                mRecoderUtils.startRecord();
                mRecoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mWordView.setIconBackgroundResource(R.drawable.circle_button_normal);
                stop();
                mRecoderUtils.stopRecord();
                mRecoderDialog.dismiss();
                // Shown only when the engine is ready, because otherwise no onResult or onEnd
                // would come to close it.
                if (mInitSingEngine) {
                    DialogUtils.showLoadingDialog(CnSentActivity.this, "请稍后...");
                }
                return true;
        }
        return false;
    }

    /**
     * Builds the start config from the current sentence, with coreType "cn.sent.score", refText
     * the sentence text and rank 100.
     */
    private void start() {
        try {
            if (!mInitSingEngine) {
                Toast.makeText(this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // JSONObject.put declares JSONException; it and any engine failure are caught below
            // and only printed.
            JSONObject coreJson = new JSONObject();
            coreJson.put("coreType", "cn.sent.score")
                    .put("refText", mCurrentSentence.oldSent).put("rank", 100);
            JSONObject startCfg = mSingEngine.buildStartJson("guest", coreJson);
            mSingEngine.setStartCfg(startCfg);
            mSingEngine.start();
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
        // deleteSafe runs on the engine only if it was created.
        super.onDestroy();
        if (mSingEngine != null) {
            mSingEngine.deleteSafe();
        }
    }
}
