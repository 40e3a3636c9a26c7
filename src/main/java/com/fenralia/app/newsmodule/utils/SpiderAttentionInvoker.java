/*
 * Sends self-media requests for authorisation and for following or unfollowing an author. Each
 * reply is parsed into a new SpiderFactoryReceiver and handed to the callback through a
 * BaseNewsListDataReciver. spiderAuth takes the app token and user id, while attention and
 * unAttention take an access token instead.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Self-media ("spider") authorisation and follow / unfollow of an author.
 */
public class SpiderAttentionInvoker extends BaseDataInvoker {

    /**
     * The callback type is SpiderFactoryReceiver, matching the receiver that every request here
     * parses into.
     */
    public SpiderAttentionInvoker(DataInvokeCallBack<SpiderFactoryReceiver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * Exchanges the app login (token, user id) for the spider access token.
     */
    public void spiderAuth(String token, String userId) {
        DataInvokeUtil.spiderAuth(token, userId, dataReciver, new SpiderFactoryReceiver());
    }

    public void attention(String accessToken, String hisUserId) {
        DataInvokeUtil.attention(accessToken, hisUserId, dataReciver, new SpiderFactoryReceiver());
    }

    public void unAttention(String accessToken, String hisUserId) {
        DataInvokeUtil.unAttention(accessToken, hisUserId, dataReciver, new SpiderFactoryReceiver());
    }
}
