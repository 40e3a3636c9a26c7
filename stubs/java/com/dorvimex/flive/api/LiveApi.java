// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry):
// the live-room service. There is no FlyLive server here: the service is kept in memory for the running app (the
// signed-in user, his rooms, the broadcasts started); rooms are only visible to the user who made them.
package com.dorvimex.flive.api;

import android.content.Context;
import android.text.TextUtils;

import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.model.ChannelInfo;
import com.dorvimex.flive.model.PrepareLive;
import com.dorvimex.flive.model.ResponseList;
import com.dorvimex.flive.model.Room;
import com.dorvimex.flive.model.RoomDetail;
import com.dorvimex.flive.model.RoomId;
import com.dorvimex.flive.model.StartLive;
import com.dorvimex.flive.model.UserLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

public class LiveApi {
    public static final int NOT_LOGIN = 401;
    public static final int NOT_FOUND = 404;
    public static final int BAD_REQUEST = 400;
    private static final String STREAM_HOST = "live.flive.local";
    private static LiveApi instance;

    private UserLogin user;
    private final List<Room> rooms = new ArrayList<>();
    private final Set<String> broadcasting = new HashSet<>();
    private int nextRoom = 1;

    public static synchronized LiveApi getInstance(Context context) {
        if (instance == null) instance = new LiveApi();
        return instance;
    }

    // ---- account and rooms (FLApiManager) ----

    public synchronized BaseMain<UserLogin> login(String type, String nickname, String app, String mobile) {
        if (TextUtils.isEmpty(mobile)) return new BaseMain<>(BAD_REQUEST, "手机号不能为空", null);
        if (user == null || !mobile.equals(user.getUser_id())) {
            rooms.clear();
            broadcasting.clear();
        }
        user = new UserLogin(mobile, nickname, app + ":" + mobile);
        return new BaseMain<>(BaseMain.SUCCESS, "", user);
    }

    public synchronized BaseMain<RoomId> createRoom(String name) {
        if (user == null) return notLogin();
        if (TextUtils.isEmpty(name)) return new BaseMain<>(BAD_REQUEST, "直播间名称不能为空", null);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Room room = new Room(String.valueOf(nextRoom++), name, user.getUser_name(), now, now, "");
        rooms.add(0, room);
        return new BaseMain<>(BaseMain.SUCCESS, "", new RoomId(room.getRoom_id()));
    }

    public synchronized BaseMain<ResponseList<List<Room>>> listRooms(int page, int size, String search) {
        if (user == null) return notLogin();
        List<Room> found = new ArrayList<>();
        for (Room room : rooms) {
            if (TextUtils.isEmpty(search) || (room.getRoom_name() != null && room.getRoom_name().contains(search))) found.add(room);
        }
        int from = Math.max(0, (page - 1) * size);
        List<Room> pageList = from >= found.size() ? Collections.<Room>emptyList()
                : new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
        return new BaseMain<>(BaseMain.SUCCESS, "", new ResponseList<>(String.valueOf(found.size()), pageList));
    }

    public synchronized BaseMain<RoomId> deleteRoom(String roomId) {
        if (user == null) return notLogin();
        Room room = find(roomId);
        if (room == null) return notFound();
        rooms.remove(room);
        broadcasting.remove(roomId);
        return new BaseMain<>(BaseMain.SUCCESS, "", new RoomId(roomId));
    }

    public synchronized BaseMain<RoomDetail> detail(String roomId) {
        if (user == null) return notLogin();
        Room room = find(roomId);
        if (room == null) return notFound();
        String name = "live/" + roomId;
        RoomDetail.Output output = new RoomDetail.Output("http://" + STREAM_HOST + "/" + name + ".flv",
                "http://" + STREAM_HOST + "/" + name + ".m3u8", "rtmp://" + STREAM_HOST + "/" + name);
        List<ChannelInfo> channels = new ArrayList<>();
        channels.add(new ChannelInfo("1", 1, "手机直播"));
        return new BaseMain<>(BaseMain.SUCCESS, "", new RoomDetail(room, new RoomDetail.StreamUrl(output), channels));
    }

    public synchronized BaseMain<String> renameRoom(String roomId, String name) {
        if (user == null) return notLogin();
        Room room = find(roomId);
        if (room == null) return notFound();
        if (TextUtils.isEmpty(name)) return new BaseMain<>(BAD_REQUEST, "直播间名称不能为空", null);
        room.setRoom_name(name);
        return new BaseMain<>(BaseMain.SUCCESS, "", roomId);
    }

    // ---- broadcast (FLLivePushManager) ----

    public Observable<BaseMain<PrepareLive>> prepareLive(final String roomId) {
        return Observable.fromCallable(new Callable<BaseMain<PrepareLive>>() {
            @Override
            public BaseMain<PrepareLive> call() {
                synchronized (LiveApi.this) {
                    if (user == null) return notLogin();
                    if (find(roomId) == null) return notFound();
                    return new BaseMain<>(BaseMain.SUCCESS, "", new PrepareLive(roomId, "1"));
                }
            }
        });
    }

    public Observable<BaseMain<StartLive>> startLive(final String roomId, final String channelId) {
        return Observable.fromCallable(new Callable<BaseMain<StartLive>>() {
            @Override
            public BaseMain<StartLive> call() {
                synchronized (LiveApi.this) {
                    if (user == null) return notLogin();
                    if (find(roomId) == null) return notFound();
                    broadcasting.add(roomId);
                    return new BaseMain<>(BaseMain.SUCCESS, "",
                            new StartLive("rtmp://" + STREAM_HOST + "/push/" + roomId + "_" + channelId));
                }
            }
        });
    }

    public Observable<BaseMain<StartLive>> stopLive(final String roomId, final String channelId) {
        return Observable.fromCallable(new Callable<BaseMain<StartLive>>() {
            @Override
            public BaseMain<StartLive> call() {
                synchronized (LiveApi.this) {
                    if (user == null) return notLogin();
                    broadcasting.remove(roomId);
                    return new BaseMain<>(BaseMain.SUCCESS, "", new StartLive(""));
                }
            }
        });
    }

    public Observable<BaseMain<String>> heartBeat(final String roomId, final String channelId) {
        return Observable.fromCallable(new Callable<BaseMain<String>>() {
            @Override
            public BaseMain<String> call() {
                synchronized (LiveApi.this) {
                    return broadcasting.contains(roomId) ? new BaseMain<>(BaseMain.SUCCESS, "", roomId)
                            : new BaseMain<String>(NOT_FOUND, "直播未开始", null);
                }
            }
        });
    }

    public synchronized boolean isBroadcasting(String roomId) {
        return broadcasting.contains(roomId);
    }

    private Room find(String roomId) {
        for (Room room : rooms) {
            if (room.getRoom_id().equals(roomId)) return room;
        }
        return null;
    }

    private static <T> BaseMain<T> notLogin() {
        return new BaseMain<>(NOT_LOGIN, "请先登录直播服务", null);
    }

    private static <T> BaseMain<T> notFound() {
        return new BaseMain<>(NOT_FOUND, "直播间不存在", null);
    }
}
