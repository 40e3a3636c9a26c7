package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.JingHuaMsgReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * List requests of an "essence" column: the same column list request as NewsListDataInvoker, but
 * the reply (one block per sub-column) is read into a JingHuaMsgReciver.
 */
public class JingHuaListDataInvoker extends NewsListDataInvoker {

    public JingHuaListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> reciver) {
        super(reciver);
    }

    @Override
    public void getArticleListById(String id, int page, int pagesize) {
        DataInvokeUtil.getArticleListById(id, page, pagesize, null, dataReciver, new JingHuaMsgReciver());
    }
}
