package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Asks the server to award the credits of an action (POST api/integral/add-integral); the reply's
 * fields (action, is_added, integral, day_integral) are read by the caller from orginData.
 */
public class AddIntegralInvoker extends BaseDataInvoker {

    public AddIntegralInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * @param action the action code (2 read, 3 comment, ...)
     * @param types  the credit type; "1" marks study content
     */
    public void addintegral(int action, String token, String userId, String types) {
        DataInvokeUtil.addintegral(action, token, userId, types, dataReciver, new BaseMessageReciver());
    }
}
