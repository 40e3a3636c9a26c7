// Stand-in for Tencent TUIKit's ConversationListLayout (not served by any registry): the list of
// conversations; with no IM service behind it the list stays empty.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationListLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    private OnItemClickListener onItemClickListener;
    private int itemTopTextSize;
    private int itemBottomTextSize;

    public ConversationListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Title text size of the rows, in dp. */
    public void setItemTopTextSize(int size) {
        this.itemTopTextSize = size;
    }

    /** Last-message text size of the rows, in dp. */
    public void setItemBottomTextSize(int size) {
        this.itemBottomTextSize = size;
    }
}
