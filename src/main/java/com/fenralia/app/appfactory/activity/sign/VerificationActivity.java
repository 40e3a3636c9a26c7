/*
 * Checks the code sent to a phone number. It shows the number from the "mobile" extra, takes a
 * 4-character code and asks the server to verify it. The Next button stays disabled until the
 * input view reports every box filled. On click, the number and code are RSA-encrypted with a
 * public key from resources and sent through CheckMobileCaptchaDataInvoker, which reports to this
 * activity's success or fault. A true state opens the password-reset screen and closes this page;
 * anything else shows an error toast.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.CheckMobileCaptchaDataInvoker;
import com.fenralia.app.appfactory.view.VerificationCodeInputView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.utils.RSAUtils;

public class VerificationActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver> {

    private VerificationCodeInputView verificationCodeInputView;
    private TextView tvPhoneNumber;
    private Button btNextStep;
    /**
     * Checked again on click, although the button is enabled only after the input view reports all
     * boxes filled.
     */
    private final int VERIFICATION_CODE_LENGTH = 4;
    private String mobile;
    private String verify;
    private CheckMobileCaptchaDataInvoker checkMobileCaptchaDataInvoker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    @Override
    public int getLayoutResID() {

        return R.layout.activity_verification;
    }

    private void initView() {
        verificationCodeInputView = findViewById(R.id.VerificationCodeInputView);
        btNextStep = findViewById(R.id.bt_next_step);
        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textContent = verificationCodeInputView.getTextContent();
                // A code of any other length, for example 3 characters, stops here and no request
                // is sent.
                if (textContent.length() != VERIFICATION_CODE_LENGTH) {
                    ToastUtil.show(VerificationActivity.this, "验证码不正确!");
                    return;
                }

                verify = textContent;

                String mobileInfo = mobile;
                String verifyInfo = verify;
                // If encryption throws, the plain values set just above are sent instead.
                try {
                    mobileInfo = RSAUtils.encrypt(mobile, getResources().getString(R.string.rsa_public_key));
                    verifyInfo = RSAUtils.encrypt(verify, getResources().getString(R.string.rsa_public_key));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The second argument is the fixed string "2"; the reply arrives in success or
                // fault.
                checkMobileCaptchaDataInvoker.checkMobileCaptchaData(mobileInfo, "2", verifyInfo);
            }
        });
        // Button starts disabled; only inputCompleteAll enables it, while partial input and delete
        // events disable it again.
        resetButtonState(false);
        verificationCodeInputView.setInputCompleteListener(new VerificationCodeInputView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                resetButtonState(false);

            }

            @Override
            public void deleteContent() {
                resetButtonState(false);

            }

            @Override
            public void inputCompleteAll() {
                resetButtonState(true);
            }
        });
        // This activity is the callback. The invoker is created before the click listener above
        // can run, because initView finishes first.
        checkMobileCaptchaDataInvoker = new CheckMobileCaptchaDataInvoker(this);
        try {
            mobile = getIntent().getStringExtra("mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        tvPhoneNumber.setText("验证码已发送至 " + mobile);
    }

    @Override
    public void success(BaseMessageReciver b) {

        if (!b.state) {
            ToastUtil.show(this, "验证码不正确!");
            return;
        }
        // Forwards the unencrypted number and code, not the encrypted forms sent to the server.
        Intent intent = new Intent(this, ResetPasswordWithForgetActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("verify", verify);
        startActivity(intent);
        finish();
    }

    @Override
    public void fault(Object b) {

        // A failed request shows the same message as a rejected code.
        ToastUtil.show(this, "验证码不正确!");
    }

    /**
     * Loads the button drawable and recolours a private copy of it: pale when disabled, solid when usable.
     * Clickability follows the same flag.
     */
    protected void resetButtonState(boolean usefull) {
        GradientDrawable btLoginBackground = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg).mutate();
        if (!usefull) {
            btLoginBackground.setColor(0xfff2989b);
        } else {
            btLoginBackground.setColor(0xffee4147);
        }
        btNextStep.setBackground(btLoginBackground);
        btNextStep.setClickable(usefull);

    }

}
