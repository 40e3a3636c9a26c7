/*
 * Starts a drama detail request: the constructor wraps the caller's callback in a
 * BaseNewsListDataReciver stored in the inherited dataReciver, and each getDramaDetail call sends
 * that receiver to DataInvokeUtil with a new DramaHelper for the reply.
 */
package com.fenralia.app.newsmodule.drama;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Fetches the detail of a drama (api/content/drama-content?drama_id) into a DramaHelper.
 */
public class DramaDetailUtils extends BaseDataInvoker {

    public DramaDetailUtils(DataInvokeCallBack<DramaHelper> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getDramaDetail(String dramaId) {
        DataInvokeUtil.getDramaDetail(dramaId, dataReciver, new DramaHelper());
    }
}
