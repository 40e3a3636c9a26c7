/*
 * Shows an HTML agreement text and records the user's answer. The text can be set before or after
 * onCreate: setContentData stores it, and showContent draws it only once both the view and the
 * text exist, so whichever runs last fills the view. Both buttons act on the owner activity, and
 * without one set they only dismiss.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.UserAgreementUtils;

/**
 * The privacy policy changed since the user agreed: shows the new text (HTML). Agreeing records the agreement
 * time; declining closes the owner screen.
 */
public class UserAgreementDialog extends Dialog {
    private String content;
    /**
     * Null until onCreate, which makes showContent skip any call made earlier.
     */
    private TextView contentView;

    public UserAgreementDialog(Context context) {
        super(context, R.style.red_envelope_theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_agreement_update);
        contentView = findViewById(R.id.tv_agreement_content);
        showContent();
        findViewById(R.id.tv_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Activity owner = getOwnerActivity();
                if (owner != null) {
                    // Agreeing saves the current time in milliseconds through the
                    // UserAgreementUtils instance for the owner's application.
                    UserAgreementUtils.getInstance(owner.getApplication()).saveAgreeTime(System.currentTimeMillis());
                }
            }
        });
        findViewById(R.id.tv_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Activity owner = getOwnerActivity();
                if (owner != null) {
                    // Declining finishes the owner screen; without an owner, the dialog just
                    // closes.
                    owner.finish();
                }
            }
        });
    }

    public void setContentData(String content) {
        this.content = content;
        showContent();
    }

    private void showContent() {
        if (contentView != null && content != null) {
            // The text is parsed as HTML on each show, so tags render as styled text instead of
            // appearing literally.
            contentView.setText(Html.fromHtml(content));
        }
    }
}
