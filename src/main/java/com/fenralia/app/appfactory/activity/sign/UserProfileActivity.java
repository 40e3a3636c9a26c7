/*
 * Shows and edits the signed-in user's profile: nickname, phone, avatar, a self-introduction box
 * and a switch for showing the user's area. Server config from AppFactoryGlobalConfig decides
 * which of the password, social-binding and area rows appear. Row clicks open editor screens. The
 * avatar goes from the image picker through onActivityResult to a crop screen, and a successful
 * phone change logs the user out and sends them to login. The area switches read and write a flag
 * stored through AppConfig and need global latitude and longitude, which a permission check and a
 * one-shot location request fetch when missing.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.view.Switchview;
import com.fenralia.app.assembly.util.AppfactoryPermissionUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.location.AppLocationUtils;
import com.youzan.androidsdk.YouzanSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class UserProfileActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    /**
     * Request code for the system image picker; onActivityResult turns a returned URI into a crop
     * request.
     */
    public static final int CHOOSE_NATIVE_IMAGE = 1;
    public static final int PHOTO_REQUEST_CUT = 2;
    /**
     * Request code for the phone-change screen; a RESULT_OK reply forces logout and re-login.
     */
    public static final int ModifyMobile = 3;
    protected TextView phoneNum, userName;
    protected View modifyPswLayout, phoneNumLayout, userNameLayout, userIconLayout, showAreaLayout;
    protected CircularImageViewX userIcon;
    protected Switchview showAreaSwitch;
    /**
     * Holds the popup last built by iniDialog so its close button can dismiss it; each call
     * replaces it.
     */
    protected PopupWindow popWindow;
    private RelativeLayout rvSocialAccountBinding;
    private Switch viewSwitch;//showAreaSwitch上面的开关
    /**
     * Created in onCreate before initView runs, because setAreaSwitch reads the stored show-area
     * flag from it.
     */
    AppConfig appConfig;
    private ImageView imageBack,imageShare;
    private LinearLayout linearSocialAccountBinding;
    // 个人介绍
    private EditText edUserIntroduce;
    private TextView tvUserIntroduceNumber;
    /**
     * Used only for the remaining-characters label; for example, 45 typed characters show 15 left.
     */
    private int maxIntroduceNumber = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onFinishSelf close this page when an OnClosePersonalPage event is
        // posted; onDestroy undoes it.
        EventBus.getDefault().register(this);

        appConfig = new AppConfig(this);

        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only after onCreate, so values stored by screens opened from
        // here show on return; a logged-out user keeps whatever the views already hold.
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            userName.setText(userInfo.getNickname());
            phoneNum.setText(userInfo.getMobile());
            setUserImage();
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_profile;
    }

    /**
     * Resets the icon to its default resource, then loads the stored avatar address with the
     * suffix check turned off; onResume calls it for logged-in users.
     */
    protected void setUserImage() {

        UserInfo userInfo = UserInfo.getUserInfo(this);

        userIcon.checkFilesuffix = false;
        userIcon.setDefaultRes();
        userIcon.load(userInfo.getAvatar());
    }

    protected void initView() {
        setTitle(R.string.profile_data);

        modifyPswLayout = Utility.findViewById(mRootView, R.id.modifyPswLayout);
        // Password row only shows when the server config's login password flag is exactly 1; a
        // config without the other-function block hides it.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null
                && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getLogin().getPassword() == 1) {
            modifyPswLayout.setVisibility(View.VISIBLE);
        } else {
            modifyPswLayout.setVisibility(View.GONE);
        }
        phoneNumLayout = Utility.findViewById(mRootView, R.id.phoneNumLayout);

        userNameLayout = Utility.findViewById(mRootView, R.id.userNameLayout);
        userIconLayout = Utility.findViewById(mRootView, R.id.userIconLayout);
        showAreaLayout = Utility.findViewById(mRootView, R.id.showAreaLayout);

        userNameLayout.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);

        showAreaSwitch = Utility.findViewById(mRootView, R.id.showArea_switch);
        viewSwitch = Utility.findViewById(mRootView, R.id.switch_Switch);
        findViewById(R.id.biometrics).setOnClickListener(this);

        phoneNum = Utility.findViewById(mRootView, R.id.phoneNum);//电话
        userName = Utility.findViewById(mRootView, R.id.userName);//昵称

        userIcon = Utility.findViewById(mRootView, R.id.userIcon);//用户头像

        // Default look is set once here; setUserImage re-applies defaultRes before each avatar
        // load.
        userIcon.defaultBackGroundColor = 0;
        userIcon.defaultRes = R.drawable.new_user_logo_login1;
        userIcon.setDefaultRes();

        // Must run after the lookups of showAreaLayout above, because it hides that row or wires
        // the switches.
        setShowArea();

        imageBack = Utility.findViewById(mRootView, R.id.image_back);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 隐藏分享按钮
        imageShare = Utility.findViewById(mRootView, R.id.image_share);
        imageShare.setVisibility(View.GONE);
        rvSocialAccountBinding = Utility.findViewById(mRootView, R.id.rv_social_account_binding);
        rvSocialAccountBinding.setOnClickListener(this);
        linearSocialAccountBinding = Utility.findViewById(mRootView, R.id.linear_social_account_binding);
        // Any exception while reading the login flags, for example a null login block, also hides
        // the binding row.
        try {
            OtherFunctionBean otherFunction = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
            // Row shows when at least one of the three social login flags equals 1.
            if (otherFunction != null && (otherFunction.getLogin().getQq() == 1
                    || otherFunction.getLogin().getWechat() == 1 || otherFunction.getLogin().getWeibo() == 1)) {
                linearSocialAccountBinding.setVisibility(View.VISIBLE);
            } else {
                linearSocialAccountBinding.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            linearSocialAccountBinding.setVisibility(View.GONE);
        }

        tvUserIntroduceNumber = Utility.findViewById(mRootView, R.id.tv_user_introduction_number);
        edUserIntroduce = Utility.findViewById(mRootView, R.id.ed_user_introduction);
        edUserIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole text after each edit; 12 characters give 60 - 12 = 48 in the
                // label.
                int length = edUserIntroduce.getText().toString().length();
                tvUserIntroduceNumber.setText(String.format("还可输入%s字",(maxIntroduceNumber -length)));
            }
        });
    }

    protected void setShowArea() {
        // An is_area value of 0 hides the area row and leaves both switches without listeners; any
        // other value wires them up.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_area() == 0) {
            showAreaLayout.setVisibility(View.GONE);
        } else {
            setAreaSwitch();
        }
    }


    @Override
    public void onClick(View v) {
        // Shared intent for the branches that only set a class; the password branch builds its own
        // so it can add a title extra.
        Intent intent = new Intent();
        if (modifyPswLayout == v) {
            intent = new Intent(this, RetrievePasswordActivity.class);
            intent.putExtra("TITLE", "修改密码");
            startActivity(intent);
        } else if (userNameLayout == v) {
            intent.setClass(this, ModifyNickNameActivity.class);
            startActivity(intent);
        } else if (phoneNumLayout == v) {
            intent.setClass(this, ModifyPhoneActivity.class);
            // Started for a result so onActivityResult can react to a completed phone change.
            startActivityForResult(intent, ModifyMobile);
        } else if (userIconLayout == v) {
            chooseNativeImage();
        } else if (rvSocialAccountBinding == v) {
            intent.setClass(this, SocialAccountBindingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.biometrics) {
            intent.setClass(this, BiometricsActivity.class);
            startActivity(intent);
        }
    }

    protected void chooseNativeImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);

        // Any image MIME type is accepted; the pick comes back under CHOOSE_NATIVE_IMAGE.
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, this.getResources().getString(R.string.ChoosePhoto)), CHOOSE_NATIVE_IMAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker branch checks only that a URI came back, not resultCode; a pick with no data
        // is ignored.
        if (requestCode == CHOOSE_NATIVE_IMAGE && data != null && data.getData() != null) {
            gotoCrop(data.getData());
        } else if (requestCode == ModifyMobile && resultCode == RESULT_OK) {
            // Order of steps: local login state and web cookies are cleared, the live SDK is
            // signed out only for that tenant, then the login screen opens before this page
            // closes.
            UserInfo.loginOut(this);
            WebBrowserCookie.clearCookie(this);
            if (JiNanTenant.isJiNanQunCheng(this)) {
                JiNanLiveSDKRefelect.signOut();
            }
            in2login();
            finish();
        }
    }

    /**
     * Delivered on the main thread whatever thread posted the event, then closes the page through
     * the overridden finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelf(OnClosePersonalPage closePersonalPage) {
        finish();
    }

    @Override
    protected void onDestroy() {
        refreshUserIntroduce();
        // Matches the register call in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshUserIntroduce() {
        edUserIntroduce.getText().toString();
    }

    @Override
    public void finish() {
        super.finish();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The shop and SDK sessions are cleared only when the user is no longer logged in, as
        // after the phone-change logout.
        if (!userInfo.isLogin()) {
            YouzanSDK.userLogout(this);
            SDKUserTransfer.mofunLoginOut();
        }
        // The login-status broadcast and LoginEvent go out on each finish, whether the user is
        // logged in or not.
        LoginBroadcast.sendLoginStatusBorad(userInfo, this, true);
        EventBus.getDefault().post(new LoginEvent());
    }

    protected void in2login() {
        ToastUtil.show(this, R.string.update_userinfo_relogin);
        LoginUtils.invokeLogin(this);
    }

    protected void gotoCrop(Uri imageUri) {
        Intent intent = new Intent();
        // The chosen image URI goes to the crop screen under the extra key "data"; it is started
        // without a request code, so no result comes back here.
        intent.putExtra("data", imageUri);
        intent.setClass(this, CropUserHeadActivity.class);
        startActivity(intent);
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    /**
     * Builds a centered, focusable popup on a transparent background whose message puts the app
     * name between two notice strings. It is shown when location permission is missing, or when
     * locating fails below API 23.
     */
    protected void iniDialog() {
        View view = View.inflate(this, R.layout.dialog_layout, null);
        TextView closeButton = view.findViewById(R.id.sureButton);
        TextView notice = view.findViewById(R.id.dialog_notice);
        Resources resources = getResources();
        notice.setText(resources.getString(R.string.dialog_notice_1) + " " + resources.getString(R.string.app_name) + " " + resources.getString(R.string.dialog_notice_2));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.anim.anim_pop_dialog);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        popWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
    }

    protected void setAreaSwitch() {
        // The stored flag is read once here; the switches honour it only when both global
        // coordinates are non-empty, otherwise both start off.
        Boolean isShowArea = appConfig.isShowArea();
        //初始化设置按钮
        if (TextUtils.isEmpty(AppFactoryGlobalConfig.longitude) || TextUtils.isEmpty(AppFactoryGlobalConfig.latitude)) {
            showAreaSwitch.toggleSwitch(false);
            viewSwitch.setChecked(false);
        } else {
            showAreaSwitch.toggleSwitch(isShowArea);
            viewSwitch.setChecked(isShowArea);
        }

        //设置点击viewSwitch后的动作
        viewSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewSwitch.isChecked()) {
                    if (TextUtils.isEmpty(AppFactoryGlobalConfig.longitude) || TextUtils.isEmpty(AppFactoryGlobalConfig.latitude)) {
                        showAreaSwitch.toggleSwitch(false);
                        viewSwitch.setChecked(false);
                        checkLocationPermission();
                    } else {
                        appConfig.saveShowAreaStatus(true);
                        showAreaSwitch.toggleSwitch(true);
                    }
                } else {
                    appConfig.saveShowAreaStatus(false);
                    showAreaSwitch.toggleSwitch(false);
                }

            }
        });

        // The Switchview's own toggle events follow the same rules: turning on needs coordinates,
        // turning off saves false.
        showAreaSwitch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview switchview) {
                if (TextUtils.isEmpty(AppFactoryGlobalConfig.longitude) || TextUtils.isEmpty(AppFactoryGlobalConfig.latitude)) {
                    showAreaSwitch.toggleSwitch(false);
                    checkLocationPermission();
                } else {
                    appConfig.saveShowAreaStatus(true);
                    showAreaSwitch.toggleSwitch(true);
                }
            }

            @Override
            public void toggleToOff(Switchview switchview) {
                appConfig.saveShowAreaStatus(false);
                showAreaSwitch.toggleSwitch(false);
            }
        });
    }

    protected void getLocation() {
        // The local variable shares the class name, so dispose() inside the listener calls this
        // captured instance, not a static method.
        final AppLocationUtils AppLocationUtils = new AppLocationUtils();
        AppLocationUtils.start(this, new AppLocationUtils.AppLocationListener() {
            @Override
            public void getLocationSuccess(AppLocationUtils.LocationModel model) {
                AppLocationUtils.dispose();
                // Storing the coordinates globally lets later switch taps pass the
                // empty-coordinate check.
                AppFactoryGlobalConfig.locationAddress = model.address;
                AppFactoryGlobalConfig.latitude = model.latitude;
                AppFactoryGlobalConfig.longitude = model.longitude;
                showAreaSwitch.toggleSwitch(true);
                viewSwitch.setChecked(true);
                AppConfig appConfig = new AppConfig(UserProfileActivity.this);
                appConfig.saveShowAreaStatus(true);
            }

            @Override
            public void getLocationFailed() {
                AppLocationUtils.dispose();
                showAreaSwitch.toggleSwitch(false);
                viewSwitch.setChecked(false);
                // On API 23 and up a failure shows a short toast; older versions show the popup
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ToastUtil.show(UserProfileActivity.this, "定位失败");
                } else {
                    iniDialog();
                }
            }
        });
    }

    /**
     * On API 23 and up, locates only if every permission in the list is granted and otherwise
     * shows the popup; an empty list does neither. Older versions locate at once.
     */
    protected void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] dangerousArr = AppfactoryPermissionUtils.getSplashNormalPermissions(this);
            if (dangerousArr.length > 0) {
                if (PermissionUtils.hasSelfPermissions(this, dangerousArr)) {
                    getLocation();
                } else {
                    iniDialog();
                }
            }
        } else {
            getLocation();
        }
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }
}
