package com.fenralia.app.model.news;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" object of the subscription page reply (read with fastjson), handed to the
 * subscription panel.
 */
public class SubPanelData implements Serializable {
    /** the accounts of the page (community users of the self-media server) */
    public List<SubUser> list;

    /** One account the new user can subscribe to. */
    public static class SubUser implements Serializable {
        public String userId;
        public String userNickName;
        public String userImage;
    }
}
