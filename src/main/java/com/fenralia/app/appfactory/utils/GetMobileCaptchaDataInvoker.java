package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Asks the server to text a verification code to a mobile number (GET api/mobile-verify). The type
 * says what the code is for: DataInvokeUtil.MobileCaptchaType_* ("1" register, "2" forgotten
 * password, "3" change number, "5" SMS login, "6" bind number, "9" close account).
 */
public class GetMobileCaptchaDataInvoker extends BaseDataInvoker<BaseMessageReciver> {

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void getMobileCaptcha(String mobile, String type) {
        DataInvokeUtil.getMobileCaptcha(mobile, type, dataReciver, new BaseMessageReciver());
    }
}
