/*
 * Handles the outcome of a sign-in for an Activity, either as a typed UserInfo (loginSuccess,
 * loginFailed) or as a raw server reply (success, fault). On success it may first send a social
 * login with no mobile number to the phone-binding page when server config requires binding. Newly
 * registered users go to the invitation-code page. Otherwise it looks for a "login" ambush entry:
 * if found, the presenter loads its detail and showInteractData completes the flow; if not, the
 * result is set to RESULT_OK and control goes to the sub-user, follow or close step. Subclasses
 * decide how to close through finishCurrentPage, and dispose clears mContext.
 */
package com.fenralia.app.model.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.interfaces.ISignInStateResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.solmelio.module_uar.bean.param.DetailBean;
import com.solmelio.module_uar.bean.param.UpdateUserInfo;
import com.solmelio.module_uar.http.UarStatisticsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces so that sign-in results, raw server replies and
 * ambush-detail loading all report back to this one object.
 */
public abstract class AbsLoginCallBack implements ISignInStateResult<UserInfo>, DataInvokeCallBack<BaseMessageReciver>, InteractDataIView {

    /**
     * Activity that receives setResult, starts every follow-up page and reads resources; set to
     * null by dispose.
     */
    protected Activity mContext;
    /**
     * Set by the caller before the result arrives; only the phone-binding redirect reads it,
     * together with openid and platform.
     */
    protected boolean isSocialLogin = false;
    protected String openid;
    /**
     * Passed to the phone-binding page and, in success, written into the saved meta JSON.
     */
    protected String platform;
    protected InteractDataPresenter interactDataPresenter;

    public AbsLoginCallBack(Activity context) {
        mContext = context;
        // The presenter gets this object as its view, so a finished ambush-detail load calls back
        // into showInteractData or noInteract.
        interactDataPresenter=new InteractDataPresenter(this,mContext);
    }

    public boolean isSocialLogin() {
        return isSocialLogin;
    }

    public void setSocialLogin(boolean socialLogin) {
        isSocialLogin = socialLogin;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Handles a typed login result; a null userInfo is treated as a failure with the generic fault
     * message.
     */
    @Override
    public void loginSuccess(UserInfo userInfo) {
        if (userInfo != null) {
             String mobile = userInfo.getMobile();
            // Registration reporting is wrapped in a catch-all, so a failure while gathering
            // device or user data only prints a stack trace and the login continues.
            if(userInfo.isRegiste()){
                try {
                    Map<String, String> decodeDeviceMap = new HashMap<>();
                    decodeDeviceMap.put("type", "register");
                    decodeDeviceMap.put("deviceId", DeviceInfo.getDeviceInfo(mContext).getMobileIMEI());
                    decodeDeviceMap.put("registerId", userInfo.getUserid());
                    decodeDeviceMap.put("registerName", userInfo.getNickname());
                    decodeDeviceMap.put("registerChannel", StringUtils.getRegisterChannel(userInfo.getPlatform()));


                    AnalysisUtils.registAnalysis(mContext);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Binding is required only when the server config has an otherFunction block and its
            // bind_mobile value is above zero; for example, 0 or a missing block turns the
            // redirect off.
            boolean bindMobile = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction() != null
                    && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction().getBind_mobile() > 0;
            // This redirect happens before the user is saved and before the success toast, so on
            // this path nothing is stored and the page closes.
            if (isSocialLogin && bindMobile && TextUtils.isEmpty(mobile)) {
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity");
                intent.putExtra("openid", openid);
                intent.putExtra("platform", platform);
                mContext.startActivity(intent);
                finishCurrentPage();
                return;
            }
            Utility.showToast(mContext, R.string.login_success);
            // The user is saved before the later steps because setFollowActivity and
            // setSubPanelActivity read the stored user back through UserInfo.
            userInfo.saveUserInfo(mContext);
            checkUserNickName(userInfo);
            // Registered users go to the invitation-code page, which also closes this page, and
            // the ambush check is skipped.
            if (userInfo.isRegiste()) {
                goToInvitationCodeActivity(userInfo.getToken(), userInfo.getUserid());
            }else {
                Ambush ambush = havaAmbush();
                if(ambush != null){//登录成功有交互
                    interactDataPresenter.loadAmbushDetailData(ambush.getId());
                }else {
                    // RESULT_OK is set only on the no-ambush path; on the ambush path
                    // showInteractData sets it once the detail has loaded.
                    mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
                    DataCollectConfig.getConfig().setUserId(userInfo.getUserid());
                    setShunYiCollect(userInfo);
                    // Tenants whose tenantid resource equals tenant_benxi get the sub-user step;
                    // every other tenant gets the interest-label step or an immediate close.
                    if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
                        setSubPanelActivity();
                        finishCurrentPage();
                    } else {
                        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                            setFollowActivity();
                        } else {
                            finishCurrentPage();
                        }
                    }

                }
            }

        } else {
            // A null user is routed through loginFailed, so the cache log, cancelled result and
            // cleared collection id also apply here.
            loginFailed(mContext.getResources().getString(R.string.signmodule_faulttips));
        }

    }

    /**
     * Runs only when the app-level tenantid resource equals "sydst"; it builds an UpdateUserInfo
     * with a DetailBean and hands it to UarStatisticsUtils. The tenant is read through
     * AppDoSomething's application, not mContext.
     */
    private void setShunYiCollect(UserInfo userInfo){
        if ("sydst".equals(AppDoSomething.doSomething.getApp().getResources().getString(R.string.tenantid))) {
            UpdateUserInfo updateUserInfo = new UpdateUserInfo();
            updateUserInfo.setPlatformId("YOUR_PLATFORM_ID");
            updateUserInfo.setAppId("YOUR_APP_ID");
            updateUserInfo.setUserId(userInfo.getUserid());
            DetailBean detailBean = new DetailBean();
            detailBean.setNickname(userInfo.getNickname());
            detailBean.setCellphone(userInfo.getMobile());
            // Sex 1 maps to "M"; every other value, including 0, maps to "F".
            detailBean.setGender(userInfo.getSex() == 1 ? "M" : "F");
            detailBean.setBirth(userInfo.getBirthday());
            updateUserInfo.setDetail(detailBean);
            UarStatisticsUtils.stasticUserInfo(updateUserInfo);
            UarStatisticsUtils.setUserId(userInfo.getUserid());
        }
    }

    /**
     * Parses the user's original JSON; only the string "1" under "isSensitivity" opens the
     * nickname page. optString returns an empty string when the key is missing, so no redirect
     * happens then. Malformed JSON is printed and ignored. This page is opened without closing the
     * current one.
     */
    protected void checkUserNickName(UserInfo userInfo) {
        try {
            JSONObject jsonObject = new JSONObject(userInfo.getOriginData());
            String isSensitivity = jsonObject.optString("isSensitivity");
            if ("1".equals(isSensitivity)) {
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.ModifyNickNameActivity");
                intent.putExtra("hasSensitiveWords", true);
                mContext.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the token and user id to the invitation-code page, then closes the current page.
     */
    private void goToInvitationCodeActivity(String token, String userId) {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("userid", userId);
        intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.InvitationCodeActivity");
        mContext.startActivity(intent);
        finishCurrentPage();
    }

    /**
     * Opens the follow page only for a logged-in user whose "FOLLOW_<userid>" shared flag is not
     * yet true. Either way it ends by calling finishCurrentPage.
     */
    public void setFollowActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            boolean isConfigu = new ConfiguRation(mContext).getShardBoolean("FOLLOW_" + userInfo.getUserid(), false);
            if (!isConfigu) {
                Intent intent = new Intent();
                // The page is started from the application context, and Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting an Activity from a non-Activity context.
                intent.setClassName(mContext.getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
        }
        finishCurrentPage();
    }

    /**
     * Logs the message to a cache file, cancels the result and clears the collection user id. It
     * does not close the page, so the user can retry.
     */
    @Override
    public void loginFailed(String msg) {
        FileUtil.saveTextFile(FileUtil.CACHE + "normal_login_info_failed.txt", "" + msg);
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        String desc;
        // The literal "login error" is replaced by the localized generic fault tip; any other
        // message is shown as it is.
        if("login error".equals(msg)){
            desc = mContext.getResources().getString(R.string.signmodule_faulttips);
        }else{
            desc=msg;
        }
        DataCollectConfig.getConfig().setUserId("");
        Utility.showToast(mContext, desc);
    }

    /**
     * 用户过期
     */
    @Override
    public void userExpired(String msg) {
        // Shows the expiry message only; no result is set and the page stays open.
        Utility.showToast(mContext, msg);
    }

    /**
     * Handles a raw server reply. The default text is login_faield. Replies with state true but no
     * "data" or no "meta" fall through to the bottom, which cancels, toasts and closes. Replies
     * with state false and an "error" object show its "description" and keep the page open.
     */
    @Override
    public void success(BaseMessageReciver reciver) {
        String desc = mContext.getResources().getString(R.string.login_faield);
        JSONObject data = reciver.orginData.optJSONObject("data");
        if (reciver.state && null != data) {
            JSONObject meta = data.optJSONObject("meta");
            // Both token helpers run on data and meta before the null check on meta, so they are
            // reached even when meta is null.
            UserInfo.putRongYunToken(data, meta);
            UserInfo.putYouZanToken(data, meta);
            if (null != meta) {
                String mobile = meta.optString("mobile");
                boolean bindMobile = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction() != null
                        && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction().getBind_mobile() > 0;
                if (isSocialLogin && bindMobile && TextUtils.isEmpty(mobile)) {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity");
                    intent.putExtra("openid", openid);
                    intent.putExtra("platform", platform);
                    mContext.startActivity(intent);
                    finishCurrentPage();
                    return;
                }
                try {
                    // The platform is written into meta before saving, so the stored user carries
                    // it.
                    meta.put("platform", platform);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo.saveUserInfo(meta, mContext);
                // The collection user id is read back from the user just saved, not from meta.
                DataCollectConfig.getConfig().setUserId( UserInfo.getUserInfo(mContext).getUserid());
                setShunYiCollect(UserInfo.getUserInfo(mContext));
                Utility.showToast(mContext, R.string.login_success);
                // isRegiste is compared as the string "true"; a registered user goes to the
                // invitation page with the token and userid taken from meta, and the ambush check
                // is skipped.
                if ("true".equals(meta.optString("isRegiste"))){
                    try{
                        UserInfo userInfo = UserInfo.getUserInfo(mContext);
                        Map<String, String> decodeDeviceMap = new HashMap<>();
                        decodeDeviceMap.put("type", "register");
                        decodeDeviceMap.put("deviceId", DeviceInfo.getDeviceInfo(mContext).getMobileIMEI());
                        decodeDeviceMap.put("registerId", userInfo.getUserid());
                        decodeDeviceMap.put("registerName", userInfo.getNickname());
                        decodeDeviceMap.put("registerChannel", StringUtils.getRegisterChannel(userInfo.getPlatform()));
                    AnalysisUtils.registAnalysis(mContext);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    goToInvitationCodeActivity(meta.optString("token"),meta.optString("userid"));
                    return;
                }

                Ambush ambush = havaAmbush();
                if(ambush != null){//登录成功有交互
                    interactDataPresenter.loadAmbushDetailData(ambush.getId());
                }else {
                    mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
                    // In this branch no close call follows; setSubPanelActivity itself closes the
                    // page when it starts no sub-user lookup.
                    if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
                        setSubPanelActivity();
                    } else {
                        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                            setFollowActivity();
                        } else {
                            finishCurrentPage();
                        }
                    }
                }
                return;
            }
        } else {
            mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
            // The page stays open when the server supplies an error object. A missing
            // "description" falls back to the login_faield text.
            JSONObject jsonObject = reciver.orginData.optJSONObject("error");
            if (jsonObject != null) {
                desc = jsonObject.optString("description", desc);
                Utility.showToast(mContext, desc);
                return;
            }
        }
        // Reached when state is true but data or meta is missing, or when state is false with no
        // error object.
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        Utility.showToast(mContext, desc);
        finishCurrentPage();
    }

    /**
     * For a logged-in user whose "SUB_<userid>" flag is not set, it requests page 1 of the
     * sub-user list through SubUserInvoker, and the page is not closed here. If the flag is set or
     * nobody is logged in, the page is closed.
     */
    public void setSubPanelActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            boolean isConfigu = new ConfiguRation(mContext).getShardBoolean("SUB_" + userInfo.getUserid(), false);
            if (!isConfigu) {
                SubUserDataInvokeCallBack callback = new SubUserDataInvokeCallBack(mContext);
                SubUserInvoker invoker = new SubUserInvoker(callback);
                invoker.getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
            }else {
                finishCurrentPage();
            }
        }else {
            finishCurrentPage();
        }
    }

    /**
     * Returns the first member ambush whose type equals "login", or null for a null list, an empty
     * list or no match.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> members = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMemberAmbush();
        if (members == null || members.size() == 0) {
            return null;
        }
        for (Ambush ambush : members) {
            if ("login".equals(ambush.getType())){
                return ambush;
            }
        }
        return null;
    }

    /**
     * The error is logged before the null check. The check lets a reply that arrives after dispose
     * return without touching the Activity.
     */
    @Override
    public void fault(Object err) {
        FileUtil.saveTextFile(FileUtil.CACHE + "normal_login_info_failed.txt", "" + err);
        if (mContext == null) {
            return;
        }
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        DataCollectConfig.getConfig().setUserId("");
        Utility.showToast(mContext, R.string.login_faield);
    }

    /**
     * Clears the Activity reference and destroys the presenter.
     */
    public void dispose() {
        mContext = null;
        interactDataPresenter.destory();
    }


    /**
     * Completes the ambush path. The detail is put on the Activity's own intent as "ambushData",
     * and that intent is returned with RESULT_OK, so the caller receives it. finishCurrentPage is
     * called at the end for every tenant.
     */
    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        Utility.showToast(mContext, R.string.login_success);
        mContext.getIntent().putExtra("ambushData",ambushDetail);
        mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
        if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
            setSubPanelActivity();
        } else {
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                setFollowActivity();
            }
        }
        finishCurrentPage();
    }


    /**
     * Subclasses define how this page closes; every redirect and finish path in this class ends
     * here.
     */
    protected abstract void finishCurrentPage();

    /**
     * Intentionally left empty; when the presenter reports no interaction, this class takes no
     * further step.
     */
    @Override
    public void noInteract() {
    }

}
