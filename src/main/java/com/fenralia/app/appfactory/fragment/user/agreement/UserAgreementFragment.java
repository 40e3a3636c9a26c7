/*
 * Shows one of three HTML texts from the server in a WebBrowser, chosen by the "type" argument
 * that getInstance stores. Type 0 loads the declaration through a callback API. Type 1 loads the
 * privacy policy and type 2 the account log-off explanation, both through RxJava observables. A
 * state view shows "loading" from initView until a callback replaces it with the content,
 * "noContent" or "network". Type 2 also reveals an agree checkbox that enables a button opening
 * UserLogoutActivity. Rx subscriptions are collected so that onDestroyView can clear them.
 */
package com.fenralia.app.appfactory.fragment.user.agreement;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserLogoutActivity;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UserAgreementFragment extends BaseFragment {

    /**
     * Found in initView. Every branch of initOther loads its HTML into this view, so initView must
     * already have run.
     */
    WebBrowser webBrowser;
    /**
     * Holds the subscriptions from types 1 and 2. Clearing them in onDestroyView stops results
     * from touching views that no longer exist.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The type goes into the arguments under "type". A value other than 0, 1 or 2 matches no case
     * in initOther, so nothing is requested and the loading view stays.
     */
    public static UserAgreementFragment getInstance(int type) {
        UserAgreementFragment instance  = new UserAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initView() {
        initStateView();
        // The loading view stays until one of the request callbacks closes it or swaps it for
        // another state.
        showStateView("loading",false);
        webBrowser = (WebBrowser) findViewById(R.id.wb_user_agreement_content);

    }

    @Override
    protected void initOther() {
        super.initOther();
        try {
            // Missing arguments throw here. The outer catch prints the error, and the loading view
            // stays.
            int type = getArguments().getInt("type");
            switch (type){
                case 0:
                    //申明
                    DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
                        @Override
                        public void Suceess(BaseMessageReciver result) {

                            // A false state or a missing "data" object shows the "noContent" view.
                            if(result.state){
                                JSONObject data = result.orginData.optJSONObject("data");
                                if(data != null){
                                    try {
                                        String statement = data.optString("statement","");
                                        // The statement is loaded as raw HTML, not passed through
                                        // buildHtml.
                                        webBrowser.loadDataWithBaseURL("about:blank", statement, "text/html", "UTF-8", null);
                                        closeStateView();
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                        showStateView("noContent",false);
                                    }
                                }else{
                                    showStateView("noContent",false);
                                }
                            }else{
                                showStateView("noContent",false);
                            }

                        }

                        @Override
                        public void Failure(Object failt) {
                            // A failed request shows the "network" state view, not "noContent".
                            showStateView("network",false);
                        }

                        @Override
                        public void otherData(String url) {
                            // The state view closes without any content being loaded, so the page
                            // stays blank.
                            closeStateView();
                        }
                    }, new BaseMessageReciver());
                    break;
                case 1:
                    //隐私协议
                    DataInvokeUtil.getLanmeLorApi().getPrivacyPolicy().compose(RxUtils.schedulersTransformer())
                            .subscribe(new Observer<JSONObject>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Each subscription is added here so that clearing the
                                    // container cancels the request.
                                    disposables.add(d);
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    Log.d(TAG, "getPrivacyPolicy success");
                                    // A false "state" or a missing "data" object shows the
                                    // "noContent" view.
                                    if(jsonObject.optBoolean("state")){
                                        try {
                                            JSONObject data = jsonObject.optJSONObject("data");
                                            if(data != null){
                                                // A missing "meta" object makes optString throw. The
                                                // catch below turns that into the "noContent" view.
                                                String statement = data.optJSONObject("meta").optString("privacy");
                                                webBrowser.loadDataWithBaseURL("about:blank", statement, "text/html", "UTF-8", null);
                                                closeStateView();
                                            }else{
                                                showStateView("noContent",false);
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                            showStateView("noContent",false);
                                        }
                                    }else{
                                        showStateView("noContent",false);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "getPrivacyPolicy onError ");
                                    showStateView("network",false);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
                case 2:
                    //注销说明
                    DataInvokeUtil.getLanmeLorApi().getLogoutIllustrate().compose(RxUtils.schedulersTransformer())
                            .subscribe(new Observer<JSONObject>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    disposables.add(d);
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    Log.d(TAG, "get Logout  success");
                                    // Same rule as the privacy branch: a false "state" or a
                                    // missing "data" object shows "noContent".
                                    if(jsonObject.optBoolean("state")){
                                        try {
                                            JSONObject data = jsonObject.optJSONObject("data");
                                            if(data != null){
                                                // The log-off text is read from
                                                // data.meta.account_log_off. A missing "meta" lands
                                                // in the catch below.
                                                String statement = data.optJSONObject("meta").optString("account_log_off");
                                                webBrowser.loadDataWithBaseURL("about:blank", statement, "text/html", "UTF-8", null);
                                                closeStateView();
                                                // The checkbox and the logout button are set up only
                                                // after the log-off text has loaded, so they never
                                                // appear on an error.
                                                AppCompatCheckBox checkBox = (AppCompatCheckBox)findViewById(R.id.check_agree);
                                                // setButtonTintList needs API 21. Older devices keep
                                                // the checkbox's default tint.
                                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                                                    // Checked state uses the app tint color from
                                                    // DefaultBgUtil; unchecked state uses the fixed
                                                    // color #E9E9E9.
                                                    checkBox.setButtonTintList(new ColorStateList(new int[][]{
                                                            new int[]{android.R.attr.state_checked},//选中
                                                            new int[]{-android.R.attr.state_checked}//未选中

                                                    }, new int[]{
                                                            DefaultBgUtil.getTintColor(requireContext()),//选中的颜色
                                                            Color.parseColor("#E9E9E9")//未选中
                                                    }));
                                                }
                                                checkBox.setVisibility(View.VISIBLE);
                                                TextView logout = (TextView)findViewById(R.id.tv_logout_account);
                                                // mutate() gives this view its own drawable state,
                                                // so tinting it does not change other drawables
                                                // loaded from the same resource.
                                                Drawable delPng = ContextCompat.getDrawable(logout.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                                Drawable tintDrawable = Utility.tintDrawable(Color.parseColor("#E9E9E9"), delPng);
                                                logout.setBackground(tintDrawable);
                                                logout.setVisibility(View.VISIBLE);
                                                // A tap opens UserLogoutActivity and finishes the
                                                // host activity.
                                                logout.setOnClickListener(view -> {
                                                    startActivity(new Intent(getActivity(), UserLogoutActivity.class));
                                                    getActivity().finish();
                                                });
                                                // This must come after setOnClickListener, because
                                                // setting a click listener makes the view clickable
                                                // again.
                                                logout.setClickable(false);
                                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                        // The button's clickability and tint follow the
                                                        // checkbox: the app tint color when checked and
                                                        // clickable, #E9E9E9 when unchecked and not
                                                        // clickable.
                                                        if(isChecked){
                                                            logout.setClickable(true);
                                                            Drawable delPng = ContextCompat.getDrawable(logout.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                                            Drawable tintDrawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(requireContext()), delPng);
                                                            logout.setBackground(tintDrawable);
                                                        }else{
                                                            logout.setClickable(false);
                                                            Drawable delPng = ContextCompat.getDrawable(logout.getContext(), R.drawable.bg_radio_6_btn).mutate();
                                                            Drawable tintDrawable = Utility.tintDrawable(Color.parseColor("#E9E9E9"), delPng);
                                                            logout.setBackground(tintDrawable);
                                                        }
                                                    }
                                                });
                                            }else{
                                                showStateView("noContent",false);
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                            showStateView("noContent",false);
                                        }
                                    }else{
                                        showStateView("noContent",false);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "getPrivacyPolicy onError ");
                                    // A request error shows the "network" state view.
                                    showStateView("network",false);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
            }
        }catch (Exception ex){
            // Also catches missing arguments. The state view is left as it was.
            ex.printStackTrace();
        }
    }
    /**
     * Turns each newline in the statement into <br> inside a size-13 font element.
     */
    protected String buildHtml(String statement) {
        return "<html><title></title><body></body><font size=\"13\">"+statement.replaceAll("\n","<br>")+"</font></html>";
    }

    @Override
    public void onDestroyView() {
        // clear() disposes every pending subscription but keeps the container usable if the view
        // is created again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public int getLayoutResID() {
        // The layout must hold wb_user_agreement_content, check_agree and tv_logout_account, which
        // this class looks up by id.
        return R.layout.fragment_user_agreement_detail;
    }
}
