/*
 * Shows a message with a single confirm button, using the dialog theme and the common dialog
 * layout. Pressing the button passes the stored order and url to the registered
 * DialogClickListener and then closes the dialog. The constructor inflates the layout and wires
 * the button before it returns, so the text setters work right after construction.
 */
package com.fenralia.appcloud.project.gxapp.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

/**
 * 通用Dialog
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private DialogClickListener dialogClickListener;
    private TextView tvTitle;
    private TextView btnSure;
    /**
     * Stays -1 unless setOrder is called, and is handed back unchanged through dialogSure.
     */
    private int order = -1;
    private String url;
    private Context context;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        initData();
        initView();
        initListener();
    }


    /**
     * The views exist only after setContentView, so the constructor must run this before
     * initListener, which needs btnSure.
     */
    private void initView() {
        setContentView(R.layout.dialog_common);

        tvTitle = (TextView) findViewById(R.id.edit_write);
        btnSure = (TextView) findViewById(R.id.text_sure);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setAlert(String alert) {
        tvTitle.setText(alert);
    }

    public void setSureButton(String sure) {
        btnSure.setText(sure);
    }

    public void setSureButtonEnable(boolean set) {
        btnSure.setEnabled(set);
    }

    private void initListener() {
        btnSure.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only btnSure is wired to this listener; the callback runs before dismiss, so the
        // listener sees the dialog while it is still showing.
        if (v == btnSure) {
            dialogClickListener.dialogSure(order, url);
            dismiss();
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    private void initData() {

    }

    /**
     * 接口回调函数外界从该接口中调用
     */
    public interface DialogClickListener {
        /**
         * Receives the values given to setOrder and setUrl, so one listener can tell several
         * dialogs apart.
         */
        void dialogSure(int order, String url);

    }
}
