/*
 * Lists live rooms, one row each, showing the name, creator, planned start time and a circular
 * room picture loaded with Glide. Each bind sets up three actions on the row. The delete text
 * posts the Room on the default EventBus. The start area opens PrepareLiveActivity and sets a
 * landscape push configuration, but only when the camera can be used. A tap anywhere else on the
 * row opens LiveDetailActivity for that room.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.live.LiveDetailActivity;
import com.fenralia.appcloud.project.gxapp.view.activity.live.PrepareLiveActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.Utils;
import com.dorvimex.flive.manager.FLLivePushManager;
import com.dorvimex.flive.model.Room;

import flylive.stream.model.FlyLiveConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveRoomAdapter extends SimpleBaseAdapter<Room> {

    public LiveRoomAdapter(List<Room> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        LiveRoomViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_live_room, null);
            holder = new LiveRoomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveRoomViewHolder) convertView.getTag();
        }
        // The room is final so the anonymous listeners can capture it. Because the listeners are
        // replaced on every bind, a recycled row always acts on the room it currently shows.
        final Room room = mList.get(i);
        holder.tvLiveName.setText(room.getRoom_name());
        // The creator and start time get fixed Chinese labels. The start time is shown exactly as
        // getPlan_start_time returns it, with no formatting.
        holder.tv_create_name.setText("创建人:"+room.getUser_name());
        holder.tvLiveStartTime.setText("开始直播时间:" + room.getPlan_start_time());
        RequestOptions mRequestOptions=new RequestOptions()
                .placeholder(R.mipmap.icon)//设置占位图
                .error(R.mipmap.icon)//设置错误图片
                .priority(Priority.HIGH)//优先级
                .transform(new GlideCircleTransform());//圆形
        // A new RequestOptions is built for every bind. Loading into the holder's ImageView lets
        // Glide replace any earlier request still pending on a recycled row.
        Glide.with(context)
                .load(room.getRoom_pic())
                .apply(mRequestOptions)
                .into(holder.ivLiveHead);
        holder.tvLiveDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(room);
            }
        });
        holder.tvStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera check fails, only a toast appears asking the user to enable
                // camera permission in settings. No activity starts and no configuration changes.
                if (Utils.cameraIsCanUse()){
                      openActivity(PrepareLiveActivity.class,room);
                    // Clears the shared static shooting list in GXConfig after the preparation
                    // screen is requested. The landscape FlyLiveConfig is then passed to the push
                    // manager obtained for this context.
                    GXConfig.shootingBeanList = null;
                    FlyLiveConfig flyLiveConfig = FlyLiveConfig.obtain();
                    flyLiveConfig.setRoatation(FlyLiveConfig.ORIENTATION.ORIENTATION_LANDSCAPE);
                    //设置直播配置
                    FLLivePushManager.getInstance(context).setLiveConfig(flyLiveConfig);
                }else {
                    MyUtils.mToast(context,"请先到设置中开启相机权限");
                }
            }
        });
        // Taps on the delete text and the start area are handled by their own listeners. Only taps
        // on the rest of the row reach this one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LiveDetailActivity.class,room);
            }
        });
        return convertView;
    }

    static class LiveRoomViewHolder {
        ImageView ivLiveHead;
        TextView tvLiveName;
        TextView tv_create_name;
        TextView tvLiveDel;
        TextView tvLiveStartTime;
        LinearLayout tvStartLive;

        public LiveRoomViewHolder(View view) {
            ivLiveHead = (ImageView) view.findViewById(R.id.iv_live_head);
            tvLiveName = (TextView) view.findViewById(R.id.tv_live_name);
            tvLiveDel = (TextView) view.findViewById(R.id.tv_live_del);
            tvStartLive = (LinearLayout) view.findViewById(R.id.tv_start_live);
            tvLiveStartTime = (TextView) view.findViewById(R.id.tv_live_start_time);
            // The generic findViewById infers TextView from the field type, so this lookup needs
            // no cast.
            tv_create_name =  view.findViewById(R.id.tv_create_name);
        }
    }
}
