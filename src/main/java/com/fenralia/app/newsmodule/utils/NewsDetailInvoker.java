/*
 * Requests one article's detail and hands the parsed ArticleItemReciver to the callback through a
 * BaseNewsListDataReciver. Both request methods end in the same DataInvokeUtil call, with the
 * article id, the column id and the fixed PAGE and PER_PAGE values.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads one article's detail (api/content/show/{id}) into an ArticleItemReciver.
 */
public class NewsDetailInvoker extends BaseDataInvoker {
    static final int PAGE = 1;
    static final int PER_PAGE = 10;

    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * For a logged-in user; catId is the column the article was opened from.
     */
    public void getArticleByIdWithUid(String id, String catId, String uid) {
        DataInvokeUtil.getArticleByIdWithUid(id, catId, PAGE, PER_PAGE, dataReciver, new ArticleItemReciver());
    }

    /**
     * Takes uid before catId, the reverse of getArticleByIdWithUid, so callers must pass the
     * arguments in this order.
     */
    public void getArticleById(String id, String uid, String catId) {
        DataInvokeUtil.getArticleByIdWithUid(id, catId, PAGE, PER_PAGE, dataReciver, new ArticleItemReciver());
    }
}
