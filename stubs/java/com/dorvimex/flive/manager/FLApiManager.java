// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): the
// live-room account and room calls. Answers come on the main thread: success -> onSuccess, a business code -> tips;
// onCompleted follows both. The service behind it is the in-memory LiveApi stand-in.
package com.dorvimex.flive.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvimex.flive.api.LiveApi;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.model.ResponseList;
import com.dorvimex.flive.model.Room;
import com.dorvimex.flive.model.RoomDetail;
import com.dorvimex.flive.model.RoomId;
import com.dorvimex.flive.model.UserLogin;

import java.util.List;

public class FLApiManager {
    /** The room fields updateLiveRoom can change. */
    public enum FLEditLiveRoom {LIVE_ROOM_NAME}

    private static FLApiManager instance;
    private final LiveApi api;
    private final Handler main = new Handler(Looper.getMainLooper());

    private FLApiManager(Context context) {
        api = LiveApi.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized FLApiManager getInstance(Context context) {
        if (instance == null) instance = new FLApiManager(context);
        return instance;
    }

    /** Signs in to the live service with an account of another app (type, nickname, app name, mobile). */
    public void loginOtherItem(String type, String nickname, String app, String mobile, BaseCallBack<BaseMain<UserLogin>> callBack) {
        deliver(api.login(type, nickname, app, mobile), callBack);
    }

    public void createLiveRoom(String roomName, BaseCallBack<BaseMain<RoomId>> callBack) {
        deliver(api.createRoom(roomName), callBack);
    }

    public void myLiveRoomList(int page, int size, String search, BaseCallBack<BaseMain<ResponseList<List<Room>>>> callBack) {
        deliver(api.listRooms(page, size, search), callBack);
    }

    public void deleteRoom(String roomId, BaseCallBack<BaseMain<RoomId>> callBack) {
        deliver(api.deleteRoom(roomId), callBack);
    }

    public void liveRoomDetail(String roomId, BaseCallBack<BaseMain<RoomDetail>> callBack) {
        deliver(api.detail(roomId), callBack);
    }

    public void updateLiveRoom(FLEditLiveRoom field, String roomId, String value, BaseCallBack<BaseMain<String>> callBack) {
        deliver(api.renameRoom(roomId, value), callBack);
    }

    private <T> void deliver(final BaseMain<T> result, final BaseCallBack<BaseMain<T>> callBack) {
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result.getCode() == BaseMain.SUCCESS) {
                    callBack.onSuccess(result);
                } else {
                    callBack.tips(result.getCode(), result.getMessage());
                }
                callBack.onCompleted();
            }
        });
    }
}
