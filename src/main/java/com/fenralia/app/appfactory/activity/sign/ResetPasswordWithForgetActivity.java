/*
 * Lets a user who forgot their password set a new one, using the mobile number and verification
 * code passed in the starting Intent. The activity watches both password fields and enables the
 * confirm button only when both are non-empty and their lengths are within the configured range. A
 * click checks the length and equality again, RSA-encrypts the passwords, mobile and code with the
 * public key from resources, and sends them through FindpswDate with this activity as the
 * callback. success opens ReSetPasswordSuccessActivity when the reply carries a data object and
 * shows a failure toast otherwise; fault shows the failure toast.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.FindpswDate;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.utils.RSAUtils;

import org.json.JSONObject;

public class ResetPasswordWithForgetActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver>, View.OnClickListener, TextWatcher {
    private EditText etPassword;
    private EditText etConfirmPassword;
    private Button btConfirmChange;

    /**
     * Built in initView with this activity as its argument; onClick sends the reset request
     * through it.
     */
    FindpswDate findpswDate;

    /**
     * mobile and verify are read from the Intent extras "mobile" and "verify" in initView, and are
     * null if the caller did not put them.
     */
    String mobile;
    String verify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        findpswDate = new FindpswDate(this);
        etPassword = findViewById(R.id.et_reset_password);
        etPassword.addTextChangedListener(this);
        etConfirmPassword = findViewById(R.id.et_reset_password_confirm);
        etConfirmPassword.addTextChangedListener(this);
        btConfirmChange = findViewById(R.id.bt_confirm_change);
        btConfirmChange.setOnClickListener(this);
        // Both fields are empty when the screen is created, so the button starts disabled;
        // afterTextChanged updates it from here on.
        resetButtonState(false);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        verify = intent.getStringExtra("verify");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_reset_password_no_login;
    }

    /**
     * The reply counts as a success only when orginData holds a "data" object. Any other shape,
     * including an error body, ends in the failure toast and the screen stays open.
     */
    @Override
    public void success(BaseMessageReciver modlename) {
        // The raw response is saved as text to findpsw_succ.txt under the cache path before it is
        // inspected.
        FileUtil.saveTextFile(FileUtil.CACHE+"findpsw_succ.txt",modlename.orginData+"");
        Log.d(TAG, modlename.message);
        JSONObject ojb = modlename.orginData.optJSONObject("data");
        if (ojb != null) {
            Utility.showToast(this, R.string.modify_success);
            Intent intent = new Intent(this, ReSetPasswordSuccessActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(this,R.string.modify_faield);
            Log.d(TAG, modlename.orginData.toString());
        }
    }

    @Override
    public void fault(Object error) {
        // The error is saved as text to findpsw_failed.txt under the cache path before the toast
        // is shown.
        FileUtil.saveTextFile(FileUtil.CACHE+"findpsw_failed.txt",error+"");
        Utility.showToast(ResetPasswordWithForgetActivity.this, R.string.modify_faield);
    }

    @Override
    public void onClick(View v) {
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        int min_length = getResources().getInteger(R.integer.min_password_len);
        int max_length = getResources().getInteger(R.integer.max_password_len);
        // If either field is empty the click does nothing and shows no toast.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
            // Only the first field's length is checked, because the equality test that follows
            // forces the confirm field to the same length. For example, with a range of 6 to 16,
            // "abc123" passes and "abc12" does not.
            if (password.length() >= min_length && password.length() <= max_length) {
                if (password.equals(confirmPassword)) {
                    try {
                        password = RSAUtils.encrypt(password, getResources().getString(R.string.rsa_public_key));
                        confirmPassword = RSAUtils.encrypt(confirmPassword, getResources().getString(R.string.rsa_public_key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String mobile_en =mobile;
                    String  verify_en=verify;
                    try {
                        mobile_en = RSAUtils.encrypt(mobile_en, getResources().getString(R.string.rsa_public_key));
                        verify_en = RSAUtils.encrypt(verify_en, getResources().getString(R.string.rsa_public_key));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both the password and the confirm password are sent, each encrypted on its
                    // own, together with the encrypted mobile and code.
                    findpswDate.Findpsw(mobile_en, password, confirmPassword, verify_en, this );
                } else {
                    ToastUtil.show(this, R.string.password_not_equals);
                }
            } else {
                ToastUtil.show(this, R.string.password_not_equals);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both fields share this watcher, so an edit to either one runs this method. It reads both
     * fields again instead of the edited Editable, and it does not compare them, so a mismatch is
     * only caught on click.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        int min_length = getResources().getInteger(R.integer.min_password_len);
        int max_length = getResources().getInteger(R.integer.max_password_len);

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            resetButtonState(false);
            return;
        }

        // Out-of-range lengths make the button unclickable.
        if (password.length() < min_length || password.length() > max_length
                || confirmPassword.length() < min_length || confirmPassword.length() > max_length) {
            resetButtonState(false);
            return;
        }

        resetButtonState(true);
    }

    /**
     * mutate() gives this drawable its own state, so recolouring it does not change other views
     * that load login_button_bg.
     */
    protected void resetButtonState(boolean clickable) {
        // A mutated copy of the background drawable is recoloured here; faded red means disabled,
        // full red means enabled.
        GradientDrawable buttonDrawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg).mutate();
        if (!clickable) {
            buttonDrawable.setColor(0xfff2989b);
        } else {
            buttonDrawable.setColor(0xffee4147);
        }
        btConfirmChange.setBackground(buttonDrawable);
        // Only clickability is toggled and the button stays enabled, so the colour set above is
        // the only visual sign of its state.
        btConfirmChange.setClickable(clickable);
    }

}
