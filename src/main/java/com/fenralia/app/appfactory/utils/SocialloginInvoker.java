package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Requests of the social (outward) account sign-in: register or sign in an outward account
 * (api/outward-login-bind), bind a mobile number to it (api/outward-bind-mobile), and set the
 * nickname and password afterwards (api/member/user-info). Every reply goes to the one callback.
 */
public class SocialloginInvoker extends BaseDataInvoker<BaseMessageReciver> {

    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void signUpBind(String avatar, String platform, String openid, String nickname, String unionid) {
        DataInvokeUtil.outwardLoginBind(avatar, platform, openid, nickname, unionid, dataReciver, new BaseMessageReciver());
    }

    public void outwardBindMobile(String mobile, String openid, String platform, String verifyCode, String invitationCode) {
        DataInvokeUtil.outwardBindMobile(mobile, openid, platform, verifyCode, invitationCode, dataReciver, new BaseMessageReciver());
    }

    public void changeUserInfo(String nickname, String password, String token, String userId) {
        DataInvokeUtil.userInfo(nickname, password, token, userId, dataReciver, new BaseMessageReciver());
    }
}
