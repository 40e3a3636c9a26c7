package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Saves the interest tags a user picked (POST api/member/tag, preference = the tag ids joined by commas).
 */
public class InterestInvoker extends BaseDataInvoker {

    public InterestInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void addInsterestTag(String userId, String preference) {
        DataInvokeUtil.addInterestTag(userId, preference, dataReciver, new BaseMessageReciver());
    }
}
