/*
 * Broadcasts the login state and, by default, posts a LoginEvent on the EventBus. The shorter
 * overloads read the stored user when none is passed and send the event, then delegate to the
 * three-argument form.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class LoginStateReresh {

    public static void refresh(Context context){
        refresh(UserInfo.getUserInfo(context),context);
    }

    public static void refresh(UserInfo user,Context context){
        refresh(user,context,true);
    }

    public static void refresh(UserInfo user,Context context,boolean sendEvent){
        // For a logged-out user no broadcast or SDK sign-in happens, but the event is still posted
        // when sendEvent is true.
        if(user.isLogin()) {
            LoginBroadcast.sendLoginStatusBorad(user, context);

            // Only this tenant also signs the user into the live SDK.
            if (JiNanTenant.isJiNanQunCheng(context)) {
                JiNanLiveSDKRefelect.signIn(user);
            }
        }
        if(sendEvent) EventBus.getDefault().post(new LoginEvent());
    }
}
