/*
 * Adds one message text to the base confirm/cancel dialog; the base constructor has already
 * inflated this content layout, so the message view can be looked up as soon as super returns.
 */
package com.fenralia.live.component.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.fenralia.live.component.R;

public class MsgDialog extends BaseDialog {

    TextView fenraliaDialogMsgTxt;

    public MsgDialog(Context context) {
        super(context);
        fenraliaDialogMsgTxt=findViewById(R.id.fenraliaDialogMsgTxt);
    }

    public void setTitle(String title){
        fenraliaDialogMsgTxt.setText(title);
    }

    public void setTitle(int title){
        fenraliaDialogMsgTxt.setText(title);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.mediacloudlive_msgdialog;
    }
}
