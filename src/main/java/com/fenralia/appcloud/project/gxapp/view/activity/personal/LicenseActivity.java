/*
 * Collects a live-broadcast license code and submits it through HttpCent together with the user id
 * from an earlier check response. On start it sets the title from the "title" extra or a default,
 * and requests the check with tag 5; dataBack parses that reply into realNameCheckBean. Confirm
 * validates the trimmed text and submits with tag 1 only once the bean is present. The tag 1 reply
 * posts a RealNameEventBus event and closes the screen, while errorBack shows any failure text as
 * a toast.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.beans.RealImage;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameCheckBean;
import com.fenralia.appcloud.project.gxapp.model.event.RealNameEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.FAST;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @功能描述 : 直播执照
 */
public class LicenseActivity extends BaseBackActivity implements View.OnClickListener,DataCallBack {

    EditText evLicense;
    ImageView ivDel;
    TextView tv_confirm;
    /**
     * This activity is the DataCallBack for every request it makes, so dataBack tells the replies
     * apart by the tag passed with each call.
     */
    public HttpCent httpCent;

    /**
     * Stays null until the tag 5 reply is parsed; confirm refuses to submit while it is null.
     */
    RealNameCheckBean realNameCheckBean;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_license;
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    public void initView() {

        httpCent = HttpCent.getInstance(this);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("直播执照");
        }

        evLicense = (EditText) findViewById(R.id.ev_license);
        ivDel = (ImageView) findViewById(R.id.iv_del);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        ivDel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        tv_confirm.setBackgroundColor(color);

        // Requested as the screen opens so the user id is usually ready before the user presses
        // confirm.
        httpCent.checkName(this, 5);

        evLicense.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the field holds text, and hidden again once
                // it is cleared.
                if (s.length() > 0){
                    ivDel.setVisibility(View.VISIBLE);
                }else {
                    ivDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_del){
            evLicense.setText("");
        }else if (view.getId() == R.id.tv_confirm){
            // Both checks use the trimmed text, so input of only spaces counts as empty.
            if(MyUtils.isNullOrEmpty(getEditString(evLicense))){
                mToast("请输入直播执照编码");
                return;
            }
            if (MyUtils.compileExChar(this,(getEditString(evLicense)))){
                mToast("不允许输入特殊字符");
                return;
            }
            List<RealImage> listurls = new ArrayList<>();
            // The list carries one entry: the field key "liveLicenseCode", the trimmed code and
            // its display label.
            listurls.add(new RealImage("liveLicenseCode", getEditString(evLicense), "直播执照编码"));
            // If the check response (code 5) has not arrived, request it again and wait.
            if (realNameCheckBean == null) {
                httpCent.checkName(this, 5);
                mToast("认证信息加载中，请稍后再试");
                return;
            }
            // Tag 1 routes the reply to the case in dataBack that confirms, notifies listeners and
            // closes the screen.
            httpCent.liveLicenseCommit(listurls, realNameCheckBean.getUserId(),this, 1);
        }
    }

    public void mToast(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        MyUtils.mToast(this, txt);
    }

    @Override
    public void errorBack(String txt, int tag) {
        mToast(txt);
    }

    public String getEditString(EditText e){
        return e.getText().toString().trim();
    }

    @Override
    public void solve(String s) {

    }

    @Override
    public void dataBack(Object result, int tag) {
        // Replies with any tag other than 1 or 5 are ignored.
        switch (tag){
            case 1:
                mToast("已提交");
                EventBus.getDefault().post(new RealNameEventBus());
                finish();
                break;
            case 5:
                // The reply for tag 5 is expected as a String and is parsed with FAST into the
                // bean that confirm needs.
                realNameCheckBean = FAST.parseObject ((String) result,RealNameCheckBean.class);
                break;
        }
    }

    @Override
    public void finishBack() {

    }
}
