/*
 * Runs the screen shown before a live push starts. It opens the camera preview through the push
 * manager, lets the user pick a bitrate and a landscape or portrait orientation, and then hands
 * over to LivePushActivity. onCreate must bind the views in init before the grids are filled, and
 * it obtains the manager and config before the surface listener is attached. Selections arrive as
 * EventBus events; each one rewrites the shared FlyLiveConfig and pushes it to the manager. A
 * Timer samples the transmit byte counter every second to estimate upload speed, and the network
 * button turns that estimate into a suggested definition.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.TrafficStats;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.DefinitionBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingResponse;
import com.fenralia.appcloud.project.gxapp.view.adapter.DefinitionAdapter;
import com.fenralia.appcloud.project.gxapp.view.adapter.ShootingAdapter;
import com.fenralia.appcloud.project.gxapp.view.popup.ConfirmDialog;
import com.dorvimex.flive.manager.FLLivePushManager;
import com.dorvimex.flive.model.PrepareLive;
import com.dorvimex.flive.model.Room;

import flylive.stream.model.FlyLiveConfig;
import flylive.stream.ui.AspectTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrepareLiveActivity extends Activity implements TextureView.SurfaceTextureListener, FLLivePushManager.FLLivePushCallBack, View.OnClickListener {
    protected FLLivePushManager mFLliveManager;
    protected SurfaceTexture texture;
    private FlyLiveConfig mConfig;
    private List<DefinitionBean> list;
    private Room room;
    /**
     * Previous sample of the transmit counter (KB) and the wall clock (ms); each showNetSpeed call
     * measures against these values and then replaces them.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private int ration=1;//1 横屏, 2 竖屏
    /**
     * Static, so it outlives this instance; shooting copies it back into ration only when GXConfig
     * already holds a saved orientation list, and onEvent writes both together so they stay in
     * step.
     */
    private static int lastRation = 1;
    private Timer netSpeedTimer;
    ArrayList<ShootingBean> shootingBeanList;

    AspectTextureView glsurfaceview_camera1;
    PrepareLive mPrepeared;
    ImageView switchShare, switchCamera, closeThis;
    LinearLayout pushControlLayout, llConfig;
    RelativeLayout pushSettingLayout;
    GridView gvDefinition, gvStyle;
    ShootingAdapter adapter;
    TextView tvNetworkControl;
    /**
     * Last computed rate as text "whole.tenth" in KB/s, set only by showNetSpeed.
     */
    String netSpeed;
    Button startGotoLiving;
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the orientation choice is restored here, but shooting may still replace
        // ration with lastRation later in this method.
        if (savedInstanceState != null) {
            ration = savedInstanceState.getInt("ration", 1);
            shootingBeanList = savedInstanceState.getParcelableArrayList("shootingBeanList");
        }
        setContentView(R.layout.activity_prepare_live);
        init();
        startShowNetSpeed();
        room = getIntent().getParcelableExtra("");
        // Paired with the unregister call in onDestroy, so events stop once this screen is gone.
        EventBus.getDefault().register(this);
        mFLliveManager = FLLivePushManager.getInstance(this);//获取推流控制单利实例
        mConfig = FlyLiveConfig.obtain();//获取直播推流配置
        addDefinition(savedInstanceState);//添加清晰度
        shooting(savedInstanceState);
        glsurfaceview_camera1.setKeepScreenOn(true);//屏幕常亮
        glsurfaceview_camera1.setSurfaceTextureListener(this);//视频流监听
        mFLliveManager.setCallBack(this);//设置直播状态变更回调
        mFLliveManager.prepare();//初始化直播推流环境
        // Starts landscape whatever ration was restored to; the start button reapplies the
        // rotation from ration before the hand-off, so the final stream follows the last choice.
        mConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE);//设置横屏为默认
        mFLliveManager.setLiveConfig(mConfig);//将以上设置更新到推流环境
    }

    /**
     * Binds the views and routes clicks from five controls to onClick; it must run right after
     * setContentView because every later step in onCreate uses these fields.
     */
    private void init() {
        glsurfaceview_camera1 =  findViewById(R.id.glsurfaceview_camera1);
        switchShare = findViewById(R.id.switch_share);
        switchCamera = findViewById(R.id.switch_camera);
        closeThis = findViewById(R.id.close_this);
        pushControlLayout = findViewById(R.id.push_control_layout);
        gvDefinition = findViewById(R.id.gv_definition);
        gvStyle = findViewById(R.id.gv_style);
        tvNetworkControl = findViewById(R.id.tv_network_control);
        llConfig = findViewById(R.id.ll_config);
        startGotoLiving = findViewById(R.id.start_goto_living);
        pushSettingLayout = findViewById(R.id.push_setting_layout);

        switchShare.setOnClickListener(this);
        switchCamera.setOnClickListener(this);
        closeThis.setOnClickListener(this);
        tvNetworkControl.setOnClickListener(this);
        startGotoLiving.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_share) {
            // 暂无操作
        } else if (id == R.id.switch_camera) {
            mFLliveManager.toggleCamera();//切换摄像头
        } else if (id == R.id.close_this) {
            // The left button only closes the dialog; the right one closes the screen and tears
            // down the push service.
            ConfirmDialog.showDialog(this, "", "您确认的退出直播吗？", "取消", "确定", new ConfirmDialog.OnLeftListener() {
                @Override
                public void onClick(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                }
            }, new ConfirmDialog.OnRightListener() {
                @Override
                public void onClick(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                    finish();
                    // finish() only schedules teardown, so destroy() still runs on this instance
                    // right after it.
                    mFLliveManager.destroy();//销毁推流服务
                }
            });
        } else if (id == R.id.tv_network_control) {
            // Takes a fresh sample first so the dialog shows the most recent interval rather than
            // the last timer tick.
            showNetSpeed();
            // netSpeed is in KB/s, and multiplying by 8 gives kilobits per second: for example
            // "150.0" is shown as 1200.0 and suggests 高清.
            ConfirmDialog.showDialog(this, "", "当前上传速度约为\n" + Double.valueOf(netSpeed) * 8 + "kpbs\n建议选择 " + getNetSpeed(netSpeed) + " 直播", null, "确定", null, new ConfirmDialog.OnRightListener() {
                @Override
                public void onClick(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                }
            });
        } else if (id == R.id.start_goto_living) {
            // The rotation is reapplied from ration here, so the config the push manager holds
            // matches the final choice even if no orientation event ever arrived.
            if (ration == 1) {
                mConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE);//横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mFLliveManager.setLiveConfig(mConfig);//将以上设置更新到推流环境
            } else {
                mConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_PORTRAIT);//竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mFLliveManager.setLiveConfig(mConfig);//将以上设置更新到推流环境
            }
            Intent intent = new Intent(this, LivePushActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("screen", ration);
            // The room is forwarded under the same key it was read with in onCreate.
            bundle.putParcelable("", room);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            // With the listener cleared, a later teardown of this surface no longer reaches
            // onSurfaceTextureDestroyed and its stopPreview call.
            glsurfaceview_camera1.setSurfaceTextureListener(null);
        }
    }

    /**
     * 开启计时器
     */
    public void startShowNetSpeed() {
        //初始化上传流量和时间戳(因为取到的是总流量，所以第二次取的时候减去第一次取的)
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        //开启定时器
        netSpeedTimer = new Timer();
        // The first tick comes after one second and then every second after that, on the timer's
        // thread.
        netSpeedTimer.schedule(task, 1000, 1000);
    }

    /**
     * This runs on the Timer's own thread, not the UI thread. The timer is cancelled in
     * onDestroy.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showNetSpeed();
        }
    };

    /**
     * 获取从开机到当前时间的总上传流量(KB)，不支持统计时返回0
     */
    private long getTotalRxBytes() {
        // Support is checked for this app's uid, but the value returned is the device-wide
        // transmit total in KB, with integer division dropping any partial kilobyte; it is 0 when
        // unsupported.
        return TrafficStats.getUidTxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);//转为KB
    }

    /**
     * 获取网络速度
     */
    private synchronized void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // Speed is in KB/s: the KB delta times 1000 divided by elapsed milliseconds. Example: 600
        // KB over 1000 ms gives 600. If two calls land in the same millisecond the update is
        // skipped.
        if (nowTimeStamp == lastTimeStamp) {
            return;
        }
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        // The remainder is scaled to a single decimal digit.
        long remainSpeed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp)) * 10 / (nowTimeStamp - lastTimeStamp);
        // The baselines advance only after a computation, so the next call measures from this
        // sample.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        // For example, 500 KB over 1200 ms gives 500000/1200 = 416 remainder 800, then 800*10/1200
        // = 6, so the text is "416.6"; the tenth digit is truncated, not rounded.
        netSpeed = speed + "." + remainSpeed + "";//单位 KB/s
    }


    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {//横竖屏视频宽高的问题
        // The ratio is width over height, so a 1280x720 video gives about 1.78.
        glsurfaceview_camera1.setAspectRatio(1, (double) videoWidth / videoHeight);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The preview starts on the surface the TextureView supplies, and that surface is also
        // kept in texture.
        if (mFLliveManager != null) {
            mFLliveManager.startPreview(surface, width, height);//开始预览
        }
        this.texture = surface;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mFLliveManager != null) {
            // Passes the new surface size so the manager can resize the preview.
            mFLliveManager.updatePreview(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mFLliveManager != null) {
            mFLliveManager.stopPreview(true);
        }
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void startLiveStatus(FLLivePushManager.LiveStatus liveStatus) {

    }

    @Override
    public void endLiveStatus(FLLivePushManager.LiveStatus liveStatus) {
        // Closes this screen once the push manager reports that a live session ended successfully.
        if (liveStatus == FLLivePushManager.LiveStatus.Successed) {
            finish();
        }
    }

    @Override
    public void onWriteError(int errno) {

    }

    @Override
    public void onOpenConnectionResult(int result) {

    }

    @Override
    public void onCloseConnectionResult(int result) {

    }

    /**
     * Builds four fixed choices with bitrates 1500, 1200, 800 and 600, with the first preselected.
     * savedInstanceState is not read, so the grid resets on recreation, and the config's bitrate
     * changes only when a definition event arrives.
     */
    private void addDefinition(Bundle savedInstanceState) {
        ArrayList<DefinitionBean> list = new ArrayList<>();
        list.add(new DefinitionBean("超高清", 1500, true));
        list.add(new DefinitionBean("高清", 1200, false));
        list.add(new DefinitionBean("标清", 800, false));
        list.add(new DefinitionBean("流畅", 600, false));
        DefinitionAdapter definitionAdapter = new DefinitionAdapter(list, this);
        gvDefinition.setAdapter(definitionAdapter);
    }

    private void shooting(Bundle savedInstanceState) {
        ArrayList<ShootingBean> list;
        // GXConfig.shootingBeanList is a static holder written by onEvent(ShootingResponse). When
        // it is set, the earlier list and its icons are reused and ration follows lastRation;
        // otherwise two fresh entries start with landscape selected.
        if (GXConfig.shootingBeanList == null) {
            list = new ArrayList<>();
            list.add(new ShootingBean("横屏", R.mipmap.across, true));
            list.add(new ShootingBean("竖屏", R.mipmap.vertical, false));
        } else {
            list = (ArrayList<ShootingBean>) GXConfig.shootingBeanList;
            ration = lastRation;
        }
        ShootingAdapter shootingAdapter = new ShootingAdapter(list, this);
        gvStyle.setAdapter(shootingAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<DefinitionBean> definitionBeanList) {
        DefinitionAdapter definitionAdapter = new DefinitionAdapter(definitionBeanList, this);
        gvDefinition.setAdapter(definitionAdapter);
        for (DefinitionBean definitionBean : definitionBeanList) {
            if (definitionBean.isCheck()) {
                mConfig.setBitRate(definitionBean.getCount());
                mFLliveManager.setLiveConfig(mConfig);//将以上设置更新到推流环境
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShootingResponse shootingResponse) {
        if (shootingResponse.getPostion() == 0) {
            mConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mFLliveManager.setLiveConfig(mConfig);//将以上设置更新到推流环境
            ration = 1;
        } else {
            mConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_PORTRAIT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFLliveManager.setLiveConfig(mConfig);//将以上设置更新到推流环境
            ration = 2;
        }
        GXConfig.shootingBeanList = shootingResponse.getList();
        lastRation = ration;
        Log.e("ration", ration + "");
        // Position 0 gets the across and vertical icons, and any other position gets the _un
        // variants; the list needs at least two entries for these calls.
        if (shootingResponse.getPostion() == 0) {
            shootingResponse.getList().get(0).setIcon(R.mipmap.across);
            shootingResponse.getList().get(1).setIcon(R.mipmap.vertical);
        } else {
            shootingResponse.getList().get(0).setIcon(R.mipmap.across_un);
            shootingResponse.getList().get(1).setIcon(R.mipmap.vertical_un);
        }
        ShootingAdapter shootingAdapter = new ShootingAdapter(shootingResponse.getList(), this);
        gvStyle.setAdapter(shootingAdapter);
        Log.e("shootingBeanList", JSONObject.toJSONString(shootingResponse.getList()));
    }


    /**
     * 通过最高码率判断
     */
    private String getNetSpeed(String speed) {
        double a = Double.valueOf(speed) * 8;
        if (a >= 1500) {
            return "超高清";
        } else if (a >= 1200 && a < 1500) {
            return "高清";
        } else if (a >= 800 && a <= 1200) {
            return "标清";
        } else {
            return "流畅";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ration is saved so onCreate can restore it; the list field is written back exactly as it
        // was restored.
        outState.putInt("ration", ration);
        outState.putParcelableArrayList("shootingBeanList", shootingBeanList);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery and the sampling timer; the push manager is destroyed only from the
        // close dialog, not here.
        EventBus.getDefault().unregister(this);
        if (netSpeedTimer != null) {
            netSpeedTimer.cancel();
        }


    }
}
