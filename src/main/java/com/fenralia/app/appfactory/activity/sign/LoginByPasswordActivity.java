/*
 * Shows a login screen for a phone number and password. canLogin checks the two fields, and both
 * onLoginButtonClick and loginButtonCanClick go through it. login RSA-encrypts both values with
 * the public key resource and passes them to loginController with loginCallBack. The onLoginFailed
 * and onLoginSuccess hooks keep a failure counter tied to the last number tried. Once that counter
 * reaches three, a click opens AuthenticationActivity first, and its result decides whether login
 * runs. The top-right text and the more text both replace this screen with LoginBySMSActivity.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.dialog.EncounterProblemsBottomSheetDialog;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.utils.RSAUtils;

public class LoginByPasswordActivity extends BaseLoginActivity {
    /**
     * Passwords shorter than this fail canLogin, for example "12345" is rejected and "123456"
     * passes.
     */
    private final int PASSWORD_MIN_LENGTH = 6;

    private EditText etPhoneNum;
    private EditText etPassword;
    private TextView tvEncounterProblems;

    protected LinearLayout noticeLayout;

    /**
     * Counts failures for lastPhoneNumber only; it is zeroed when the number changes or a login
     * succeeds.
     */
    private int passwordErrorCount = 0;
    /**
     * Set true before each normal login; onActivityResult sets it from the authentication result
     * and logs in only when it becomes false.
     */
    boolean shouldCheck = true;

    String lastPhoneNumber;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        initView();
    }


    private void initView() {
        // Both switch entries finish this activity, so the password and SMS screens replace each
        // other rather than stacking.
        topRightText.setText(getResources().getString(R.string.login_by_sms));
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginByPasswordActivity.this, LoginBySMSActivity.class);
                startActivity(intent);
                finish();
            }
        });


        mMoreText.setVisibility(View.VISIBLE);
        mMoreText.setText(getResources().getString(R.string.login_by_sms));
        etPhoneNum = (EditText) findViewById(R.id.et_login_phone_number);
        etPassword = (EditText) findViewById(R.id.ed_password);

        tvEncounterProblems = (TextView)findViewById(R.id.tv_encounter_problems);
        tvEncounterProblems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EncounterProblemsBottomSheetDialog sheetDialog = new EncounterProblemsBottomSheetDialog(LoginByPasswordActivity.this,
                        R.style.bottom_sheet_fully_transparent);
                sheetDialog.setContentView(R.layout.bottom_sheet_dialog_encounter_problems);
                sheetDialog.show();
            }
        });

        etPhoneNum.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);

        OtherFunctionBean otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        // The notice is shown only when the config has a login section whose getQq() value is
        // above zero; a missing config or section hides it.
        boolean result = otherFunctionBean!=null && otherFunctionBean.getLogin()!=null;
        if(result){
            result = otherFunctionBean.getLogin().getQq() > 0;
        }
        noticeLayout = (LinearLayout) findViewById(R.id.layout_other_notice);
        noticeLayout.setVisibility(result?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onLoginButtonClick(View view) {
        if (canLogin()) {
            Log.d(TAG, "passwordErrorCount = " + passwordErrorCount + " shouldCheck: "+shouldCheck);
            // 同一号码密码错误三次及以上需要先进行身份验证
            if(!etPhoneNum.getText().toString().equals(lastPhoneNumber)) {
                lastPhoneNumber = etPhoneNum.getText().toString();
                passwordErrorCount = 0;
            }

            if (passwordErrorCount >= 3) {
                startActivityForResult(new Intent(this, AuthenticationActivity.class), 12358);
            } else {
                shouldCheck = true;
                login();
            }
        } else {
            // Shown when the number fails isMobileNO or the password is empty or shorter than the
            // minimum.
            Utility.showToast(this, getResources().getString(R.string.login_pass_error_notice));
        }
    }

    @Override
    protected boolean canLogin() {
        return Utility.isMobileNO(etPhoneNum.getText().toString()) &&
                !TextUtils.isEmpty(etPassword.getText().toString()) && (etPassword.getText().toString().length() >= PASSWORD_MIN_LENGTH);
    }

    @Override
    protected void login() {
        // Blocks repeat taps while the request is in flight, and the progress dialog shows the
        // wait text.
        loginButton.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String platform = getResources().getString(R.string.platform_appfactory);
        loginCallBack.setSocialLogin(false);
        loginCallBack.setPlatform(platform);

        try {
            // Both values are encrypted with the same key resource; if encryption throws, the
            // exception is only printed and loginController.login is not called.
            String userPassWord = RSAUtils.encrypt(etPassword.getText().toString(), getResources().getString(R.string.rsa_public_key));
            String userPhone = RSAUtils.encrypt(etPhoneNum.getText().toString(), getResources().getString(R.string.rsa_public_key));
            loginController.login(userPhone, platform, userPassWord, null, null, loginCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean loginButtonCanClick() {
        return canLogin();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        Intent intent = new Intent(this, LoginBySMSActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onLoginFailed(){
        // Each failure adds one; the count reaching 3 diverts the next click to authentication.
        passwordErrorCount++;
    }

    @Override
    protected void onLoginSuccess(){
        passwordErrorCount = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12358 matches the request code used when authentication was started. A null result, for
        // example when the user backs out, keeps shouldCheck true and skips login; otherwise login
        // runs only if check_authentication is true. The failure count is not reset here, so a
        // later failure still leaves it at 3 or more and the next click asks for authentication
        // again.
        if (requestCode == 12358) {
            if(data == null){
                // 未返回验证结果
                shouldCheck = true;
            }else{
                shouldCheck = !data.getBooleanExtra("check_authentication", false);
            }
            if(!shouldCheck){
                login();
            }
        }
    }
}
