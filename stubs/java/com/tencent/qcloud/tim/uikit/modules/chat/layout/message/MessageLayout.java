// Stand-in for Tencent TUIKit's MessageLayout (not served by any registry): the message list of a chat;
// the stand-in keeps the avatar look settings and shows no messages.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.widget.ListView;

public class MessageLayout extends ListView {
    private int avatarRadius;
    private int[] avatarSize;

    public MessageLayout(Context context) {
        super(context);
    }

    public void setAvatarRadius(int radius) {
        this.avatarRadius = radius;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarSize(int[] size) {
        this.avatarSize = size;
    }

    public int[] getAvatarSize() {
        return avatarSize;
    }
}
