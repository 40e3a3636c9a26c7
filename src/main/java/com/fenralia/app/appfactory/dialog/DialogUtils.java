/*
 * Static helpers that build and show the app's dialogs: a login sheet, a logout confirmation, a
 * red-envelope popup, and the user-agreement and privacy-consent dialogs. Each helper creates its
 * dialog, applies window sizing or flags where needed, wires any buttons and calls show, so
 * callers pass only a context or activity and the data to display. The logout confirmation runs a
 * sign-out sequence across the user store, cookies, toolbar, event bus, SDKs and a broadcast, then
 * dismisses and notifies the optional callback.
 */
package com.fenralia.app.appfactory.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.RedEnvelopeListData;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {


    /**
     * 显示登录弹窗
     */
    public static void showLoginDialog(Context context) {

        View dialogView = initLoginDialogView(context);
        // The fully transparent style leaves only the inflated layout visible.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.bottom_sheet_fully_transparent);

        builder.setView(dialogView);
        builder.show();
    }

    /**
     * Inflates the login layout with no parent, so that AlertDialog.Builder.setView attaches it.
     */
    private static View initLoginDialogView(Context context) {

        View dialogView = View.inflate(context, R.layout.dialog_login, null);
        LinearLayout linearLoginContent = dialogView.findViewById(R.id.linear_login_content);
        return dialogView;
    }


    /**
     * Called after the logout confirmation has run its sign-out steps and dismissed the dialog; a
     * null callback is skipped.
     */
    public interface IOnLoginOutCallback {

        void onLoginOut();

    }


    private static final String TAG = "DialogUtils";

    //登出弹窗
    public static void showExitDialog(Context context, IOnLoginOutCallback loginOutCallback) {

        // Anonymous subclass so that onCreate can adjust the window once it exists: the sheet
        // window is set to match the screen in both directions and the status bar is made
        // see-through.
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ProgressDialogStyle) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                BottomSheetDialog dialog = this;
                // Returns early, keeping the default sizing, if the window or its attributes are
                // not available.
                if (dialog.getWindow() == null || dialog.getWindow().getAttributes() == null) {
                    return;
                }
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);
                setTranslucentStatus();
            }

            protected void setTranslucentStatus() {
                // On API 21 and above the dialog draws the system bar backgrounds itself with a
                // transparent status bar colour; older versions fall back to the
                // translucent-status flag.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        };


        View containerView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null, false);

        View tvSureExit = containerView.findViewById(R.id.tv_sure_exit);
        tvSureExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current user info is fetched before UserInfo.loginOut runs, so the live
                // module receives it as it stood before the local logout.
                AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(context), false);
                UserInfo.loginOut(context);
                WebBrowserCookie.clearCookie(view.getContext());
                ToolBarIconUtilsKt.noLoginUI();
                EventBus.getDefault().post(new LoginEvent());
                SDKUserTransfer.mofunLoginOut();//sdk用户登出

                // Only this tenant has the extra live SDK signed out.
                if (JiNanTenant.isJiNanQunCheng(context))
                    JiNanLiveSDKRefelect.signOut();

                // An empty UserInfo is broadcast with the flag set to true to announce the
                // logged-out state.
                LoginBroadcast.sendLoginStatusBorad(new UserInfo(), context, true);
                dialog.dismiss();
                // The callback runs after dismiss, so the caller finds the dialog already closed.
                if (loginOutCallback != null) {
                    loginOutCallback.onLoginOut();
                }
            }
        });
        containerView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(containerView);
        dialog.show();

    }

    //显示红包弹窗
    public static void showRedEnvelopeDialog(Context context, RedEnvelopeListData redEnvelopeListData) {
        RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(context);
        redEnvelopeDialog.setRedEnvelopeListData(redEnvelopeListData);
        // The window exists right after construction, so it can be sized before show is called.
        Window window = redEnvelopeDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                WindowManager wm = window.getWindowManager();
                Point point = new Point();
                // getRealSize gives the full display size including system bars; using it for
                // height and width makes the popup cover the whole screen, centred.
                wm.getDefaultDisplay().getRealSize(point);
                Log.d(TAG, "showRedEnvelope  " + point.x + "  " + point.y);
                layoutParams.height = point.y;
                layoutParams.width = point.x;
                layoutParams.gravity = Gravity.CENTER;
            }
            window.setAttributes(layoutParams);
        }
        redEnvelopeDialog.show();

    }

    /**
     *  用户协议弹窗
     * @param content
     */
    public static void showUserAgreementDialog(FragmentActivity activity, String content) {
        UserAgreementDialog dialog = new UserAgreementDialog(activity);
        // The owner activity ties the dialog to this activity, and making it non-cancelable means
        // back presses and outside touches do not close it.
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(false);
        dialog.setContentData(content);
        dialog.show();
    }

    /**
     * 隐私协议+用户协议弹窗
     * @param activity
     * @param clickListener
     */
    public static void showUserAgreeAndPrivacyDialog(FragmentActivity activity, UserPrivacyDialog.ClickListener clickListener){
        UserPrivacyDialog privacyDialog = new UserPrivacyDialog(activity);
        // The listener is assigned straight to the public field before show, so it is in place
        // when the buttons are tapped; the owner activity set next is what the dialog's handlers
        // use to save consent and open the agreement pages.
        privacyDialog.clickListener = clickListener;
        privacyDialog.setOwnerActivity(activity);
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }
}
