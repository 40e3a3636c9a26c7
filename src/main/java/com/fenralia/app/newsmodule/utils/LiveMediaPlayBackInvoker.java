package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Asks for the replay (look-back) url of a live stream between two times (api/content/look-back);
 * the reply's data.url is the replay address.
 */
public class LiveMediaPlayBackInvoker extends BaseDataInvoker {

    public LiveMediaPlayBackInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getLiveUrlPlayBackUrl(String liveUrl, String cdnCode, long startTime, long endTime) {
        DataInvokeUtil.getLiveUrlPlayBackUrl(liveUrl, cdnCode, startTime, endTime, dataReciver, new BaseMessageReciver());
    }
}
