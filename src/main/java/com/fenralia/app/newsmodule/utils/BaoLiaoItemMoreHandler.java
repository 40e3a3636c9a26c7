/*
 * Shows the bottom-sheet "more" menu for a tip-off row and runs the report flow. showReportDialog
 * fetches the report reasons for the "user" type, turns the reply's "data" list into labels and
 * opens ReportDialog. Picking a reason there posts the report and shows the outcome as a toast.
 * Both network calls pass through RxUtils.schedulersTransformer before their consumers run.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The "more" menu of a tip-off row (0 block the poster, 1 hide this item, 2 report the poster)
 * and the report dialog: reasons from GET api/content/report, the chosen one posted to
 * POST api/content/report.
 */
public class BaoLiaoItemMoreHandler {
    /**
     * The type sent both when listing reasons and when submitting a report.
     */
    static final String REPORTED_TYPE = "user";

    public static void showMoreAction(Context context, SimpleBottomSheetDialog.ItemClickListener listener, Object item) {
        SimpleBottomSheetDialog dialog = new SimpleBottomSheetDialog(context, listener);
        // The row's item is attached as the dialog's tag data, so the chosen action can be tied
        // back to that row.
        dialog.setTagData(item);
        // The label order fixes the positions: 0 blocks the poster, 1 hides the item and 2
        // reports.
        dialog.show(new String[]{"屏蔽此人", "不想看此条", "举报"});
    }

    public static void showReportDialog(Context context, String uid, FragmentManager fragmentManager) {
        // The application context is held for the toasts, so they do not depend on the calling
        // page.
        final Context app = context.getApplicationContext();
        DataInvokeUtil.getLanmeLorApi().getReportTypeList(REPORTED_TYPE)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject result) {
                        List<String> reasons = new ArrayList<>();
                        JSONArray data = result.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            JSONObject reason = data.optJSONObject(i);
                            // An object entry gives its "title", or its "name" when there is no
                            // title; a plain string entry is used as is. For example
                            // [{"title":"Spam"},"Abuse"] gives ["Spam","Abuse"].
                            reasons.add(reason != null ? reason.optString("title", reason.optString("name")) : data.optString(i));
                        }
                        // A DialogFragment cannot be shown once its manager has saved state,
                        // because show commits a transaction. In that case, as with an empty list,
                        // no dialog opens and a toast is shown.
                        if (reasons.isEmpty() || fragmentManager.isStateSaved()) {
                            ToastUtil.show(app, "暂无举报类型");
                            return;
                        }
                        // The reasons and uid are set both as fields and as arguments. The fields
                        // serve this instance, and the arguments survive when the system recreates
                        // the fragment.
                        ReportDialog dialog = new ReportDialog();
                        dialog.reasons = reasons.toArray(new String[0]);
                        dialog.reportedUid = uid;
                        Bundle args = new Bundle();
                        args.putStringArray("reasons", dialog.reasons);
                        args.putString("reportedUid", uid);
                        dialog.setArguments(args);
                        dialog.show(fragmentManager, "report");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure to load the reasons shows the same toast as a failed report.
                        ToastUtil.show(app, "举报失败");
                    }
                });
    }

    /**
     * Lists the report reasons; choosing one sends the report.
     */
    public static class ReportDialog extends DialogFragment {
        /**
         * Starts empty so that setItems always receives an array, even when no arguments were set.
         */
        String[] reasons = new String[0];
        String reportedUid;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context app = requireContext().getApplicationContext();
            Bundle args = getArguments();
            // After recreation the fields are back at their defaults, so they are restored from
            // the arguments. When there are no arguments, the values set by showReportDialog
            // remain.
            if (args != null && args.getStringArray("reasons") != null) {
                reasons = args.getStringArray("reasons");
                reportedUid = args.getString("reportedUid");
            }
            return new AlertDialog.Builder(requireContext())
                    .setTitle("举报")
                    .setItems(reasons, (dialog, which) -> {
                        // which is the index of the tapped reason, and its label is sent as the
                        // report text. The reporter's id is read at the moment of the tap.
                        String myUid = UserInfo.getUserInfo(app).getUserid();
                        DataInvokeUtil.getLanmeLorApi()
                                .submitReport(reasons[which], reportedUid, reportedUid, REPORTED_TYPE, myUid)
                                .compose(RxUtils.schedulersTransformer())
                                .subscribe(result -> ToastUtil.show(app, result.optBoolean("state") ? "举报成功" : "举报失败"),
                                        throwable -> ToastUtil.show(app, "举报失败"));
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
