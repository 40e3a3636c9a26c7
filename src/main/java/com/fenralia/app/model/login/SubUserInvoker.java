package com.fenralia.app.model.login;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.SubUserReceiver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Asks the self-media (spider) server for the page of accounts a new user can subscribe to.
 */
public class SubUserInvoker extends BaseDataInvoker<SubUserReceiver> {

    public SubUserInvoker(DataInvokeCallBack<SubUserReceiver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void getSubFindPage(String uid, String token, int pageNumber, String spiderAuthorization) {
        DataInvokeUtil.getSubFindPage(uid, token, pageNumber, spiderAuthorization, dataReciver, new SubUserReceiver());
    }
}
