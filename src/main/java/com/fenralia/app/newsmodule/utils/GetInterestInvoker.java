package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.FollowDataReceiver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Reads one page of the interest tags a user can follow (GET api/member/tag) into a FollowDataReceiver.
 */
public class GetInterestInvoker extends BaseDataInvoker {

    public GetInterestInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getInterestTagList(int page, int perPage) {
        DataInvokeUtil.getInterestTagList(page, perPage, dataReciver, new FollowDataReceiver());
    }
}
