package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Counts a read of an article (POST api/content/read); the reply is a ReadDataReciver.
 */
public class ReadStatusInvoker extends BaseDataInvoker {

    public ReadStatusInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void readStatistics(String articleId, int reads) {
        DataInvokeUtil.readStatistics(articleId, reads, dataReciver, new ReadDataReciver());
    }

    /**
     * With the content type (e.g. 5 video, 0 short video) of the read.
     */
    public void readStatistics(String articleId, int reads, int type) {
        DataInvokeUtil.readStatisticsCMS(articleId, reads, type, dataReciver, new ReadDataReciver());
    }
}
