package com.talberio.assistantwrite.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talberio.common.Utils;
import com.talberio.common.base.AppConvergentActivity;
import com.talberio.config.AppConfigManager;

/**
 * Base of the writing settings screens: applies the app's theme colour to the status bar, sets the
 * layout from setLayoutResId() and then calls initTheme(), initBundleData() and initViewData()
 * in that order. Results of requests the activity started and did not handle are handed on to the screen's
 * fragments (for instance a picked cover, which the cover pages take).
 */
public abstract class BaseActivity extends AppConvergentActivity {

    private int color;
    private int topBarTextColor;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfigManager.AppConfig config = AppConfigManager.getInstance().get();
        color = Color.parseColor(config.getTheme().getColor());
        topBarTextColor = Color.parseColor(config.getTheme().getTopbarColor());
        getWindow().setStatusBarColor(color);
        setContentView(setLayoutResId());
        initTheme();
        initBundleData();
        initViewData();
    }

    public abstract int setLayoutResId();

    /** Adjusts the status bar area of the title bar; nothing to do by default. */
    public void refreshStatusView() {
    }

    public abstract void initTheme();

    public abstract void initBundleData();

    public abstract void initViewData();

    /** The theme colour (title bar background). */
    public int getColor() {
        return color;
    }

    /** The title bar text colour. */
    public int getTopBarTextColor() {
        return topBarTextColor;
    }

    /** Title bar text colour, dimmed while disabled. */
    public ColorStateList getColorStateList() {
        return Utils.getEnabledColorStateList(topBarTextColor, 125);
    }

    /** The extras the screen was started with. */
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("处理中，请稍后.....");
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) != 0) {
            // started by a fragment: the fragment manager has delivered it already
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
