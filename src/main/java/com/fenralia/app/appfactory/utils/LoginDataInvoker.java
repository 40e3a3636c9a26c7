package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/**
 * Signs in with a mobile number and a texted code (POST api/smg-login); the login page's callback
 * reads the user from the reply.
 */
public class LoginDataInvoker extends BaseDataInvoker<BaseMessageReciver> {

    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void loginBySmsVerificationCode(Context context, String mobile, String platform, String verifyCode) {
        DataInvokeUtil.loginBySmsVerificationCode(DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                mobile, platform, verifyCode, dataReciver, new BaseMessageReciver());
    }
}
