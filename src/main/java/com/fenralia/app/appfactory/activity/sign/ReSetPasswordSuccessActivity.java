/*
 * Final screen of the forgotten-password flow, opened by ResetPasswordWithForgetActivity once the
 * server accepts the new password; its one button opens the password login screen.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenralia.app.appfactory.R;

public class ReSetPasswordSuccessActivity extends BaseSignActivity implements View.OnClickListener {
    private Button btToLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        btToLogin = findViewById(R.id.bt_login);
        btToLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, LoginByPasswordActivity.class));
        // Finishing removes this confirmation from the back stack, so pressing back on the login
        // screen does not return here.
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_reset_password_success;
    }
}
