/*
 * Shows how many red envelopes the user has, in a themed dialog. setRedEnvelopeListData must be
 * called before the dialog is first shown: onCreate reads the data once to fill the count, and
 * later calls change the field but not the text. Open dismisses the dialog and starts
 * MyRedEnvelopeActivity; close only dismisses.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.redenvelope.MyRedEnvelopeActivity;
import com.fenralia.app.appfactory.model.RedEnvelopeListData;

/**
 * Red envelopes wait for the user: shows how many, "open" goes to the user's red envelopes, the close button
 * dismisses.
 */
public class RedEnvelopeDialog extends Dialog {
    private RedEnvelopeListData redEnvelopeListData;

    public RedEnvelopeDialog(Context context) {
        super(context, R.style.red_envelope_theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_envelope_popup);
        // Missing list data or a null meta counts as 0, so the text still appears. For example,
        // three envelopes in meta give 3, formatted through R.string.red_envelope_count.
        int count = redEnvelopeListData == null || redEnvelopeListData.getMeta() == null ? 0 : redEnvelopeListData.getMeta().size();
        ((TextView) findViewById(R.id.tv_red_envelope_count)).setText(getContext().getString(R.string.red_envelope_count, count));
        findViewById(R.id.tv_red_envelope_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, and the page is then started from the dialog's own
                // context.
                dismiss();
                getContext().startActivity(new Intent(getContext(), MyRedEnvelopeActivity.class));
            }
        });
        findViewById(R.id.iv_red_envelope_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only stores the data; the shown count changes only if this runs before onCreate.
     */
    public void setRedEnvelopeListData(RedEnvelopeListData redEnvelopeListData) {
        this.redEnvelopeListData = redEnvelopeListData;
    }
}
