/*
 * Shows a five-second countdown after a phone number is bound, then closes with RESULT_OK. While
 * closing it may open a follow-up screen. If the tenantid resource equals tenant_benxi, it
 * requests subscription data and opens SubPanelActivity; otherwise it opens FollowActivity when
 * needInterestLabels is set. In both cases nothing opens if the user's stored SUB_ or FOLLOW_ flag
 * is true.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.login.SubUserInvoker;
import com.fenralia.app.model.news.SubUserReceiver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class TelBindSuccessActivity extends BaseBackActivity4NoDetail {

    TextView mTime;


    /**
     * Counts down 5000 ms in 1000 ms ticks; onFinish closes the screen.
     */
    protected CountDown mCountDownTimer = new CountDown(5 * 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle("");

        mTime = (TextView) Utility.findViewById(mRootView, R.id.bind_exit_time);
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because finish() may already have cancelled and cleared the
        // timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }



    @Override
    public void finish() {
        // Runs both from a back action and from the timer's onFinish. It returns the launching
        // intent as the result, then stops the timer so no later tick updates a closed screen.
        setResult(RESULT_OK, getIntent());
        super.finish();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if(getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_benxi))){
            setSubPanelActivity();
        }else {
            if(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels) {
                setFollowActivity();
            }
        }
    }



    protected class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, e.g. 3999 ms left shows "3".
            int ms = (int) (millisUntilFinished / 1000);
            mTime.setText(ms + "");
        }

        @Override
        public void onFinish() {
            finish();
        }
    }

    protected void setFollowActivity() {
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            ConfiguRation config = new ConfiguRation(this);

            // A true FOLLOW_ flag for this user id skips the screen.
            boolean sub = config.getShardBoolean("FOLLOW_" + userInfo.getUserid(), false);
            if (sub)
                return;

            Intent intent = new Intent();
            // Started from the application context because this activity is finishing; a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.setClassName(getApplicationContext(), "com.fenralia.app.newsmodule.activity.FollowActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }


    class SubUserDataInvokeCallBack implements DataInvokeCallBack<SubUserReceiver> {

        @Override
        public void success(SubUserReceiver reciver) {
            // Only a state of 200 continues. A non-empty authorization_spider is saved to shared
            // config, and the response data goes to SubPanelActivity under "data" inside the
            // "bundleData" bundle.
            if (reciver.state == 200) {
                if (reciver.authorization_spider != null && !TextUtils.isEmpty(reciver.authorization_spider)) {
                    ConfiguRation config = new ConfiguRation(TelBindSuccessActivity.this);
                    config.shardString("authorization_spider", reciver.authorization_spider);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", reciver.data);
                intent.putExtra("bundleData", bundle);
                intent.setClassName(getApplicationContext(), "com.fenralia.app.newsmodule.activity.SubPanelActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }

        @Override
        public void fault(Object failinfo) {

        }
    }

    protected void setSubPanelActivity() {
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            ConfiguRation config = new ConfiguRation(this);

            // A true SUB_ flag for this user id skips the request.
            boolean sub = config.getShardBoolean("SUB_" + userInfo.getUserid(), false);
            if (sub)
                return;

            SubUserDataInvokeCallBack callBack = new SubUserDataInvokeCallBack();
            SubUserInvoker invoker = new SubUserInvoker(callBack);
            invoker.getSubFindPage(userInfo.getUserid(), userInfo.getToken(), 1, null);
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_tel_bind_success;
    }
}
