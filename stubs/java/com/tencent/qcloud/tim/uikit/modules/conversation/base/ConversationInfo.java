// Stand-in for Tencent TUIKit's ConversationInfo (not served by any registry): one row of the
// conversation list (peer id, title, conversation type as TUIKit's int constants).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    public static final int TYPE_COMMON = 1;

    private String id;
    private String title;
    private int type = TYPE_COMMON;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
