/*
 * Decides after login whether to open a customised subscription panel or a follow screen, and
 * skips either one when a per-user flag is already stored in shared preferences.
 * judgeSubPanelOrFollowActivity compares the tenantid string resource with the tenant_benxi
 * resource. On a match it goes to setSubPanelActivity; otherwise setFollowActivity runs only when
 * the server config flag needInterestLabels is set. Both screens are started by class name with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.login.SubUserInvoker;
import com.fenralia.app.model.news.SubUserReceiver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class ConcernUtil {


    //判断跳转订制化页面还是去跳转关注页面
    public static void judgeSubPanelOrFollowActivity(Context context){
        String tenantId = context.getResources().getString(R.string.tenantid);
        String tenant_beening = context.getResources().getString(R.string.tenant_benxi);
        boolean concern = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels;
        // When the two resource strings match, the server flag is ignored and the subscription
        // panel path is taken.
        if (tenantId.equals(tenant_beening)){
            setSubPanelActivity(context);
        }else {
            // For any other tenant, nothing opens unless the server config asks for interest
            // labels.
            if (concern){
                setFollowActivity(context);
            }
        }
    }

    //设置订制化
    public static void setSubPanelActivity(Context context){
        // Does nothing for a logged-out user. The user id keys the preference flag, so user 42
        // reads SUB_42, defaulting to false.
        if (UserInfo.isLogin(context)) {
            UserInfo userInfo = UserInfo.getUserInfo(context);
            boolean concern = new ConfiguRation(context).getShardBoolean("SUB_" + userInfo.getUserid(), false);
            // A stored true means the panel was already handled for this user, so no request is
            // sent.
            if (concern)return;
            // Fetches page 1 of the subscription data asynchronously. The activity starts only
            // from the callback and only on state 200; a fault is ignored, so the user sees
            // nothing.
            new SubUserInvoker(new DataInvokeCallBack<SubUserReceiver>() {
                @Override
                public void success(SubUserReceiver subUserReceiver) {
                    if (subUserReceiver.state == 200) {
                        // Stores the authorization code only when the response carries a non-empty
                        // one, so a response without it keeps any earlier saved value.
                        if (subUserReceiver.authorization_spider != null && !TextUtils.isEmpty(subUserReceiver.authorization_spider))
                            new ConfiguRation(context).shardString("authorization_spider", subUserReceiver.authorization_spider); //调用订制化需要的授权码
                        Intent intent = new Intent();
                        Bundle paramsBundles = new Bundle();
                        // The payload is nested: the response data sits under key data inside the
                        // Bundle stored as the bundleData extra.
                        paramsBundles.putSerializable("data",subUserReceiver.data);
                        intent.putExtra("bundleData",paramsBundles);
                        intent.setClassName(context, "com.fenralia.app.newsmodule.activity.SubPanelActivity");
                        // NEW_TASK lets startActivity work when the given context is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void fault(Object reason) {

                }
            }).getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
        }
    }

    //设置关注
    public static void setFollowActivity(Context context){
        if (UserInfo.isLogin(context)) {
            UserInfo userInfo = UserInfo.getUserInfo(context);
            // Same per-user gate as the subscription path, but the key is FOLLOW_ plus the user
            // id.
            boolean concern = new ConfiguRation(context).getShardBoolean("FOLLOW_" + userInfo.getUserid(), false);
            if (concern)return;
            Intent intent = new Intent();
            intent.setClassName(context, "com.fenralia.app.newsmodule.activity.FollowActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


}
