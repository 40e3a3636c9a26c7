package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Checks a texted verification code against the server (GET api/check-verify) before the page
 * goes on, e.g. to setting a new password.
 */
public class CheckMobileCaptchaDataInvoker extends BaseDataInvoker<BaseMessageReciver> {

    public CheckMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void checkMobileCaptchaData(String mobile, String type, String verify) {
        DataInvokeUtil.checkMobileCaptcha(mobile, type, verify, dataReciver, new BaseMessageReciver());
    }
}
