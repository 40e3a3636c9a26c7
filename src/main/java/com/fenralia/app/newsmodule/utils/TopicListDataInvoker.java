package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads a topic (special) page by its catalog id, or a topic article by its id, into a
 * TopicDetailDataReciver.
 */
public class TopicListDataInvoker extends NewsListDataInvoker {

    public TopicListDataInvoker(DataInvokeCallBack<TopicDetailDataReciver> callBack) {
        super(callBack);
    }

    public void getTopicDetailById(String topicId, int page, int perPage) {
        DataInvokeUtil.getTopicDetailById(topicId, page, perPage, dataReciver, new TopicDetailDataReciver());
    }

    /**
     * @param catId the column the article was opened from.
     */
    public void getArticleById(String id, String uid, String catId, int page, int perPage) {
        DataInvokeUtil.getArticleByIdWithUid(id, catId, page, perPage, dataReciver, new TopicDetailDataReciver());
    }
}
