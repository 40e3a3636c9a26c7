/*
 * Starts an episode video request: the constructor wraps the caller's callback in a
 * BaseNewsListDataReciver kept in the inherited dataReciver, which getDramaVideoInfo passes to
 * DataInvokeUtil.
 */
package com.fenralia.app.newsmodule.drama;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Fetches the video of one drama episode (api/content/drama-info?article_id&catalog_id) into a
 * DramaVideoHelper.
 */
public class DramaItemVideoUtils extends BaseDataInvoker {

    public DramaItemVideoUtils(DataInvokeCallBack<DramaVideoHelper> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getDramaVideoInfo(String articleId, String catalogId) {
        // Each call passes a new DramaVideoHelper, so replies never share parsed fields.
        DataInvokeUtil.getDramaVideoInfo(articleId, catalogId, dataReciver, new DramaVideoHelper());
    }
}
