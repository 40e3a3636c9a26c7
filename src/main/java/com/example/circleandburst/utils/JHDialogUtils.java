package com.example.circleandburst.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.circleandburst.bean.burst.JHBurstColumnBean;

import java.util.ArrayList;

/**
 * Dialogs of the circle module: the loading box, a full image and the tip-off column choice.
 */
public class JHDialogUtils {

    /**
     * Builds and shows a loading box with msg beside a spinner.
     *
     * @param cancelable whether back / outside touch closes it
     */
    public static AlertDialog loadingDialog(Context context, String msg, boolean cancelable) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the image at url in a dialog; a tap on the image closes it.
     */
    public static void showImageDialog(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(imageView).create();
        imageView.setOnClickListener(v -> dialog.dismiss());
        JHGlideUtils.loadBigImg(imageView, url);
        dialog.show();
    }

    /**
     * Lists the column names; the chosen column is handed to listener.
     */
    public static void showSingleChoiceList(Context context, final ArrayList<JHBurstColumnBean.DataBean.CatalogBean> list,
                                            final OnISingleChoiceListener listener) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onItem(list.get(which), which);
            }
        }).show();
    }

    public interface OnISingleChoiceListener {
        void onItem(JHBurstColumnBean.DataBean.CatalogBean bean, int position);
    }
}
