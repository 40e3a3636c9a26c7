/*
 * Requests live video program lists through DataInvokeUtil and feeds each response into a receiver
 * built from the constructor's callback, so every query method reports to that same callback.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

public class VideoLiveProgramListInvoker extends BaseDataInvoker {


    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        // dataReciver is inherited from BaseDataInvoker and is shared by all query methods.
        this.dataReciver = new BaseNewsListDataReciver<>(callBack);
    }


    public void getLiveVideoProgramList(String id) {
        // For the single-argument form, a null date is passed on.
        getLiveVideoProgramList(id, null);
    }

    public void getLiveVideoProgramList(String id, String date) {
        DataInvokeUtil.getLiveVideoProgramList(id, date, dataReciver, new LiveProgramListReciver());
    }

    /**
     * back and after are passed unchanged to DataInvokeUtil together with the same receiver.
     */
    public void getLiveVideoProgramListByDays(String id, int back, int after) {
        DataInvokeUtil.getLiveVideoProgramListByDays(id, back, after, dataReciver, new LiveProgramListReciver());
    }

    class BaseNewsListDataReciver<T extends BaseMessageReciver> extends BaseDataReciverHandler<T> {

        public BaseNewsListDataReciver(DataInvokeCallBack<T> callBack) {
            super(callBack);
        }
    }
}
