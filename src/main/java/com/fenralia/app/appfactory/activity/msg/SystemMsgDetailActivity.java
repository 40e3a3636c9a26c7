/*
 * Shows the title, timestamp and content of one message on a detail screen. It reads a
 * UserMessageItem that the caller passed as a Serializable extra under "data".
 */
package com.fenralia.app.appfactory.activity.msg;

import android.os.Bundle;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.UserMessageItem;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;

public class SystemMsgDetailActivity extends BaseBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.msgdetail);
        TextView msgTitle= (TextView) Utility.findViewById(mRootView,R.id.msgTitile);
        TextView msgTime= (TextView) Utility.findViewById(mRootView,R.id.msgTime);
        TextView msgContent= (TextView) Utility.findViewById(mRootView,R.id.msgContent);
        // Callers must put a UserMessageItem under the "data" extra, because the result is cast to
        // that type and then read directly for all three labels.
        UserMessageItem userMessageItem = (UserMessageItem) getIntent().getSerializableExtra("data");
        msgTitle.setText(userMessageItem.getTitle());
        msgTime.setText(userMessageItem.getTimestamp());
        msgContent.setText(userMessageItem.getContent());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_system_msgdetail;
    }
}
