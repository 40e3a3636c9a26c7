/*
 * Sends the forgotten-password reset. The constructor wraps the page's callback in a
 * BaseDataReciverHandler kept in the inherited dataReciver. Findpsw then passes the phone, both
 * password entries, the texted code and the device's server description to DataInvokeUtil.findpsw,
 * together with that handler and a fresh BaseMessageReciver for the reply.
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
 * Sets a new password for a forgotten one with the mobile number and the texted code
 * (POST api/password).
 */
public class FindpswDate extends BaseDataInvoker<BaseMessageReciver> {

    public FindpswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void Findpsw(String phone, String password, String passwordAgain, String verify, Context context) {
        // The Context is used only here, to build the device description that goes with the
        // request.
        DataInvokeUtil.findpsw(phone, password, passwordAgain, verify,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new BaseMessageReciver());
    }
}
