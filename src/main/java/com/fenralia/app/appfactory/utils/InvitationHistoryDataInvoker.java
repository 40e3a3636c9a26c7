package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads one page of the users this user has invited (GET api/member/invite-log); the page reads
 * "data.total_invitation", "data.meta" and "data.paging" from the reply.
 */
public class InvitationHistoryDataInvoker extends BaseDataInvoker<BaseMessageReciver> {
    public static final int PER_PAGE = 20;

    public InvitationHistoryDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    public void getInviteLog(String token, String userId, int page) {
        DataInvokeUtil.getInviteLog(token, userId, page, PER_PAGE, dataReciver, new BaseMessageReciver());
    }
}
