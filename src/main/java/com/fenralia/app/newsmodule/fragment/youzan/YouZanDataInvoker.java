package com.fenralia.app.newsmodule.fragment.youzan;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.YouZanMsgReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Gets the Youzan shop sign-in (token and cookie) of a user from api/member/youzan; the answer goes
 * to the callback as a YouZanMsgReciver.
 */
public class YouZanDataInvoker extends BaseDataInvoker<YouZanMsgReciver> {

    public YouZanDataInvoker(DataInvokeCallBack<YouZanMsgReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<YouZanMsgReciver>(callBack);
    }

    public void getYouZanToken(String userId) {
        DataInvokeUtil.getYouZanToken(userId, dataReciver, new YouZanMsgReciver());
    }
}
