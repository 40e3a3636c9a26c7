/*
 * Shows a post-registration screen where the user can enter an invitation code or skip it. On
 * creation it reads token, userid and platform from the launching intent, wires the code field and
 * two buttons, and reports a register event built from stored user and device data. The confirm
 * button is clickable only while the field holds text, which afterTextChanged and onResume keep in
 * step through resetLoginButtonState. Confirm sends token, userid and code through
 * InvitationCodeDataInvoker, constructed with this activity as its callback. A true state in
 * success, or a tap on skip, runs setNextPage and finishes. setNextPage picks a subscription
 * request or a follow screen from the tenant id and server config.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.InvitationCodeDataInvoker;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.login.SubUserDataInvokeCallBack;
import com.fenralia.app.model.login.SubUserInvoker;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.datacollect.collect.DataCollectRequest;

import java.util.HashMap;
import java.util.Map;

public class InvitationCodeActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver> , TextWatcher {

    /**
     * Values taken from the launching intent; token and userid are sent with the invitation code
     * request.
     */
    private String token,userid,platform;
    private EditText edVerificationCode;
    private Button btSure,btJump;
    /**
     * Created at the end of initView, after the click listeners are set but before any click can
     * reach the confirm handler.
     */
    InvitationCodeDataInvoker invitationCodeDataInvoker;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // Runs after initView, so the register event is reported each time onCreate runs.
        collect();
    }

    /**
     * 上报注册事件
     */
    void collect(){
        // Takes user data from the stored UserInfo rather than from the intent extras;
        // registerChannel is derived from the stored platform through
        // StringUtils.getRegisterChannel.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        Map<String, String> options = new HashMap<>();
        options.put("type", "register");
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(this);
        options.put("deviceId", deviceInfo.getMobileIMEI());
        options.put("registerId", userInfo.getUserid());
        options.put("registerName", userInfo.getNickname());
        options.put("registerChannel", StringUtils.getRegisterChannel(userInfo.getPlatform()));
        DataCollectRequest.onRegistEvent(options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the confirm button with the field each time the screen returns, so a field that
        // already holds text keeps the button enabled.
        resetLoginButtonState(!TextUtils.isEmpty(edVerificationCode.getText().toString()));
    }

    private void initView(){
        // getStringExtra yields null for a missing extra; if reading throws, the fields stay null
        // and only a log entry is written.
        try {
            Intent intent = getIntent();
            token = intent.getStringExtra("token");
            userid = intent.getStringExtra("userid");
            platform = intent.getStringExtra("platform");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"get intent params error");
        }

        edVerificationCode = findViewById(R.id.ed_fill_in_verification_code);
        edVerificationCode.addTextChangedListener(this);

        btSure = findViewById(R.id.bt_login);
        // The field starts empty, so the confirm button starts disabled.
        resetLoginButtonState(false);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edVerificationCode.getText().toString();
                // The button is not clickable while the field is empty, so the toast branch only
                // runs if a click gets through anyway.
                if (!TextUtils.isEmpty(code)) {
                    invitationCodeDataInvoker.invitationCode(token, userid, code);
                } else {
                    ToastUtil.show(InvitationCodeActivity.this, R.string.invitation_code_is_not_null);
                }
            }
        });

        btJump = findViewById(R.id.bt_jump);
        btJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip takes the same next-page step as a successful code, then finishes so back
                // does not return here.
                setNextPage();
                InvitationCodeActivity.this.finish();
            }
        });
        invitationCodeDataInvoker = new InvitationCodeDataInvoker(this);
    }

    @Override
    public void success(BaseMessageReciver result) {
        // A false state keeps the user on this screen and shows the server message; only a true
        // state moves on.
        if(!result.state){
            Toast.makeText(this,result.message,Toast.LENGTH_SHORT).show();
        }else{
            setNextPage();
            InvitationCodeActivity.this.finish();
        }
    }

    protected void resetLoginButtonState(boolean able) {
        // A mutated copy of this one resource is recolored for both states; the cast assumes a
        // shape drawable.
        GradientDrawable loginBtnDrawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg).mutate();
        // The boolean picks one of two fill colors, and setClickable uses the same boolean so the
        // look and clickability always match.
        if (!able)
            loginBtnDrawable.setColor(0xfff2989b);
        else
            loginBtnDrawable.setColor(0xffee4147);
        btSure.setBackground(loginBtnDrawable);
        btSure.setClickable(able);
    }

    @Override
    public void fault(Object result) {

    }

    //-----------------------------layout resource------------------------------------
    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit; typing the first character enables the button and deleting the
        // last one disables it.
        resetLoginButtonState(!TextUtils.isEmpty(edVerificationCode.getText().toString()));
    }

    private void setNextPage(){
        // When the tenantid string equals tenant_benxi, the subscription path runs; otherwise the
        // follow screen opens only if needInterestLabels is true, and if not, nothing is started
        // and the caller just finishes.
        if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_benxi))) {
            setSubPanelActivity();
        }else {
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                setFollowActivity();
            }
        }
    }

    /**
     * 启动订阅页
     */
    public void setSubPanelActivity(){
        // Acts only for a logged-in user whose shared flag "SUB_" plus user id is false, for
        // example key SUB_42 for user 42; it requests page 1 through SubUserInvoker, whose result
        // goes to a SubUserDataInvokeCallBack built on this context.
        if (UserInfo.isLogin(this)) {
            UserInfo user = UserInfo.getUserInfo(this);
            ConfiguRation configuRationSP = new ConfiguRation(this);
            if(!configuRationSP.getShardBoolean("SUB_" + user.getUserid(), false)){
                SubUserDataInvokeCallBack subUserDataInvokeCallBack = new SubUserDataInvokeCallBack(this);
                SubUserInvoker subUserInvoker = new SubUserInvoker(subUserDataInvokeCallBack);
                subUserInvoker.getSubFindPage(user.getUserid(),user.getToken(),1,null);
            }
        }
    }

    /**
     * 启动关注页
     */
    public void setFollowActivity(){

        // Uses the same check with a "FOLLOW_" key, then starts FollowActivity by class name from
        // the application context, which needs FLAG_ACTIVITY_NEW_TASK; since the target is named
        // by string, a rename there is not caught at compile time.
        if (UserInfo.isLogin(this)) {
            UserInfo user = UserInfo.getUserInfo(this);
            ConfiguRation configuRationSP = new ConfiguRation(this);
            if(!configuRationSP.getShardBoolean("FOLLOW_" + user.getUserid(), false)){
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }

}
