/*
 * Sends the signed-in user's password change. The constructor wraps the page's callback in a
 * BaseDataReciverHandler kept in dataReciver. restpsw hands every argument, in its own order, to
 * DataInvokeUtil.restpsw, together with the device's server description, that handler and a new
 * BaseMessageReciver.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/**
 * Changes the password of the signed-in user: old password, new password twice
 * (POST api/password with _method = method, "put").
 */
public class RestPswDate extends BaseDataInvoker<BaseMessageReciver> {

    public RestPswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void restpsw(String userId, String method, String oldPassword, String token, String newPassword,
                        String newPasswordAgain, Context context) {
        // method is passed through unchanged, so the caller decides the override value; context
        // serves only to describe the device.
        DataInvokeUtil.restpsw(userId, method, oldPassword, token, newPassword, newPasswordAgain,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new BaseMessageReciver());
    }
}
