/*
 * Lets a user who arrives with a user id, token and platform in the intent choose a nickname and
 * password, then saves them through SocialloginInvoker.changeUserInfo. Focus loss and the submit
 * tap apply the same length checks. The submit path shows a wait dialog and hands the reply to
 * ModifyCallBack. When the profile is saved, the stored user info is updated. If the server config
 * holds a login ambush, its detail is then fetched through InteractDataPresenter, whose callbacks
 * end in setSurprisedCard just as the no-ambush path does. setSurprisedCard either shows an invite
 * dialog or finishes the activity, and every finish refreshes login state.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.ConcernUtil;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.appfactory.utils.SocialloginInvoker;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelNumberBindSettingActivity extends BaseBackActivity4NoDetail implements
        View.OnFocusChangeListener, View.OnClickListener, InteractDataIView {


    private EditText mName;
    private EditText mPassWord;
    private EffButton mSubmitButton;
    private ImageView mShowPswView;
    private TextView mNameError;
    private TextView mPassWordError;


    private SimpleDialog mDialog;

    /**
     * These three values are read once from the intent in onCreate, and getStringExtra gives null
     * for an absent extra. userid and token are sent with the change request, and platform is
     * written into the saved user meta.
     */
    private String userid;
    private String token;
    private String platform;
    private SocialloginInvoker socialloginInvoker;
    private InteractDataPresenter interactDataPresenter;
    private ModifyCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userid = getIntent().getStringExtra("userid");
        token = getIntent().getStringExtra("token");
        platform = getIntent().getStringExtra("platform");

        initViews();
        initInvoker();
    }

    private void initInvoker() {
        callBack = new ModifyCallBack();
        socialloginInvoker = new SocialloginInvoker(callBack);
        interactDataPresenter = new InteractDataPresenter(this, this);
    }

    protected void initViews() {
        setTitle("");
        mShowPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        mName = (EditText) Utility.findViewById(mRootView, R.id.bindNickName);
        mPassWord = (EditText) Utility.findViewById(mRootView, R.id.bindPassWord);
        mSubmitButton = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        mNameError = (TextView) Utility.findViewById(mRootView, R.id.nikName_error);
        mPassWordError = (TextView) Utility.findViewById(mRootView, R.id.password_error);

        mName.setOnFocusChangeListener(this);
        mPassWord.setOnFocusChangeListener(this);
        mShowPswView.setOnClickListener(this);
        mDialog = new SimpleDialog(this);
        mDialog.setCancelable(true);
        // The app's main colour from the server config tints the submit button in both states. One
        // drawable serves as both the normal and the pressed background before the tint is
        // applied.
        int appColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Drawable effDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);

        mSubmitButton.normalDrawable = effDrawable;
        mSubmitButton.pressDrawable = effDrawable;
        mSubmitButton.updateEffDrawable();
        mSubmitButton.setTint(appColor, appColor);
        mSubmitButton.getPaint().setFakeBoldText(true);
        mSubmitButton.setEnabled(true);
        mSubmitButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_number_bind_setting;
    }


    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        // Stores the fetched ambush detail in this activity's intent under "ambushData" before
        // setSurprisedCard runs, so the detail travels on the intent rather than in a field.
        getIntent().putExtra("ambushData", ambushDetail);
        setSurprisedCard();
    }

    @Override
    public void noInteract() {
        // Reached when the ambush lookup yields nothing. The profile is already saved by then, so
        // the flow ends the same way as when there is no ambush.
        setSurprisedCard();
    }

    /**
     * Handles the changeUserInfo result. The wait dialog opened in Submit is dismissed here on
     * every path except a successful save, where setSurprisedCard dismisses it.
     */
    class ModifyCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver dataResult) {

            String bindError = getResources().getString(R.string.bind_fail_info);
            // orginData is the raw reply. Both "data" and "error" are read with optJSONObject,
            // which yields null instead of throwing when a key is absent or is not an object.
            JSONObject josnData = dataResult.orginData.optJSONObject("data");
            JSONObject error = dataResult.orginData.optJSONObject("error");
            // A false state or absent data counts as failure. A toast appears only when an error
            // object exists, using its description, or bind_fail_info if that key is missing. The
            // dialog is then dismissed at the end of the method.
            if (!dataResult.state || josnData == null) {
                if (error != null) {
                    String message = error.optString("description", bindError);
                    Utility.showToast(TelNumberBindSettingActivity.this, message);
                }
            } else {
                // Without meta the save is skipped and control falls through to the final dismiss,
                // with no toast.
                JSONObject jsonMeta = josnData.optJSONObject("meta");
                if (jsonMeta != null) {
                    UserInfo.putRongYunToken(josnData, jsonMeta);
                    UserInfo.putYouZanToken(josnData, jsonMeta);
                    try {
                        // Adds the intent's platform value into meta before saving, so the stored
                        // user info carries it. A JSONException only prints its trace, and saving
                        // continues.
                        jsonMeta.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(jsonMeta, TelNumberBindSettingActivity.this);
                    AnalysisUtils.registAnalysis(TelNumberBindSettingActivity.this);
                    // With a login ambush, the dialog stays open while its detail loads.
                    // showInteractData or noInteract then calls setSurprisedCard, which dismisses
                    // it. The returns keep the final dismiss from running a second time.
                    Ambush ambushplay = havaAmbush();
                    if (ambushplay != null) {
                        interactDataPresenter.loadAmbushDetailData(ambushplay.getId());
                        return;
                    } else {
                        setSurprisedCard();
                    }
                    return;
                }
            }
            mDialog.dismiss();
        }

        @Override
        public void fault(Object errorMessage) {
            mDialog.dismiss();
            Utility.showToast(TelNumberBindSettingActivity.this, R.string.bind_fail_info);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.bindNickName) {
            if (!hasFocus) {
                // The nickname must be 4 to 20 characters inclusive: 3 or 21 shows the error,
                // while 4 or 20 hides it. These checks run only when a field loses focus.
                if (mName.getText().length() < 4 || mName.getText().length() > 20) {
                    mNameError.setVisibility(View.VISIBLE);
                } else {
                    mNameError.setVisibility(View.INVISIBLE);
                }
            }
        } else if (v.getId() == R.id.bindPassWord) {
            if (!hasFocus) {
                // The password needs at least 6 characters, with no upper bound.
                if (mPassWord.getText().length() < 6) {
                    mPassWordError.setVisibility(View.VISIBLE);
                } else {
                    mPassWordError.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showPswView) {
            // The visible state is detected by comparing against the bare visible-password
            // variation that the first branch sets. The other branch sets text class plus password
            // variation, which never compares equal, so each tap flips the state.
            if (mPassWord.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                mPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mShowPswView.setImageResource(R.drawable.psw_right_icon);
            } else {
                mPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mShowPswView.setImageResource(R.drawable.show_psw_eye);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            mPassWord.setSelection(mPassWord.getText().length());
        } else if (v.getId() == R.id.submitbtn) {
            // userError is true when the nickname is valid. Both checks always run so both error
            // labels update in one tap, and Submit runs only when both pass.
            boolean userError = true;
            boolean passwdav = true;
            if (mName.getText().length() < 4 || mName.getText().length() > 20) {
                mNameError.setVisibility(View.VISIBLE);
                userError = false;
            } else {
                mNameError.setVisibility(View.INVISIBLE);
            }

            if (mPassWord.getText().length() < 6) {
                mPassWordError.setVisibility(View.VISIBLE);
                passwdav = false;
            } else {
                mPassWordError.setVisibility(View.INVISIBLE);
            }
            if (userError && passwdav) {
                Submit();
            }
        }
    }

    private void Submit() {
        // The dialog is shown before the request goes out and is closed later by ModifyCallBack or
        // setSurprisedCard.
        mDialog.updateText(R.string.bind_tel_submit_wait);
        mDialog.show();
        socialloginInvoker.changeUserInfo(
                mName.getText().toString(), mPassWord.getText().toString(), token, userid);
    }

    /**
     * Returns the first entry of type "login" in the server config's member ambush list. It
     * returns null when the list is null, empty or has no such entry.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> memberAmbush = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        Ambush ambushBean = null;
        if (memberAmbush != null && memberAmbush.size() != 0) {
            for (Ambush ambush : memberAmbush) {
                if ("login".equals(ambush.getType())) {
                    ambushBean = ambush;
                    break;
                }
            }
        }
        return ambushBean;
    }

    protected void setSurprisedCard() {
        mDialog.dismiss();
        ToastUtil.show(TelNumberBindSettingActivity.this, R.string.modify_success);
        // Task id 6 in the config task list plus a non-empty invitation code clears both fields
        // and shows the invite dialog, keeping this activity open. Otherwise
        // judgeSubPanelOrFollowActivity runs and the activity finishes with RESULT_OK.
        String invitationCode = UserInfo.getUserInfo(this).getInvitationCode();
        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;
        if (tasks != null && tasks.contains(6) && invitationCode != null && !TextUtils.isEmpty(invitationCode)) {
            mName.setText("");
            mPassWord.setText("");
            InviteDialog inviteDialog = new InviteDialog(this);
            inviteDialog.setData(TelNumberBindSettingActivity.this, invitationCode, null);
            inviteDialog.show();
        } else {
            ConcernUtil.judgeSubPanelOrFollowActivity(TelNumberBindSettingActivity.this);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void finish() {
        // Every call to finish, including the one in setSurprisedCard, refreshes login state
        // before the activity is torn down.
        LoginStateReresh.refresh(this);
        super.finish();
    }
}
