/*
 * Bottom sheet offering help with signing in: one row opens password recovery, one opens a manual
 * complaint screen, and one just closes the sheet. onCreate inflates the layout and registers the
 * dialog itself as the click listener for all three rows. onClick starts the chosen activity
 * through the stored context and then dismisses the sheet.
 */
package com.fenralia.app.appfactory.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.ComplainActivity;
import com.fenralia.app.appfactory.activity.sign.FindPasswordActivity;

public class EncounterProblemsBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Stored by each constructor because onClick starts activities from it.
     */
    private Context mContext;

    private TextView tvForgetPassword;
    private TextView tvManualAppeal;
    private TextView tvClose;

    public EncounterProblemsBottomSheetDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public EncounterProblemsBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected EncounterProblemsBottomSheetDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_dialog_encounter_problems);
        initView();
    }

    /**
     * Must run after setContentView, since findViewById only finds the rows once the layout is
     * inflated.
     */
    private void initView() {

        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(this);
        tvManualAppeal = findViewById(R.id.tv_manual_appeal);
        tvManualAppeal.setOnClickListener(this);
        tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any of the three rows reaches dismiss; the close row matches neither branch, so it only
        // dismisses.
        int id = v.getId();
        if (id == R.id.tv_forget_password) {
            Intent forgetPasswordIntent = new Intent(mContext, FindPasswordActivity.class);
            mContext.startActivity(forgetPasswordIntent);
        } else if (id == R.id.tv_manual_appeal) {
            Intent complainIntent = new Intent(mContext, ComplainActivity.class);
            mContext.startActivity(complainIntent);
        }

        dismiss();
    }

}
