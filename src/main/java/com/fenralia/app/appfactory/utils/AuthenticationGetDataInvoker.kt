/*
 * Requests a new picture captcha for this device. getAuthentication reads device information
 * through DeviceInfo and asks DataInvokeUtil to fetch the captcha. The BaseDataReciverHandler
 * built in init delivers the parsed BaseMessageReciver reply to the constructor's callback.
 */
package com.fenralia.app.appfactory.utils

import android.content.Context

import com.fenralia.app.assembly.interfaces.IJsonParsable
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.BaseDataReciverHandler
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.BaseDataInvoker
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.DeviceInfo

class AuthenticationGetDataInvoker(
    callBack: DataInvokeCallBack<BaseMessageReciver>
) : BaseDataInvoker<BaseMessageReciver>() {

    init {
        dataReciver = BaseDataReciverHandler(callBack)
    }

    fun getAuthentication(context: Context) {
        // Device information is looked up again on each call rather than kept in the invoker.
        val deviceInfo = DeviceInfo.getDeviceInfo(context)
        DataInvokeUtil.getPictureCaptcha(
            deviceInfo.deviceInfo4Server,
            dataReciver as LoadNetworkBack<BaseMessageReciver>?,
            BaseMessageReciver() as IJsonParsable
        )
    }
}
