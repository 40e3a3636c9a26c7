/*
 * A Fragment base class that holds back the subclass's initialization until runtime permissions
 * are granted. After the view is created it checks the normal permission group and requests it if
 * missing, then checks the must group whatever that outcome was. Only when the must group is fully
 * held does allPermissionAllowed run initArgs, initView and initOther. Two flags record which
 * group is outstanding, so onRequestPermissionsResult knows how to continue, and each request code
 * is the size of its group. When must permissions are refused with no rationale allowed, a dialog
 * offers app settings or declining.
 */
package com.fenralia.app.model.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/*
 *  带权限申请流程的 Fragment 基类
 *     onViewCreated 之后先申请普通权限组，再申请必要权限组，
 *     全部通过后依次执行 initArgs、initView、initOther
 *     必要权限被拒绝且不再提示时，弹框引导用户到应用设置界面
 */

public abstract class AbstractPermissionFragment extends BaseFragment {


    /**
     * 必要权限组，返回空数组表示无要求
     */
    public abstract String[] getMustPermissons();

    /**
     * 普通权限组，返回空数组表示无要求
     */
    public abstract String[] getNormalPermissons();



    /**
     * 当前是否正在申请普通权限组
     */
    boolean isInvokeNormalPermissions =false ;



    /**
     * 当前是否正在申请必要权限组
     */
     boolean isInvokeMustPermissions =false ;



    /**
     * abstract 方法 ，权限拒绝后的 界面状态设置 ,子类重写
     */
    public abstract void someOnePermissionDenied();


    /**
     *      恢复参数并加载布局
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the arguments; when both are null, createBundle keeps
        // its earlier value.
        if (savedInstanceState != null) {
            createBundle = savedInstanceState;
        } else if (getArguments() != null) {
            createBundle = getArguments();
        }
        // Inflating with a null parent means the container is not used to resolve the layout
        // root's layout_ attributes; the returned view is attached by the fragment machinery.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(),  null);
        return mRootView;
    }

    /**
     *  所有权限通过后执行初始化
     */
    final void allPermissionAllowed(){
        // The order is fixed: arguments first, then views, then the rest, so initView can rely on
        // what initArgs set up.
        initArgs();
        initView();
        initOther();
    }


    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView.setBackgroundColor(Color.WHITE);
        // The content description is the class's simple name followed by the current time.
        mRootView.setContentDescription(getClass().getSimpleName()+ Calendar.getInstance().getTime());
        // afterCreateView runs before any permission check or initArgs, so an override must not
        // depend on what those set up.
        afterCreateView();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            //6.0 以下安装时即已获得所有权限
            allPermissionAllowed();
            return;
        }
        checkNormalPermissions();

    }

    /**
     *  检查普通权限，已具备则继续检查必要权限
     */
    final void checkNormalPermissions(){
        // An empty normal group goes straight to the must-group check.
        if(getNormalPermissons().length>0){
            if (!PermissionUtils.hasSelfPermissions(getActivity(), getNormalPermissons())) {
                /**
                 * 请求普通权限，请求码为权限个数，结果在 onRequestPermissionsResult 中处理
                 */
                isInvokeNormalPermissions =true;
                // The request code equals the group size, for example 2 for two permissions.
                // Because the request is made through the Activity, this fragment's
                // onRequestPermissionsResult runs only if the host forwards the result.
                ActivityCompat.requestPermissions(getActivity(), getNormalPermissons(),getNormalPermissons().length);
            }else{
                /**
                 *进行权限组要求检查
                 */
                checkMustPermissions();
            }
        }else{
            //进行权限组要求检查
            checkMustPermissions();
        }
    }

    /**
     *  检查必须权限是否赋予，全部具备则执行初始化
     */
    final void checkMustPermissions(){
        // Clearing this flag means a later result is treated as belonging to the must group.
        isInvokeNormalPermissions =false ;
        if(getMustPermissons().length>0){
            if (!PermissionUtils.hasSelfPermissions(getActivity(), getMustPermissons())) {
                isInvokeMustPermissions =true;
                /**
                 * 请求必要权限，请求码为权限个数，结果在 onRequestPermissionsResult 中处理
                 */
                ActivityCompat.requestPermissions(getActivity(), getMustPermissons(), getMustPermissons().length);
            }else{
                allPermissionAllowed();
            }
        }else{
            allPermissionAllowed();
        }
    }




    /**
     *  权限赋予结果处理
     *      普通权限无论结果如何都继续检查必要权限；
     *      必要权限被拒绝时再次请求，或在不再提示时弹框引导
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //只处理本类发起的权限请求
        if (permissions.length>0&&permissions.length == requestCode) {
            if(isInvokeNormalPermissions){
                // The normal group's grant results are not examined; the flow moves on to the must
                // group either way.
                checkMustPermissions();
            }else if(isInvokeMustPermissions){
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    allPermissionAllowed();
                } else {
                    // A false rationale value after a refusal means the system will no longer
                    // prompt, so the dialog is shown. Otherwise the request is repeated, which
                    // loops until the permissions are granted or prompting stops.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(getActivity(), getMustPermissons())) {
                        showNoPermissionsDialog();
                    }else{
                        /**
                         * 必要权限被拒绝但仍可提示，再次请求
                         */
                        ActivityCompat.requestPermissions(getActivity(),
                                getMustPermissons(),
                                getMustPermissons().length);
                    }
                }
            }
        }
    }



    /**
     *
     * 弹出缺少权限的说明对话框
     *
     */
    public final void showNoPermissionsDialog() {
        // The request object holds only a weak reference to the Activity, so the open dialog does
        // not keep the Activity alive.
        PermissionRequest request=new PermissionRequestImpl(getActivity());
        showRationaleDialog(R.string.note_give_permission, request);
    }


    /**
     *
     * PermissionRequest 接口的 实现类，弱引用持有 Activity
     *
     */
    final class PermissionRequestImpl implements PermissionRequest {
        final WeakReference<Activity> weakTarget;
        PermissionRequestImpl(Activity target ){
            this.weakTarget = new WeakReference<Activity>(target);
        }

        /**
         * 必要权限已具备则执行初始化，否则转到应用设置并通知权限被拒绝
         */
        @Override
        public void proceed() {
            // If the Activity has already been collected, nothing happens.
            if(weakTarget.get() == null){
                return;
            }else{
                // The permissions are checked again here because the user may have granted them
                // since the dialog opened.
                if (PermissionUtils.hasSelfPermissions(weakTarget.get(), getMustPermissons())) {

                    allPermissionAllowed();
                }else{
                    Utility.getAppDetailSettingIntent(weakTarget.get());
                    AbstractPermissionFragment.this.someOnePermissionDenied();
                }
            }
        }

        @Override
        public void cancel() {
            if(weakTarget.get() == null){
                return;
            }else{
                // Declining ends in the subclass's denied state with no further request.
                AbstractPermissionFragment.this.someOnePermissionDenied();
            }
        }
    }




    /**
     *
     *显示权限说明对话框，允许/拒绝分别回调 proceed/cancel
     */
    final void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // setCancelable(false) blocks dismissal by back or an outside touch, so the user must
        // choose a button, which leads to proceed or cancel.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(messageResId)
                .show();
    }

    /**
     * 子类 扩展使用
     */
    protected void afterCreateView() {
    }

}
