/*
 * Fetches a CMS access token through one shared SpiderAttentionInvoker and passes the reply to the
 * Call given most recently. getInstance creates the single instance on first use. getAccessToken
 * stores the Call and then starts spiderAuth. On success the callback publishes the token to
 * CptSubscribeSwitchStyle before forwarding it.
 */
package com.lanmelor.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.adaptor.component.CptSubscribeSwitchStyle;
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver;

public class AccessTokenUtil {
    private SpiderAttentionInvoker tokenInvoker;

    private AccessTokenUtil() {
        tokenInvoker = new SpiderAttentionInvoker(new AccessTokenCallBack());
    }

    private static AccessTokenUtil util;

    public static AccessTokenUtil getInstance() {
        if (util == null)
            util = new AccessTokenUtil();

        return util;
    }

    private Call call;

    public void getAccessToken(String token, String userid, Call call) {
        // The Call must be stored before spiderAuth so the callback can find it. A later request
        // replaces it, so every pending reply goes to the newest Call.
        this.call = call;
        tokenInvoker.spiderAuth(token, userid);
    }

    public interface Call {
        void success(SpiderFactoryReceiver receiver);

        void fault(Object obj);
    }

    class AccessTokenCallBack implements DataInvokeCallBack<SpiderFactoryReceiver> {
        @Override
        public void success(SpiderFactoryReceiver data) {
            if (call != null) {
                CptSubscribeSwitchStyle.setAccess_token(data.access_token);
                call.success(data);
            }
        }

        @Override
        public void fault(Object data) {
            if (call != null) {
                call.fault(data);
            }
        }
    }
}
