/*
 * Shows one live room's details and lets the user copy its stream URLs, rename the room and start
 * broadcasting. initView binds views and click handlers, reads the Room from the Intent and
 * requests the room detail from FLApiManager. When that succeeds, it fills in the name, creator,
 * start time, picture, channel list and URLs. onClick dispatches by view id, and renaming goes
 * through updateLiveRoom, which changes the name label only after the server reports success. The
 * room field is shared by the detail request, the rename and the start-live handoff.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.content.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.ChannelAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.AllListView;
import com.fenralia.appcloud.project.gxapp.view.defindview.Utils;
import com.fenralia.appcloud.project.gxapp.view.popup.EditDialog;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.manager.FLLivePushManager;
import com.dorvimex.flive.model.Room;
import com.dorvimex.flive.model.RoomDetail;

import flylive.stream.model.FlyLiveConfig;

public class LiveDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView back;
    ImageView ivLiveHead;
    TextView tvLiveName;
    TextView tvLiveDel;
    TextView tvCreateName;
    TextView tvLiveStartTime;
    AllListView lv_channel;
    TextView tvLiveUrl;
    TextView tvCopy;
    ImageView tv_start_live;
    /**
     * Set in initView from the Intent; if it is null, the room.getRoom_id() call there throws.
     */
    private Room room;

    @Override
    protected int getLayout() {
        return R.layout.activity_live_detail;
    }

    @Override
    public void initView() {
        hideTitleBar();

        back = (TextView) findViewById(R.id.back);
        ivLiveHead = (ImageView) findViewById(R.id.iv_live_head);
        tvLiveName = (TextView) findViewById(R.id.tv_live_name);
        tvLiveDel = (TextView) findViewById(R.id.tv_live_del);
        tvCreateName = (TextView) findViewById(R.id.tv_create_name);
        tvLiveStartTime = (TextView) findViewById(R.id.tv_live_start_time);
        lv_channel = (AllListView) findViewById(R.id.lv_channel);
        tvLiveUrl = (TextView) findViewById(R.id.tv_live_url);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        tv_start_live = (ImageView) findViewById(R.id.tv_start_live);

        // All four clickable views route to this class's onClick, which tells them apart by id.
        back.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvLiveDel.setOnClickListener(this);
        tv_start_live.setOnClickListener(this);

        room = (Room) getIntent().getParcelableExtra("");

        // Details load asynchronously, so the fields stay empty until onSuccess runs; errors show
        // their message and tips are ignored here.
        FLApiManager.getInstance(this).liveRoomDetail(room.getRoom_id(), new BaseCallBack<BaseMain<RoomDetail>>() {
            @Override
            public void onSuccess(BaseMain<RoomDetail> result) {
                // Logs the whole response as JSON at error level before any field is read.
                Log.e("onSuccess: ", JSONObject.toJSONString(result));
                // room_info and stream_url must be present in the detail, or the chained getters
                // below throw.
                RoomDetail roomDetail = result.getParams();
                tvLiveName.setText(roomDetail.getRoom_info().getRoom_name());
                tvCreateName.setText(roomDetail.getRoom_info().getUser_name());
                tvLiveStartTime.setText(roomDetail.getRoom_info().getCreate_time());

                // Circular transform, with the app icon shown while loading and when loading
                // fails.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon)
                        .error(R.mipmap.icon)
                        .priority(Priority.HIGH)
                        .transform(new GlideCircleTransform());
                Glide.with(LiveDetailActivity.this).load(roomDetail.getRoom_info().getRoom_pic()).apply(options).into(ivLiveHead);

                ChannelAdapter channelAdapter = new ChannelAdapter(roomDetail.getChannel_info(),LiveDetailActivity.this);
                lv_channel.setAdapter(channelAdapter);

                // FLV, M3U8 and RTMP output URLs go on separate lines; the copy button later
                // copies this text as one string.
                tvLiveUrl.setText(roomDetail.getStream_url().getOutput().getFlv() + "\n" + roomDetail.getStream_url().getOutput().getM3u8() + "\n" + roomDetail.getStream_url().getOutput().getRtmp());
            }

            @Override
            public void onError(String errorMsg) {
                mToast(errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void tips(int code, String message) {

            }

        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the ids below are checked.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_copy) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies all three URL lines exactly as displayed, newlines included, then shows a
            // confirmation toast.
            cm.setText(tvLiveUrl.getText().toString());
            mToast("已复制");
        } else if (id == R.id.tv_live_del) {
            // Rename dialog: the negative-button callback sends the typed text to updateLiveRoom
            // and closes; the positive one only closes without saving.
            EditDialog dialog = new EditDialog(this);
            dialog.setEditTextVisibility(true);
            dialog.setTitle("直播间名称");
            dialog.setHint("请输入直播间名称");
            dialog.setClickListener(new EditDialog.OnDialogClick() {
                @Override
                public void OnNegativeButtonOnClick(View view, String edtValue) {
                    updateLiveRoom(edtValue);
                    dialog.dismiss();
                }

                @Override
                public void OnPositiveButtonOnClick(View cancel, String edtValue) {
                    dialog.dismiss();
                }
            });
            dialog.setOkBtnPress();
            dialog.show();
        } else if (id == R.id.tv_start_live) {
            // The push config is set and the next screen opened only when the camera check passes;
            // otherwise only a toast is shown.
            if (Utils.cameraIsCanUse()){
                FlyLiveConfig config = FlyLiveConfig.obtain();
                // Landscape orientation goes into the push manager's config before
                // PrepareLiveActivity is opened with the same room.
                config.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE);
                FLLivePushManager.getInstance(this).setLiveConfig(config);
                openActivity(PrepareLiveActivity.class,room);
                //关闭所有添加的滤镜等信息
                GXConfig.shootingBeanList = null;
            }else {
                MyUtils.mToast(this,"请先到设置中开启相机权限");
            }
        }
    }

    /**
     * Sends the new name for this room with the LIVE_ROOM_NAME edit type; the text is passed as
     * typed, with no empty check here.
     */
    private void updateLiveRoom(String name){
        FLApiManager.getInstance(this).updateLiveRoom(FLApiManager.FLEditLiveRoom.LIVE_ROOM_NAME, room.getRoom_id(), name, new BaseCallBack<BaseMain<String>>() {
            @Override
            public void onSuccess(BaseMain<String> result) {
                mToast("修改成功！");
                // Only the local label changes on success; the detail is not reloaded, so the rest
                // of the screen keeps its earlier values.
                tvLiveName.setText(name);
            }

            @Override
            public void onError(String errorMsg) {
                mToast(errorMsg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void tips(int code, String message) {
                // Unlike the detail request, tip messages from this call are shown to the user.
                mToast(message);
            }

        });


    }

    /**
     * Nothing is loaded here; the detail request is started from initView.
     */
    @Override
    public void initData() {

    }
}
