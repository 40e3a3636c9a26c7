/*
 * Runs a two-step phone change. The get-code button checks the number, disables itself, starts a
 * 60-second countdown and asks GetMobileCaptchaDataInvoker for a code; the save button calls
 * submit, which checks both fields and sends them. The timer and the button state are shared by
 * the click handler and the captcha callbacks, which stop the timer and restore the button when
 * sending fails. onDestroy stops the timer and releases the invoker.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.utils.RSAUtils;

import org.json.JSONObject;

/**
 * Changes the signed-in user's phone number: an SMS code is sent to the new number, then number and
 * code go to PUT api/mobile (both RSA-encrypted like the other sign screens). On success the
 * result is RESULT_OK; UserProfileActivity then logs out and asks for a new login.
 */
public class ModifyPhoneActivity extends BaseBackActivity {

    /** Captcha type of binding a phone number to the account (as TelNumberBindActivity). */
    private static final String CAPTCHA_TYPE = "6";

    private EditText phoneEdit, codeEdit;
    private TextView getCodeBtn;
    private GetMobileCaptchaDataInvoker captchaDataInvoker;
    /**
     * Counts 60000 ms with a tick every 1000 ms; onTick shows whole seconds left, for example
     * 42500 ms left shows 42.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setText(getString(R.string.home2_get_code_wait, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resetGetCodeBtn();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home2_modify_phone);
        phoneEdit = Utility.findViewById(mRootView, R.id.home2PhoneEdit);
        codeEdit = Utility.findViewById(mRootView, R.id.home2PhoneCodeEdit);
        getCodeBtn = Utility.findViewById(mRootView, R.id.home2PhoneGetCode);
        captchaDataInvoker = new GetMobileCaptchaDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver result) {
                // On success the countdown keeps running, so the button stays disabled until
                // onFinish restores it.
                if (result.state) {
                    Utility.showToast(ModifyPhoneActivity.this, getString(R.string.home2_code_sent));
                } else {
                    // The timer is stopped before the label is restored, so no later onTick
                    // overwrites it.
                    countDownTimer.cancel();
                    resetGetCodeBtn();
                    Utility.showToast(ModifyPhoneActivity.this, errorText(result));
                }
            }

            @Override
            public void fault(Object result) {
                countDownTimer.cancel();
                resetGetCodeBtn();
                Utility.showToast(ModifyPhoneActivity.this, getString(R.string.home2_modify_failed));
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (!Utility.isMobileNO(phone)) {
                    Utility.showToast(ModifyPhoneActivity.this, getString(R.string.home2_phone_invalid));
                    return;
                }
                // Disabled before the request, so repeated taps cannot ask for another code while
                // the countdown runs.
                getCodeBtn.setEnabled(false);
                countDownTimer.start();
                // The number goes through the same encrypt step that submit uses for the number
                // and the code.
                captchaDataInvoker.getMobileCaptcha(encrypt(phone), CAPTCHA_TYPE);
            }
        });
        Utility.findViewById(mRootView, R.id.home2PhoneSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Checked again here because the number can be edited after the code was sent.
        if (!Utility.isMobileNO(phone)) {
            Utility.showToast(this, getString(R.string.home2_phone_invalid));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Utility.showToast(this, getString(R.string.home2_code_empty));
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Both number and code are encrypted; the user id and token come from the stored user.
        DataInvokeUtil.modifyphone(userInfo.getUserid(), encrypt(phone), encrypt(code), userInfo.getToken(), "put",
                DeviceInfo.getDeviceInfo(this).getDeviceInfo4Server(), new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Suceess(BaseMessageReciver data) {
                        if (data.state) {
                            Utility.showToast(ModifyPhoneActivity.this, getString(R.string.home2_modify_success));
                            // RESULT_OK is set only for a true state; leaving any other way keeps
                            // the default canceled result for the caller.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utility.showToast(ModifyPhoneActivity.this, errorText(data));
                        }
                    }

                    @Override
                    public void Failure(Object error) {
                        Utility.showToast(ModifyPhoneActivity.this, getString(R.string.home2_modify_failed));
                    }

                    @Override
                    public void otherData(String orginData) {
                    }
                }, new BaseMessageReciver());
    }

    /** RSA-encrypts a field with the app's public key; the plain value is sent if that fails. */
    private String encrypt(String value) {
        try {
            return RSAUtils.encrypt(value, getResources().getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    private void resetGetCodeBtn() {
        getCodeBtn.setEnabled(true);
        getCodeBtn.setText(R.string.home2_get_code);
    }

    private String errorText(BaseMessageReciver data) {
        // Same lookup as the nickname page: error.description, or the generic failure text when
        // the reply, the error object or the description is missing or empty.
        JSONObject error = data.orginData != null ? data.orginData.optJSONObject("error") : null;
        String text = error != null ? error.optString("description") : null;
        return TextUtils.isEmpty(text) ? getString(R.string.home2_modify_failed) : text;
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick touches getCodeBtn after the page is gone; the invoker is released
        // only when onCreate has created it.
        countDownTimer.cancel();
        if (captchaDataInvoker != null) {
            captchaDataInvoker.destory();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.home2_activity_modify_phone;
    }
}
