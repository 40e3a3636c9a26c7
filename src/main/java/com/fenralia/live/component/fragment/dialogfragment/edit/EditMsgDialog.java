/*
 * Text-input dialog for sending a chat message. The send button checks login first. A logged-out
 * user gets a toast, and the action formed from the package name plus ".login" is started when the
 * check finds a handler. For a logged-in user with non-empty text and a callback set through
 * setSendCall, the keyboard is hidden, the dialog dismissed, and a text message built from the
 * input and the current user is handed to the callback. Tapping the root view hides the keyboard
 * and closes the dialog.
 */
package com.fenralia.live.component.fragment.dialogfragment.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.fragment.dialogfragment.BaseDialogFragment;
import com.fenralia.live.component.interfaces.ILiveMsgSendCall;
import com.fenralia.live.component.utils.IntentUtils;
import com.fenralia.live.component.utils.ViewUtils;

public class EditMsgDialog extends BaseDialogFragment implements View.OnClickListener {
    EditText fenraliaLiveMsgInput;
    Button fenraliaLiveSendMsgBtn;
    ILiveMsgSendCall sendCall;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fenraliaLiveMsgInput = view.findViewById(R.id.fenraliaLiveMsgInput);
        fenraliaLiveSendMsgBtn = view.findViewById(R.id.fenraliaLiveSendMsgBtn);
        fenraliaLiveSendMsgBtn.setOnClickListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBroad(fenraliaLiveMsgInput);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (!UserInfo.getUserInfo(v.getContext()).isLogin()) {
            ViewUtils.showToast(v.getContext(), R.string.mediacloudlive_nologintips);
            Intent intent = new Intent();
            intent.setAction(v.getContext().getPackageName() + ".login");
            // The login screen is launched only when this check returns true; otherwise the user
            // sees only the toast.
            if (IntentUtils.queryIntentActivities(v.getContext(), intent)) {
                startActivity(intent);
            }
            return;
        }
        // Empty text or a missing callback makes the click do nothing, and the dialog stays open.
        if (!TextUtils.isEmpty(fenraliaLiveMsgInput.getText().toString()) && sendCall != null) {
            hideKeyBroad(fenraliaLiveMsgInput);
            dismiss();
            FenraliaIMMsgEntity msg = FenraliaIMMsgEntity.buildTxtMsg(fenraliaLiveMsgInput.getText(), UserInfo.getUserInfo(v.getContext()));
            sendCall.sendMsg(msg);

        }
    }

    public ILiveMsgSendCall getSendCall() {
        return sendCall;
    }

    /**
     * Must be set before the user presses send; without it, send clicks are dropped.
     */
    public void setSendCall(ILiveMsgSendCall sendCall) {
        this.sendCall = sendCall;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mediacloudlive_sendmsgtxt;
    }
}
