/*
 * Shows a login screen that uses a phone number and an SMS code. Tapping the get-code text with a
 * valid 11-digit number starts a 60 second countdown, shows progress and requests a code through
 * GetMobileCaptchaDataInvoker. GetMobileCaptchaCallBack dismisses the progress, reports the
 * outcome and, on failure, stops the countdown and restores the get-code text. login needs a valid
 * number and a 4-character code, encrypts both and sends them through
 * loginDataInvoker.loginBySmsVerificationCode. Whenever loginButtonCanClick is asked, it also
 * restyles the get-code text from the number's validity. The entries to password login appear only
 * when the server config's getPassword() is 1, and the timer is cancelled in onDestroy.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.utils.RSAUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBySMSActivity extends BaseLoginActivity {
    /**
     * canLogin needs exactly this many characters, so "123" and "12345" are both rejected.
     */
    private final int VERIFICATION_CODE_LENGTH = 4;

    private TextView getInvalidataNum;
    private EditText phoneNum;
    private EditText verificationCode;

    /**
     * Ticks every 1000 ms; each tick shows the whole seconds left before the reget string, and
     * onFinish restores the original label and clickability.
     */
    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, for example 59,400 ms left shows 59.
            int second = (int) (millisUntilFinished / 1000);
            String reget = getResources().getString(R.string.reget);
            getInvalidataNum.setText(second + reget);
            getInvalidataNum.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
        }

        @Override
        public void onFinish() {
            resetGetInvalidataBtn();
        }
    }

    protected LinearLayout noticeLayout;

    /**
     * One timer serves the whole activity; it is started per code request and cancelled on failure
     * or destroy, and the get-code text stays unclickable while it runs, so a second tap cannot
     * start it again.
     */
    private CountDown countDownTimer = new CountDown(60 * 1000);

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_sms;
    }

    private GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    private boolean invokeGetMobileCaptcha;
    private GetMobileCaptchaCallBack getMobileCaptchaCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        initView();
    }

    @Override
    protected boolean loginButtonCanClick() {
        // Restyles the get-code text as a side effect, so it follows the number field whenever the
        // login button state is checked.
        setInvalidataNumViewState();
        return canLogin();
    }

    private void setInvalidataNumViewState() {
        // mutate gives this view its own drawable state, so recoloring does not change other views
        // that share the same background resource.
        GradientDrawable shapeDrawable = (GradientDrawable) getInvalidataNum.getBackground().mutate();
        // A valid number gives an opaque white fill with the stronger stroke and text colors; an
        // invalid one gives a fill with alpha 0 and fainter colors.
        int bgcolor = Utility.isMobileNO(phoneNum.getText().toString()) ? 0xffffffff : 0x00ffffff;
        int stroke = Utility.isMobileNO(phoneNum.getText().toString()) ? 0x59cccccc : 0x0dcccccc;
        int strokeColor = Utility.isMobileNO(phoneNum.getText().toString()) ? 0xff999999 : 0x4d999999;
        shapeDrawable.setColor(bgcolor);
        // The stroke width comes from the dimen1 resource and is truncated to whole pixels.
        shapeDrawable.setStroke((int) getResources().getDimension(R.dimen.dimen1), stroke);
        getInvalidataNum.setBackground(shapeDrawable);
        getInvalidataNum.setTextColor(strokeColor);
    }

    private void initView() {
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);

        getInvalidataNum = (TextView) findViewById(com.sobeycloud.wangjie.rsx.R.id.tv_get_verification_code);
        getInvalidataNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests only for an 11-character number that also passes isMobileNO; any other
                // tap does nothing.
                if (phoneNum.getText().length() == 11 && Utility.isMobileNO(phoneNum.getText().toString())) {
                    invokeGetInvalidataNum();
                }
            }
        });

        phoneNum = (EditText) findViewById(R.id.et_login_phone_number);
        verificationCode = (EditText) findViewById(R.id.ed_fill_in_verification_code);

        // Made visible here, but the config check at the end of initView decides the final
        // visibility of both switch entries.
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.login_by_password);

        topRightText.setText(R.string.login_by_password);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginBySMSActivity.this, LoginByPasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });

        phoneNum.addTextChangedListener(this);
        verificationCode.addTextChangedListener(this);
        setInvalidataNumViewState();

        OtherFunctionBean otherFunctionBean = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        // The notice is shown only when the config has a login section whose getQq() value is
        // above zero.
        boolean result = otherFunctionBean!=null && otherFunctionBean.getLogin()!=null;
        if(result){
            result = otherFunctionBean.getLogin().getQq() > 0;
        }

        noticeLayout = (LinearLayout) findViewById(R.id.layout_other_notice);
        noticeLayout.setVisibility(result?View.VISIBLE:View.GONE);

        // 仅在开启密码登录时显示切换入口
        if (otherFunctionBean != null && otherFunctionBean.getLogin() != null
                && otherFunctionBean.getLogin().getPassword() == 1) {
            mMoreText.setVisibility(View.VISIBLE);
            topRightText.setVisibility(View.VISIBLE);
        } else {
            mMoreText.setVisibility(View.GONE);
            topRightText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoginButtonClick(View view) {
        if (canLogin()) {
            login();
        } else {
            Utility.showToast(this, getResources().getString(R.string.login_error_notice_phone_and_verification_code));
        }
    }

    @Override
    protected boolean canLogin() {
        // Needs a number that passes isMobileNO and a code of exactly VERIFICATION_CODE_LENGTH
        // characters.
        return Utility.isMobileNO(phoneNum.getText().toString()) &&
                !TextUtils.isEmpty(verificationCode.getText().toString()) && verificationCode.getText().toString().length() == VERIFICATION_CODE_LENGTH;
    }

    @Override
    protected void login() {
        // Blocks repeat taps and shows the wait dialog before the request is sent.
        loginButton.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        String platform = getResources().getString(R.string.platform_appfactory);
        loginCallBack.setSocialLogin(false);
        loginCallBack.setPlatform(platform);
        String phone = phoneNum.getText().toString();
        String code = verificationCode.getText().toString();
        try {
            phone = RSAUtils.encrypt(phoneNum.getText().toString(), getResources().getString(R.string.rsa_public_key));
            code = RSAUtils.encrypt(verificationCode.getText().toString(), getResources().getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginDataInvoker.loginBySmsVerificationCode(this, phone, platform, code);
    }

    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            // Progress is dismissed on both outcomes; on success the countdown keeps running so
            // the user cannot request again at once.
            progressDialog.dismiss();
            if (result.state) {
                String description = null;
                try {
                    // If there is no data object, the JSONException leaves description null;
                    // optString gives an empty string when the key is absent, and both cases fall
                    // back to the default success text.
                    description = result.orginData.getJSONObject("data").optString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(description)) {
                    description = getResources().getString(R.string.getinvalidatanum_success);
                }
                ToastUtil.show(LoginBySMSActivity.this, description);
            } else {
                // Without an error object, the default failure text is used and the code is 0, so
                // the toast is shown.
                JSONObject errorJson = result.orginData.optJSONObject("error");
                String emsg = getString(R.string.getinvalidatanum_failed);
                if (errorJson != null) {
                    emsg = errorJson.optString("description", emsg);
                }
                int code = errorJson != null ? errorJson.optInt("code") : 0;
                // 错误码 4020 不弹出提示
                if (code != 4020) {
                    Utility.showToast(LoginBySMSActivity.this, emsg);
                }
                // Stopping the countdown and resetting the text lets the user request a new code
                // straight away.
                countDownTimer.cancel();
                resetGetInvalidataBtn();
                Log.d(TAG, result.orginData.toString());
            }
        }

        @Override
        public void fault(Object result) {
            // A fault gets the same cleanup as a failed state, but always with the fixed failure
            // text.
            progressDialog.dismiss();
            ToastUtil.show(LoginBySMSActivity.this,R.string.getinvalidatanum_failed);
            countDownTimer.cancel();
            resetGetInvalidataBtn();
        }
    }

    protected void invokeGetInvalidataNum() {
        invokeGetMobileCaptcha = true;
        // The text is locked and the countdown started before the request, so the callback only
        // has to undo them on failure.
        getInvalidataNum.setClickable(false);
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        String mobile = phoneNum.getText().toString();
        try {
            mobile = RSAUtils.encrypt(phoneNum.getText().toString(), getResources().getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getMobileCaptchaDataInvoker.getMobileCaptcha(mobile, "5");
    }

    protected void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        // setEnabled(true) runs only when the number field is non-empty, while clickability is
        // always restored.
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        }
        getInvalidataNum.setClickable(true);
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        Intent intent = new Intent(this, LoginByPasswordActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from updating the views of a
        // destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
