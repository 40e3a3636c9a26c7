package com.fenralia.app.nav2;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Hot search words and articles of the toolbar search box (api/content/search-hot); the reply
 * reaches the callback as the plain JSON message (data.hotWord / data.hotArticle ...).
 */
public class SearchDataInvoker extends BaseDataInvoker<BaseMessageReciver> {
    public static final int HOT_WORDS = 1;
    public static final int HOT_NEWS = 2;

    public SearchDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /**
     * @param type {@link #HOT_WORDS} or {@link #HOT_NEWS}; any other value asks for both
     */
    public void getSearchHot(int type) {
        String hotType = "";
        if (type == HOT_WORDS) {
            hotType = "1";
        } else if (type == HOT_NEWS) {
            hotType = "2";
        }
        DataInvokeUtil.hotSearch(hotType, dataReciver, new BaseMessageReciver());
    }
}
