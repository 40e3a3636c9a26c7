package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads a link column (api/content/list/{catid}); the page reads the link ("url", "tag") and its
 * switches from the reply's "data" object.
 */
public class NewsUrlFragmentDataInvoker extends BaseDataInvoker {

    public NewsUrlFragmentDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getArticleById(String catId, int page, int perPage) {
        DataInvokeUtil.getArticleListById(catId, page, perPage, null, dataReciver, new BaseMessageReciver());
    }
}
