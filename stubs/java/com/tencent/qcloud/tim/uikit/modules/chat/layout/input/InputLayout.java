// Stand-in for Tencent TUIKit's InputLayout (not served by any registry). Plain stand-in: the input row
// has the views the app looks up by id (voice_input_switch, chat_message_input, face_btn, send_btn,
// resolved by name in the app's resources); nothing is sent.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;

public class InputLayout extends LinearLayout {

    private InputMoreFragment mInputMoreFragment;
    private boolean sendFileDisabled;
    private boolean moreInputDisabled;

    public InputLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        add(new ImageView(context), "voice_input_switch", 0);
        add(new EditText(context), "chat_message_input", 1);
        add(new ImageView(context), "face_btn", 0);
        add(new Button(context), "send_btn", 0);
    }

    private void add(View view, String idName, float weight) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id != 0) view.setId(id);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
    }

    public void disableSendFileAction(boolean disable) {
        this.sendFileDisabled = disable;
    }

    public void disableMoreInput(boolean disable) {
        this.moreInputDisabled = disable;
    }

    /** Opens the photo picker of the "more" panel; the stand-in has none. */
    private void startSendPhoto() {
    }
}
