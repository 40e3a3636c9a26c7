/*
 * Requests one page of a column's special-effect articles. Each call parses the reply into a new
 * ArticleListData and hands it to the callback through a BaseNewsListDataReciver.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads the special-effect articles of a column (api/content/list/{id}/special-effect) as an
 * ArticleListData.
 */
public class SpecialEffectDataInvoker extends BaseDataInvoker {

    public SpecialEffectDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getSpecialEffect(int page, int perPage, String catalogId) {
        // Parameters pass straight through and no paging state is kept, so callers track the page
        // themselves.
        DataInvokeUtil.getSpecialEffect(page, perPage, catalogId, dataReciver, new ArticleListData());
    }
}
