/*
 * Lets a logged-in user change their password by entering the current password and a new one. A
 * TextWatcher on both fields enables the save text only while both lengths are within the
 * configured range. Tapping save makes it unclickable, shows a progress dialog, RSA-encrypts both
 * values, and calls RestPswDate.restpsw with the stored user id and token. The inner
 * RestPswDataCallback handles the reply: when the response has a data object it saves the returned
 * user info, reports success and routes the user through logout and a new login; otherwise it
 * shows the server's error description or a generic failure message.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.TextWatcherImpl;
import com.fenralia.app.appfactory.utils.RestPswDate;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.umeng.socialize.utils.Log;
import com.utils.RSAUtils;

import org.json.JSONObject;

public class RestPswActivity extends BaseEditUserInfoActivity implements TextWatcher {

    protected EditText currentpsw, password;
    protected View  pswgap, validataegap;
    protected EffButton submitbtn;
    /**
     * Shown in login and dismissed in both callback methods, so every reply closes it.
     */
    SimpleDialog progressDialog;
    RestPswDate restPswDate;
    /**
     * Passed to RestPswDate, so replies reach this inner class and not the activity itself.
     */
    RestPswDataCallback restPswDataCallback;
    private TextView tvSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setTitle(R.string.resetpsw);
        mTitileBar.setVisibility(View.GONE);
        progressDialog = new SimpleDialog(this);
        restPswDataCallback = new RestPswDataCallback();
        restPswDate = new RestPswDate(restPswDataCallback);
        currentpsw = (EditText) Utility.findViewById(mRootView, R.id.currentpsw);

        password = (EditText) Utility.findViewById(mRootView, R.id.password);

        pswgap = findViewById(R.id.pswgap);

        validataegap = Utility.findViewById(mRootView, R.id.validataegap);
        restPswDataCallback = new RestPswDataCallback();
        restPswDate = new RestPswDate(restPswDataCallback);
        Utility.setViewBackGroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor(),
                pswgap, validataegap);

        // Both password fields are watched, so edits to either one update the save button.
        password.addTextChangedListener(new TextWatcherImpl());
        password.addTextChangedListener(this);
        currentpsw.addTextChangedListener(this);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both fields must be within the same length range. There is no equality check, because the
     * fields hold the current password and the new one.
     */
    @Override
    public void afterTextChanged(Editable s) {

        int min_length = getResources().getInteger(R.integer.min_password_len);
        int max_length = getResources().getInteger(R.integer.max_password_len);
        if (password.getText().length() >= min_length
                && currentpsw.getText().length() >= min_length
                && password.getText().length() <= max_length
                && currentpsw.getText().length() <= max_length) {
            tvSave.setEnabled(true);
        }else{
            tvSave.setEnabled(false);
        }
    }

    protected void login() {
        // Clicks are blocked while the request is in flight so repeated taps cannot send it again;
        // success and fault both make the text clickable again.
        tvSave.setClickable(false);
        progressDialog.updateText(R.string.resetpsw);
        progressDialog.show();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        Log.i("msg", "sdasdsadsa =++     " + userInfo.getUserid());
        String currentpsw_en = currentpsw.getText().toString();
        String password_en = password.getText().toString();

        try {
            currentpsw_en = RSAUtils.encrypt(currentpsw_en, getResources().getString(R.string.rsa_public_key));
            password_en = RSAUtils.encrypt(password_en, getResources().getString(R.string.rsa_public_key));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The screen has a single new-password field, so its encrypted value is passed twice, as
        // both the new password and its confirmation, along with "put", the user id and the token.
        restPswDate.restpsw(userInfo.getUserid(), "put", currentpsw_en, userInfo.getToken(), password_en, password_en, this);
    }

    class RestPswDataCallback implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver reciver) {
            progressDialog.dismiss();
            Log.i("msg", "=================================");
            Log.i("msg", reciver.message);
            tvSave.setClickable(true);
            JSONObject resJson = reciver.orginData.optJSONObject("data");
            // state is set from the shape of the response: it is true only when a data object is
            // present, whatever value the receiver held before.
            reciver.state = resJson != null;
            if (reciver.state) {
                // The "description" object inside data is passed with data to the UserInfo token
                // savers and saved as the user's info.
                JSONObject data = resJson.optJSONObject("description");
                UserInfo.putRongYunToken(resJson, data);
                UserInfo.putYouZanToken(resJson, data);
                UserInfo.saveUserInfo(data, RestPswActivity.this);
                Utility.showToast(RestPswActivity.this, R.string.modify_success);
                // After RESULT_OK is set for the caller, intoLogin logs the user out, clears web
                // cookies and opens the login flow, so the user signs in again.
                setResult(RESULT_OK);
                finish();
                intoLogin();
            } else {
                // The message falls back in steps. {"error":{"description":"wrong password"}}
                // shows "wrong password", an error object without a description shows the generic
                // string, and no error object also shows the generic string.
                JSONObject error = reciver.orginData.optJSONObject("error");
                String desc = getString(R.string.modify_faield);
                if (error != null)
                    desc = error.optString("description", desc);
                Utility.showToast(RestPswActivity.this, desc);
            }
        }
        @Override
        public void fault(Object arg0) {
            // A network fault restores clickability and closes the dialog, the same as success.
            tvSave.setClickable(true);
            progressDialog.dismiss();
            Utility.showToast(RestPswActivity.this, R.string.modify_faield);
        }
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    /**
     * The order is: clear the local session, clear the browser cookies, tell the user, start
     * login, then close this screen.
     */
    protected void intoLogin() {
        UserInfo.loginOut(this);
        WebBrowserCookie.clearCookie(RestPswActivity.this);
        ToastUtil.show(RestPswActivity.this,R.string.update_userinfo_relogin);
        LoginUtils.invokeLogin(this);
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_resetpsw;
    }
}
