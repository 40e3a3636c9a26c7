/*
 * Fills the about screen. It tints the update button with the server-configured main color, asks
 * the server for the app introduction and shows its slogan, and shows the installed version name.
 * The network callback writes into the appIntroduce field, so the views are looked up before the
 * request starts.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EffButton;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class AboutUsActivity extends BaseBackActivity4NoDetail {
    TextView appIntroduce;
    TextView app_version;
    EffButton checkUpdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appIntroduce = (TextView) Utility.findViewById(mRootView,R.id.appIntroduce);
        app_version  = (TextView) Utility.findViewById(mRootView,R.id.app_version);
        checkUpdate  = (EffButton) Utility.findViewById(mRootView,R.id.checkUpdate);
        // The main color comes from the server configuration held by AppFactoryGlobalConfig, and
        // the same value is passed as both tint arguments.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        checkUpdate.setTint(mainColor,mainColor);
        setTitle(R.string.aboutus);
        DataInvokeUtil.getAppIntroduce(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver suceessResult) {
                // Only a response whose state is true and which carries a "data" object changes
                // the text. A missing "slogan" gives an empty string, which blanks the label.
                if(suceessResult.state){
                    JSONObject data = suceessResult.orginData.optJSONObject("data");
                    if(data!=null){
                        String slogan = data.optString("slogan","");
                        appIntroduce.setText(slogan);
                    }
                }
            }

            @Override
            public void Failure(Object failureResult) {

            }

            @Override
            public void otherData(String extraData) {

            }
        },new BaseMessageReciver());
        // The version is read from this app's own package. For example, versionName "3.2.1" is
        // shown as "V3.2.1".
        String packageName = getPackageName();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            app_version.setText("V"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_aboutus;
    }
}
