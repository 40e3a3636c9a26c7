package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Submits the invitation code a user was given (POST api/member/invitation-code); the reply goes
 * to the page's callback as a BaseMessageReciver.
 */
public class InvitationCodeDataInvoker extends BaseDataInvoker<BaseMessageReciver> {

    public InvitationCodeDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void invitationCode(String token, String userId, String code) {
        DataInvokeUtil.invitationCode(token, userId, code, dataReciver, new BaseMessageReciver());
    }
}
