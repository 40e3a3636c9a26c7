/*
 * Posts a member's party record and hands the parsed BaseMessageReciver to the callback through a
 * BaseNewsListDataReciver. All nine values go to DataInvokeUtil.addPartyInfoPost unchanged, in the
 * order given.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Submits a member's party information (POST api/member/party).
 */
public class PartyInfoInvoker extends BaseDataInvoker {

    public PartyInfoInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * @param platform the platform (organisation) name the record belongs to
     */
    public void addPartyInfo(String userId, String token, String realName, String mobile, String idNumber,
                             String department, String joinTime, String partyNumber, String platform) {
        // A fresh receiver is made for each request, so one reply never reuses the parsed state of
        // another.
        DataInvokeUtil.addPartyInfoPost(userId, token, realName, mobile, idNumber, department, joinTime, partyNumber,
                platform, dataReciver, new BaseMessageReciver());
    }
}
