/*
 * Edits the nickname. onCreate prefills the field from the stored UserInfo and shows the tips only
 * when the extra is true; the save button calls submit, which checks the text, sends the request
 * and, when the reply's state is true, writes the name into the stored user, broadcasts the login
 * state and closes. A false state shows the server's message through errorText, and a network
 * failure shows a generic text.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

import org.json.JSONObject;

/**
 * Changes the signed-in user's nickname (PUT api/member/nickname). Opened from the profile page,
 * or after login with extra "hasSensitiveWords" when the server flagged the current nickname; on
 * success the stored user gets the new name and a login-state broadcast tells the other screens.
 */
public class ModifyNickNameActivity extends BaseBackActivity {

    private EditText nickNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home2_modify_nickname);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        nickNameEdit = Utility.findViewById(mRootView, R.id.home2NickNameEdit);
        nickNameEdit.setText(userInfo.getNickname());
        TextView tips = Utility.findViewById(mRootView, R.id.home2NickNameTips);
        // The extra defaults to false, so opening the page without it keeps the tips hidden.
        tips.setVisibility(getIntent().getBooleanExtra("hasSensitiveWords", false) ? View.VISIBLE : View.GONE);
        Utility.findViewById(mRootView, R.id.home2NickNameSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so a name made only of spaces counts as empty and is never sent.
        final String nickName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Utility.showToast(this, getString(R.string.home2_nickname_empty));
            return;
        }
        // The stored user supplies the id and token for the request, and this same object is
        // changed and saved on success.
        final UserInfo userInfo = UserInfo.getUserInfo(this);
        DataInvokeUtil.modifynickname(userInfo.getUserid(), "put", nickName, userInfo.getToken(),
                DeviceInfo.getDeviceInfo(this).getDeviceInfo4Server(), new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Suceess(BaseMessageReciver data) {
                        if (data.state) {
                            // The name is saved before the broadcast, so the stored copy already
                            // holds the new name when the other screens are told.
                            userInfo.nickname = nickName;
                            userInfo.saveUserInfo(ModifyNickNameActivity.this);
                            LoginBroadcast.sendLoginStatusBorad(userInfo, ModifyNickNameActivity.this);
                            Utility.showToast(ModifyNickNameActivity.this, getString(R.string.home2_modify_success));
                            finish();
                        } else {
                            Utility.showToast(ModifyNickNameActivity.this, errorText(data));
                        }
                    }

                    @Override
                    public void Failure(Object error) {
                        // The page stays open with the typed name, so the user can try again.
                        Utility.showToast(ModifyNickNameActivity.this, getString(R.string.home2_modify_failed));
                    }

                    @Override
                    public void otherData(String orginData) {
                    }
                }, new BaseMessageReciver());
    }

    /** The server's error description, or the generic failure text. */
    private String errorText(BaseMessageReciver data) {
        // Reads error.description from the raw reply; a null reply, a missing error object or an
        // empty description all fall back to the generic text, for example {"error":{}} shows
        // home2_modify_failed.
        JSONObject error = data.orginData != null ? data.orginData.optJSONObject("error") : null;
        String text = error != null ? error.optString("description") : null;
        return TextUtils.isEmpty(text) ? getString(R.string.home2_modify_failed) : text;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.home2_activity_modify_nickname;
    }
}
