/*
 * Shows a cancelable list dialog of report reasons and reports the author with the reason the user
 * taps. The host must call setJuBaoController and setAuthorId before the dialog is created. Both
 * are plain fields rather than arguments, so a recreated fragment has no controller and dismisses
 * itself. onCreateDialog starts the reason request and fills the list when it answers. A tap hands
 * the reason to the controller's report and closes the dialog, and the result toast is shown
 * through the application context.
 */
package com.lanmelor.details;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.controler.LanmeLorJuBaoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Report dialog of the self-media author page: lists the reasons loaded by the
 * LanmeLorJuBaoController; choosing one reports the author.
 */
public class ReportDialogFragment extends DialogFragment {
    private static final String COLOR = "color";
    private LanmeLorJuBaoController juBaoController;
    private String authorId;
    private final List<String> reasons = new ArrayList<>();

    public static ReportDialogFragment newInstance(int mainColor) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COLOR, mainColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setJuBaoController(LanmeLorJuBaoController juBaoController) {
        this.juBaoController = juBaoController;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty items array still makes AlertDialog build its ListView, so getListView has a
        // list to fill when the reasons arrive.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("举报")
                .setItems(new String[0], null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (juBaoController == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        juBaoController.getReasons(new LanmeLorJuBaoController.ReasonsCallback() {
            @Override
            public void onReasons(List<String> list) {
                // The reply can arrive after the fragment has been detached. getContext is then
                // null and the update is skipped, since requireContext below would throw.
                if (getContext() == null) return;
                reasons.clear();
                // The adapter and the click handler both read this one list, so a clicked position
                // indexes exactly the reasons on screen.
                reasons.addAll(list);
                dialog.getListView().setAdapter(new android.widget.ArrayAdapter<>(requireContext(),
                        android.R.layout.simple_list_item_1, reasons));
                dialog.getListView().setOnItemClickListener((parent, view, position, id) -> report(reasons.get(position)));
            }

            @Override
            public void onError() {
                // A failure to load reasons shows the same toast as a failed report, and the empty
                // dialog stays open.
                if (getContext() != null) ToastUtil.show(getContext(), "举报失败");
            }
        });
        return dialog;
    }

    private void report(String reason) {
        // The application context outlives this dialog, so the result toast can still show after
        // dismissAllowingStateLoss has removed the fragment.
        final android.content.Context app = requireContext().getApplicationContext();
        juBaoController.report(reason, authorId, UserInfo.getUserInfo(app).getUserid(),
                success -> ToastUtil.show(app, success ? "举报成功" : "举报失败"));
        // Dismissal does not wait for the reply; the request keeps running in the controller's
        // disposables.
        dismissAllowingStateLoss();
    }
}
