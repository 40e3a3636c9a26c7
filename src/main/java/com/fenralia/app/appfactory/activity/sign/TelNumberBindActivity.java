/*
 * Binds a phone number to a social-login account, identified by the "openid" and "platform"
 * extras, through a captcha-then-submit flow. Requesting a captcha disables its button, starts a
 * 60-second countdown on it and shows a progress dialog until GetMobileCaptchaCallBack reports.
 * Submitting sends the RSA-encrypted number and code through SocialloginInvoker.
 * BindMobileCallBack then branches on data.meta.isInsert: "0" saves the user and returns
 * RESULT_OK, and "1" saves the user and opens InvitationCodeActivity. finish stops the timer,
 * drops the invokers and refreshes login state.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.ConcernUtil;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.appfactory.utils.SocialloginInvoker;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.datacollect.collect.DataCollectRequest;
import com.utils.RSAUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TelNumberBindActivity extends BaseSignActivity implements View.OnClickListener, View.OnFocusChangeListener, InteractDataIView, TextWatcher {
    /**
     * Set to true when a captcha request starts and back to false in resetValidateButtonState.
     */
    protected boolean invokeGetMobileCaptcha = false;

    SocialloginInvoker socialloginInvoker;
    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    /**
     * Counts down 60000 ms with the 1000 ms interval fixed in CountDown, so the captcha button
     * shows roughly sixty one-second ticks before onFinish resets it.
     */
    protected CountDown mCountDownTimer = new CountDown(60000);

    SimpleDialog mProgressDialog;
    private EditText mPhoneEditText;
    private Button mSubmitButton;
    private EditText verificationCodeEditText;
    private TextView mValidateButton;
    View inviteCodeLayout;
    BindMobileCallBack bindMobileCallBack;
    InteractDataPresenter interactDataPresenter;
    /**
     * Read once in onCreate and passed unchanged to every outwardBindMobile call; each is null if
     * the launching Intent lacks the extra.
     */
    String openid, platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openid = getIntent().getStringExtra("openid");
        platform = getIntent().getStringExtra("platform");
        // The order matters: initOther uses the views that initViews looks up, and the listeners
        // attached in initViews fire only after initCallBack has built the invokers.
        initViews();
        initOther();
        initCallBack();
    }

    protected void initViews() {
        setTitle("");
        mPhoneEditText = (EditText) Utility.findViewById(mRootView, R.id.et_phone_number);
        mPhoneEditText.addTextChangedListener(this);
        verificationCodeEditText = (EditText) Utility.findViewById(mRootView, R.id.ed_fill_in_verification_code);
        verificationCodeEditText.addTextChangedListener(this);
        mValidateButton = (TextView) Utility.findViewById(mRootView, com.sobeycloud.wangjie.rsx.R.id.tv_get_verification_code);
        mSubmitButton = (Button) Utility.findViewById(mRootView, R.id.bt_next_step);

        // Paints the submit button in its idle colour; afterTextChanged repaints it once both
        // fields look complete.
        resetButtonState(false);
        mValidateButton.setClickable(false);
    }

    protected void resetButtonState(boolean isLight) {
        // A mutated copy is recoloured, so other users of login_button_bg keep their colour.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg).mutate();
        if (!isLight) {
            drawable.setColor(0xfff2989b);
        } else {
            drawable.setColor(0xffee4147);
        }
        mSubmitButton.setBackground(drawable);
        // Clickability follows the colour: passing true both repaints the button and makes it
        // clickable.
        mSubmitButton.setClickable(isLight);
    }

    protected void initOther() {
        mProgressDialog = new SimpleDialog(this);
        mProgressDialog.setCancelable(true);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);

        // setOnClickListener also marks a view clickable, so onClick's own checks on the phone and
        // code decide whether a tap does anything.
        mSubmitButton.setOnClickListener(this);
        mValidateButton.setOnClickListener(this);
        mPhoneEditText.setOnFocusChangeListener(this);
    }

    protected void initCallBack() {
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);

        interactDataPresenter = new InteractDataPresenter(this, this);

        bindMobileCallBack = new BindMobileCallBack();
        socialloginInvoker = new SocialloginInvoker(bindMobileCallBack);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sobeycloud.wangjie.rsx.R.id.tv_get_verification_code) {// 发送验证码
            // Requires exactly 11 characters and a pass from Utility.isMobileNO; for example, a
            // 10-digit entry only shows the invalid-number toast.
            if(mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())){
                invokeGetValidateNumber();
            }else {
                ToastUtil.show(this, getResources().getString(R.string.uninvalidata_phonenumber));
            }
        } else if (id == R.id.bt_next_step) {
            if(mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())){
                // An empty code is rejected here; any non-empty length is sent, whereas
                // afterTextChanged lights the button only for 4 characters.
                if(verificationCodeEditText.getText().length() == 0){
                    ToastUtil.show(this,"请输入验证码");
                    return;
                }
                String mobile =  mPhoneEditText.getText().toString();
                String verifyCode =  verificationCodeEditText.getText().toString();
                // Both values are encrypted separately with the same public key from resources
                // before being sent.
                try {
                    mobile = RSAUtils.encrypt(mPhoneEditText.getText().toString(),getResources().getString(R.string.rsa_public_key));
                    verifyCode = RSAUtils.encrypt(verificationCodeEditText.getText().toString(),getResources().getString(R.string.rsa_public_key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The response arrives in BindMobileCallBack, which decides whether this activity
                // finishes.
                socialloginInvoker.outwardBindMobile(mobile,openid,platform,verifyCode,"");
            }else {
                ToastUtil.show(this, getResources().getString(R.string.uninvalidata_phonenumber));
            }
        }
    }

    /**
     * Locks the captcha button and starts the countdown before sending, so the text counts down
     * while the request is pending. Both callback paths for a failed request cancel the timer
     * again.
     */
    protected void invokeGetValidateNumber(){
        invokeGetMobileCaptcha = true;
        mValidateButton.setClickable(false);
        mCountDownTimer.start();
        mProgressDialog.updateText(R.string.isgetinvalidatanum_wait);
        mProgressDialog.show();
        String mobileNum = mPhoneEditText.getText().toString();
        try {
            mobileNum = RSAUtils.encrypt(mPhoneEditText.getText().toString(),getResources().getString(R.string.rsa_public_key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is delivered to GetMobileCaptchaCallBack.
        getMobileCaptchaDataInvoker.getMobileCaptcha(mobileNum, "6");
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        getIntent().putExtra("ambushData", ambushDetail);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
        ConcernUtil.judgeSubPanelOrFollowActivity(this);
    }

    @Override
    public void noInteract() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
        ConcernUtil.judgeSubPanelOrFollowActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(mPhoneEditText.getText().length() == 11 && Utility.isMobileNO(mPhoneEditText.getText().toString())){
            if(verificationCodeEditText.getText().length() == 4){
                resetButtonState(true);
            }
        }
    }

    /**
     * Handles the captcha request. Every outcome dismisses the progress dialog, and only an
     * unsuccessful result cancels the countdown and restores the button.
     */
    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver messageReciver) {
            mProgressDialog.dismiss();
            if(messageReciver.state){
                ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_success);
            }else {
                // The server's error.description is shown when present; otherwise the generic
                // failure string is used.
                JSONObject error = messageReciver.orginData.optJSONObject("error");
                String errorInfo = getString(R.string.getinvalidatanum_failed);
                if (error != null) errorInfo = error.optString("description", errorInfo);
                Utility.showToast(TelNumberBindActivity.this, errorInfo);

                // Cancelling the timer before resetting means onFinish will not later overwrite
                // the restored text, and the user can ask again at once.
                mCountDownTimer.cancel();
                resetValidateButtonState();
                Log.d(TAG, messageReciver.orginData.toString());
            }
        }

        @Override
        public void fault(Object errmsg) {
            mProgressDialog.dismiss();
            ToastUtil.show(TelNumberBindActivity.this, R.string.getinvalidatanum_failed);
            mCountDownTimer.cancel();
            resetValidateButtonState();
        }
    }

    /**
     * Restores the label and makes the button clickable. It is enabled only when the phone field
     * is non-empty; with an empty field its earlier enabled state is kept.
     */
    protected void resetValidateButtonState() {
        mValidateButton.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        if (mPhoneEditText.getText().length() > 0) mValidateButton.setEnabled(true);
        mValidateButton.setClickable(true);
    }

    protected class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown by truncation; for example, 42300 ms left gives 42, followed
            // by the "reget" string.
            int millis = (int) (millisUntilFinished / 1000);
            String secondsStr = getResources().getString(R.string.reget);
            mValidateButton.setText(millis + secondsStr);
            mValidateButton.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
        }

        @Override
        public void onFinish() {
            resetValidateButtonState();
        }

    }

    /**
     * Reports a register event only when UserInfo.isRegiste() is false, sending the device IMEI,
     * user id, nickname and a channel derived from the stored platform.
     */
    void collect(){
        UserInfo userInfo = UserInfo.getUserInfo(this);

        if(!userInfo.isRegiste()){
            Map<String, String> params = new HashMap<>();
            params.put("type", "register");
            params.put("deviceId", DeviceInfo.getDeviceInfo(this).getMobileIMEI());
            params.put("registerId", userInfo.getUserid());
            params.put("registerName", userInfo.getNickname());
            params.put("registerChannel", StringUtils.getRegisterChannel(userInfo.getPlatform()));

            DataCollectRequest.onRegistEvent(params);
        }
    }

    /**
     * Interprets the bind response. Success needs both state true and a "data" object, after which
     * data.meta.isInsert picks the next step.
     */
    class BindMobileCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver messageReciver) {

            String bindFailed = getResources().getString(R.string.bind_fail_info);
            // optJSONObject returns null rather than throwing when a key is absent or not an
            // object, so each lookup is checked before use.
            JSONObject dataJson = messageReciver.orginData.optJSONObject("data");
            JSONObject error = messageReciver.orginData.optJSONObject("error");
            if (messageReciver.state && dataJson != null) {
                JSONObject meta = dataJson.optJSONObject("meta");
                if(meta != null){
                    String isInsert = meta.optString("isInsert");
                    // isInsert "0": stores the token values from data and meta, stamps the
                    // platform into meta, saves it as the current user and returns the result. The
                    // early return skips the later dismiss because the activity is finishing.
                    if(isInsert != null  && isInsert.equals("0")){
                        UserInfo.putRongYunToken(dataJson, meta);
                        UserInfo.putYouZanToken(dataJson, meta);
                        try {
                            meta.put("platform", platform);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UserInfo.saveUserInfo(meta, TelNumberBindActivity.this);
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                        return;
                    }else if(isInsert != null  && isInsert.equals("1")){
                        Intent intent = new Intent(TelNumberBindActivity.this, InvitationCodeActivity.class);
                        intent.putExtra("token",meta.optString("token"));
                        intent.putExtra("userid",meta.optString("userid"));
                        intent.putExtra("platform", platform);
                        try {
                            meta.put("platform", platform);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UserInfo.saveUserInfo(meta, TelNumberBindActivity.this);
                        startActivity(intent);
                        finish();
                    }else {
                        Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);
                    }
                }
            }else if(error != null){
                String errorMessage = error.optString("description", bindFailed);
                Utility.showToast(TelNumberBindActivity.this, errorMessage);
            }
            mProgressDialog.dismiss();
        }

        @Override
        public void fault(Object errmsg) {
            mProgressDialog.dismiss();
            Utility.showToast(TelNumberBindActivity.this, R.string.bind_fail_info);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }


    @Override
    public void finish() {
        // Cleanup runs after super.finish on every exit path, including each callback branch that
        // finishes. Nulling the captcha invoker and callback makes later finish calls skip
        // destory.
        super.finish();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (getMobileCaptchaDataInvoker != null) getMobileCaptchaDataInvoker.destory();
        getMobileCaptchaDataInvoker = null;
        getMobileCaptchaCallBack = null;
        if (socialloginInvoker != null) socialloginInvoker = null;
        // Login state is refreshed on every close, whether or not the bind succeeded.
        LoginStateReresh.refresh(this);
    }

    /**
     * Shows a confirmation dialog from R.layout.bind_notice that cannot be dismissed by touching
     * outside. Cancel only closes it; OK shows the progress dialog and sends the same encrypted
     * bind request as the submit button.
     */
    protected void showNoticePopupWindow() {

        View contentView = View.inflate(this, R.layout.bind_notice, null);

        TextView cancel = (TextView) contentView.findViewById(R.id.bind_cancel);
        TextView ok = (TextView) contentView.findViewById(R.id.bind_ok);

        final Dialog dialog1 = new Dialog(TelNumberBindActivity.this, R.style.loadingDialogStyle);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setContentView(contentView);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before the request so BindMobileCallBack's dismiss
                // has something to close.
                mProgressDialog.updateText(R.string.bind_tel_submit_wait);
                mProgressDialog.show();
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                String mobile =  mPhoneEditText.getText().toString();
                String password =  verificationCodeEditText.getText().toString();
                try {
                    mobile = RSAUtils.encrypt(mPhoneEditText.getText().toString(),getResources().getString(R.string.rsa_public_key));
                    password = RSAUtils.encrypt(verificationCodeEditText.getText().toString(),getResources().getString(R.string.rsa_public_key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                socialloginInvoker.outwardBindMobile(mobile,openid,platform,password,"");
            }
        });

        dialog1.show();
    }

    /**
     * Returns the first configured member Ambush whose type is exactly "login". It returns null
     * for a null or empty list or when nothing matches.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> ambushs = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (ambushs == null || ambushs.size() == 0) return null;
        for (Ambush ambush : ambushs) if ("login".equals(ambush.getType())) return ambush;

        return null;
    }
}
