/*
 * Runs the same login flow as a concrete callback for a raw server reply, with UI hooks
 * (loginState, callDismiss, setClickEnable) that do nothing until a subclass overrides them. A
 * success first checks for phone binding, then saves the user and either loads a "login" ambush
 * detail through the presenter or sets RESULT_OK and runs the sub-user or follow step. Server
 * errors that carry a description appear in a modal dialog instead of a toast. The Activity is
 * closed only when its class name equals ModuleReferenceConfig.LoginActivity.
 */
package com.fenralia.app.model.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.interactsdk.model.Ambush;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.presenter.InteractDataPresenter;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的回调接口
 */
public class BaseLoginCallback implements DataInvokeCallBack<BaseMessageReciver>, InteractDataIView {

    protected Activity mContext;
    /**
     * Public so that callers can set the social-login fields directly; only the phone-binding
     * redirect reads them.
     */
    public boolean isSocialLogin = false;
    public String openid;
    public String platform;
    /**
     * Package-private; its callbacks arrive in showInteractData or noInteract, and dispose sets it
     * to null.
     */
    InteractDataPresenter interactDataPresenter;

    /**
     * The platform defaults to the platform_appfactory string resource, and that value is written
     * into every saved meta.
     */
    public BaseLoginCallback(Activity context,boolean isSocialLogin,String openid) {
        mContext = context;
        platform=context.getResources().getString(R.string.platform_appfactory);
        this.isSocialLogin=isSocialLogin;
        this.openid=openid;
        interactDataPresenter=new InteractDataPresenter(this,mContext);
    }

    /**
     * Plain login: not social and an empty openid.
     */
    public BaseLoginCallback(Activity context) {
        this(context,false,"");
    }

    @Override
    public void success(BaseMessageReciver reciver) {
        // The click hook is re-enabled first, so every reply, successful or not, unlocks the login
        // button.
        setClickEnable(true);
        String desc = mContext.getResources().getString(R.string.login_faield);
        JSONObject data = reciver.orginData.optJSONObject("data");
        if (reciver.state && null != data) {
            JSONObject meta = data.optJSONObject("meta");
            UserInfo.putRongYunToken(data, meta);
            UserInfo.putYouZanToken(data, meta);
            if (null != meta) {
                callDismiss();
                String mobile = meta.optString("mobile");
                boolean bindMobile = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction() != null
                        && AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getOtherFunction().getBind_mobile() > 0;
                // The binding page is opened without closing this Activity, and nothing is saved
                // on this path.
                if (isSocialLogin && bindMobile && TextUtils.isEmpty(mobile)) {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.TelNumberBindActivity");
                    intent.putExtra("openid", openid);
                    intent.putExtra("platform", platform);
                    mContext.startActivity(intent);
                    return;
                }
                // A registered user gets the invitation page with no extras, and the flow does not
                // return, so saving and the ambush steps still run.
                if ("true".equals(meta.optString("isRegiste"))){
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.fenralia.app.appfactory.activity.sign.InvitationCodeActivity");
                    mContext.startActivity(intent);
                }
                try {
                    meta.put("platform",platform);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo.saveUserInfo(meta, mContext);
                Utility.showToast(mContext, R.string.login_success);

                //检测当前用户是否有可交互的数据，如没有，则调用setResult设置结果并finish，如有，则进入新的页面
                Ambush ambush = havaAmbush();
                if(ambush != null){//登录成功有交互
                    //有交互数据时，调用加载交互数据
                    interactDataPresenter.loadAmbushDetailData(ambush.getId());
                }else {
                    // The success hook fires only on the no-ambush path; on the ambush path,
                    // showInteractData or noInteract fires it once the presenter answers.
                    loginState(true);
                    mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
                    if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
                        setSubPanelActivity();
                    } else {
                        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                            setFollowActivity();
                        }
                    }
                    //当前是登录页时关闭页面
                    if(ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())){
                        mContext.finish();
                    }
                }
                return;
            }
        } else {
            // With state false the dialog path returns early; with no error object it falls
            // through to the toast below.
            callDismiss();
            mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
            JSONObject jsonObject = reciver.orginData.optJSONObject("error");
            loginState(false);
            if (jsonObject != null) {
                desc = jsonObject.optString("description", desc);
                showNoticePopupWindow(desc);
                return;
            }
        }
        // Reached when state is true but data or meta is missing, or when state is false with no
        // error object.
        callDismiss();
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        Utility.showToast(mContext, desc);
    }

    /**
     * Resets the hooks in the order failure state, click enable, dismiss, then logs the error to
     * the cache file and cancels the result. The page stays open.
     */
    @Override
    public void fault(Object err) {
        //设置登录失败状态
        loginState(false);
        setClickEnable(true);
        callDismiss();
        FileUtil.saveTextFile(FileUtil.CACHE + "normal_login_info_failed.txt", "" + err);
        mContext.setResult(Activity.RESULT_CANCELED, mContext.getIntent());
        Utility.showToast(mContext, R.string.login_faield);
    }

    /**
     * Shows a message in a dialog that uses loadingDialogStyle and cannot be closed by touching
     * outside it. A null msg leaves the layout's own text. The OK button dismisses it only while
     * it is showing.
     */
    public void showNoticePopupWindow(String msg){
        final View contentView = View.inflate(mContext, R.layout.login_notice, null);
        final TextView noticeMsg = (TextView) contentView.findViewById(R.id.loginNoticeMsg);
        final TextView okView = (TextView) contentView.findViewById(R.id.loginNoticeOk);
        final Dialog dialog = new Dialog(mContext, R.style.loadingDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);

        if(msg!=null){
            noticeMsg.setText(msg);
        }
        okView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        dialog.show();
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
     * Unlike the abstract class, this returns silently when nobody is logged in or the
     * "SUB_<userid>" flag is already set. The sub-user callback gets the application context, not
     * the Activity.
     */
    public void setSubPanelActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            ConfiguRation configuRation = new ConfiguRation(mContext);
            boolean isConfigu = configuRation.getShardBoolean("SUB_" + userInfo.getUserid(), false);
            if (isConfigu) {
                return;
            }

            SubUserDataInvokeCallBack callback = new SubUserDataInvokeCallBack(mContext.getApplicationContext());
            SubUserInvoker invoker = new SubUserInvoker(callback);
            invoker.getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
        }
    }

    /**
     * Opens the follow page from the application context, with FLAG_ACTIVITY_NEW_TASK, only when
     * the "FOLLOW_<userid>" flag is false.
     */
    public void setFollowActivity() {
        if (UserInfo.isLogin(mContext)) {
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            ConfiguRation configuRation = new ConfiguRation(mContext);
            boolean isConfigu = configuRation.getShardBoolean("FOLLOW_" + userInfo.getUserid(), false);
            if (isConfigu) {
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(mContext.getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * The three hooks below are empty by default; subclasses override them to update their own
     * views.
     */
    protected void loginState(boolean isSuccess){}

    public void callDismiss(){}

    public void setClickEnable(boolean enbable){};

    /**
     * Returns the loaded ambush detail to the caller as "ambushData" on the Activity's intent,
     * along with RESULT_OK.
     */
    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        loginState(true);
        Utility.showToast(mContext, R.string.login_success);
        mContext.getIntent().putExtra("ambushData", ambushDetail);
        mContext.setResult(Activity.RESULT_OK, mContext.getIntent());
        if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
            setSubPanelActivity();
        } else {
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                setFollowActivity();
            }
        }
        //当前是登录页时关闭页面
        if(ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())){
            mContext.finish();
        }
    }

    @Override
    public void noInteract() {
        loginState(true);
        Utility.showToast(mContext, R.string.login_success);
        // setResult without an intent, so the caller gets RESULT_OK with no data on this path.
        mContext.setResult(Activity.RESULT_OK);
        if (mContext.getResources().getString(R.string.tenantid).equals(mContext.getResources().getString(R.string.tenant_benxi))) {
            setSubPanelActivity();
        } else {
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                setFollowActivity();
            }
        }
        //当前是登录页时关闭页面
        if(ModuleReferenceConfig.LoginActivity.equals(mContext.getClass().getName())){
            mContext.finish();
        }
    }

    /**
     * Destroys the presenter and clears it, so a repeated call skips that step; mContext is
     * cleared after it.
     */
    public void dispose() {
        if(null != interactDataPresenter){
            interactDataPresenter.destory();
            interactDataPresenter = null;
        }
        mContext = null;
    }
}
