/*
 * Loads one page of an album column through DataInvokeUtil and hands the reply, parsed as
 * AlbumListData, to the callback that the constructor wraps in a BaseNewsListDataReciver.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.AlbumListData;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads a page of an album column (api/content/list/{catalogId}) as an AlbumListData.
 */
public class AlbumListDataInvoker extends BaseDataInvoker {

    public AlbumListDataInvoker(DataInvokeCallBack<AlbumListData> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * Passes null as the fourth request argument; page and perPage are sent unchanged.
     */
    public void getArticleListById(String catalogId, int page, int perPage) {
        DataInvokeUtil.getArticleListById(catalogId, page, perPage, null, dataReciver, new AlbumListData());
    }
}
