/*
 * Sends the user's picture-captcha answer for checking, along with device information from
 * DeviceInfo. The parsed BaseMessageReciver reply goes to the callback given at construction,
 * through the BaseDataReciverHandler that init creates before checkAuthentication can be called.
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

class AuthenticationCheckDataInvoker(
    callBack: DataInvokeCallBack<BaseMessageReciver>
) : BaseDataInvoker<BaseMessageReciver>() {

    init {
        dataReciver = BaseDataReciverHandler(callBack)
    }

    fun checkAuthentication(verify: String, context: Context) {
        val deviceInfo = DeviceInfo.getDeviceInfo(context)
        // verify is passed as given, and the new BaseMessageReciver instance acts as the parser
        // for the reply.
        DataInvokeUtil.checkPictureCaptcha(
            verify,
            deviceInfo.deviceInfo4Server,
            dataReciver as LoadNetworkBack<BaseMessageReciver>?,
            BaseMessageReciver() as IJsonParsable
        )
    }
}
