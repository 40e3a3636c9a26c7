package com.fenralia.app.user.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenralia.app.user.model.IUserInfo;
import com.fenralia.app.user.model.UserInfo;

/**
 * Login state broadcast: "SignIn" carries the signed-in user, "SignOut" tells that nobody is
 * signed in. A registered receiver hands either to its userInfoChanged.
 */
public class LoginBroadcast extends BroadcastReceiver {
    public static final String ACTION_SIGN_IN = "SignIn";
    public static final String ACTION_SIGN_OUT = "SignOut";
    public static final String EXTRA_USER = "userInfo";
    public static final String EXTRA_FROM_NAV = "isFromNav";

    public UserInfoChanged userInfoChanged;

    public static void sendLoginStatusBorad(UserInfo userInfo, Context context) {
        sendLoginStatusBorad(userInfo, context, true);
    }

    /**
     * Sends "SignIn" with the user when it is logged in, otherwise "SignOut". isFromNav tells the
     * receivers whether the change came from navigation.
     */
    public static void sendLoginStatusBorad(UserInfo userInfo, Context context, boolean isFromNav) {
        Intent intent = new Intent();
        if (userInfo != null && userInfo.isLogin()) {
            intent.setAction(ACTION_SIGN_IN);
            intent.putExtra(EXTRA_USER, userInfo);
        } else {
            intent.setAction(ACTION_SIGN_OUT);
        }
        intent.putExtra(EXTRA_FROM_NAV, isFromNav);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UserInfoChanged changed = userInfoChanged;
        if (changed == null || intent == null) {
            return;
        }
        if (ACTION_SIGN_IN.equals(intent.getAction())) {
            IUserInfo user = (IUserInfo) intent.getSerializableExtra(EXTRA_USER);
            if (user == null) {
                user = UserInfo.getUserInfo(context);
            }
            changed.userSignIn(user);
        } else if (ACTION_SIGN_OUT.equals(intent.getAction())) {
            changed.userSignOut(intent);
        }
    }

    public interface UserInfoChanged {
        void userSignIn(IUserInfo userInfo);

        void userSignOut(Intent intent);
    }
}
