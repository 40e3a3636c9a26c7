/*
 * Base fragment that places a subclass's content layout inside a shared shell holding a title bar,
 * a pull-to-refresh layout and a share dialog. onCreateView inflates the shell, adds the layout
 * from getLayout into its frame and wires the refresh, load-more, back and right-icon listeners.
 * Only then does it call the subclass's init, so subclass setup can rely on every shell view
 * existing. Network, permission and share results come back through the interfaces it implements.
 * finishBack and onPause close the loading dialog and end any refresh or load-more, and share
 * results close the share dialog.
 */
package com.example.circleandburst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHShareGridAdapter;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHRequestCallBack;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDialogUtils;
import com.example.circleandburst.utils.JHInitUtils;
import com.example.circleandburst.utils.JHToastUtils;
import com.example.circleandburst.view.JHShareDialog;
import com.fenralia.app.share.SocialShareControl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * @Description Fragment基类
 */
public abstract class JHABaseFragment extends Fragment implements JHRequestCallBack, SocialShareControl.SocialShareListener, EasyPermissions.PermissionCallbacks {
    SmartRefreshLayout mRefreshLayout;
    FrameLayout mFlRoot;
    Button mBtnBack;
    TextView mTvTitle;
    ImageView mImRight;
    TextView mTvRight;
    RelativeLayout mRlTitle;
    public View mRootView;
    /**
     * One-shot switch read by showLoading. A pull gesture clears it so the request that follows
     * does not also pop a dialog, and showLoading turns it back on after each call.
     */
    boolean mIsShowLoading = true;
    AlertDialog mLoadingDialog;
    //分享
    JHShareDialog mShareDialog;
    /**
     * Built once in initView from generateShareData and reused by every share dialog, so the
     * option list reflects the checks made when the view was created.
     */
    JHShareGridAdapter mShareAdapter;

    /*************************************系统生命周期*************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shell is inflated without a parent, so layout attributes on its root element are not
        // applied. The result is kept in mRootView, which subclasses search for their own views.
        mRootView = inflater.inflate(R.layout.jh_fragment_base, null);
        // Share setup runs before any view is built, so it is already done when the adapter's
        // options are generated in initView.
        JHInitUtils.initShare(getContext());
        initView(mRootView);
        initEvent();
        initData();
        // Subclass init runs last. By then mRootView, the title views, the refresh layout and the
        // share adapter are all set.
        init();
        return mRootView;
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mFlRoot = view.findViewById(R.id.fl_root);
        mBtnBack = view.findViewById(R.id.btn_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mImRight = view.findViewById(R.id.im_right);
        mTvRight = view.findViewById(R.id.tv_right);
        mRlTitle = view.findViewById(R.id.rl_title);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The subclass layout is inflated with no parent and added to the fl_root frame. Its
        // content therefore lives inside mRootView, and layout attributes on its root element are
        // not applied.
        View contentView = inflater.inflate(getLayout(), null);
        mFlRoot.addView(contentView);
        //分享
        mShareAdapter = new JHShareGridAdapter(getContext());
        // generateShareData calls the overridable addReport. A subclass that returns true there
        // gets its report entry already at this point, before its own init has run.
        mShareAdapter.setListData(generateShareData());
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onBaseRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onBaseLoadMore();
            }
        });
        //点击返回
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JHAppUtil.isFastClick decides whether this tap is dropped. The same guard
                // protects the right icon, so a double tap cannot close the page twice or open two
                // share dialogs.
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                finishPage();
            }
        });
        //点击右边图片
        mImRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                onClickImRight();
            }
        });
    }

    /**
     * 关闭当前页面
     */
    public void finishPage() {
        // getActivity is null once the fragment is detached, and finish is skipped if the activity
        // is already finishing, so late clicks do nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * 点击右侧图片
     */
    public void onClickImRight() {
        showShareDialog();
    }

    /**
     * 显示分享的对话框
     */
    public void showShareDialog() {
        // The adapter is normally created in initView. This branch only rebuilds it if it is still
        // null, for example when the method is called before the view exists.
        if (mShareAdapter == null) {
            mShareAdapter = new JHShareGridAdapter(getContext());
            mShareAdapter.setListData(generateShareData());
        }
        // A new dialog is made on every call and replaces the stored one. dismissShare can
        // therefore only close the most recently shown dialog.
        mShareDialog = new JHShareDialog(getActivity(), mShareAdapter, new JHShareDialog.onSelectShare() {
            @Override
            public void onSelect(JHShareGridBean jhShareGridBean) {
                onClickShare(jhShareGridBean);
            }
        });
        mShareDialog.show();
    }


    /**
     * 点击某个选项进行分享
     *
     * @param bean
     */
    public abstract void onClickShare(JHShareGridBean bean);

    /**
     * 设置标题是否显示
     *
     * @param visibility View.VISIBLE  View.INVISIBLE View.GONE
     */
    public void setTitleLayVisibile(int visibility) {
        mRlTitle.setVisibility(visibility);
    }

    /**
     * 获取左边的返回按钮
     *
     * @return
     */
    public Button getBtnBack() {
        return mBtnBack;
    }

    /**
     * 获取标题控件
     *
     * @return
     */
    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * 获取右侧的文字控件
     *
     * @return
     */
    public TextView getTvRight() {
        return mTvRight;
    }

    /**
     * 获取右侧图片控件
     *
     * @return
     */
    public ImageView getImRight() {
        return mImRight;
    }

    /**
     * 获取刷新控件
     *
     * @return
     */
    public SmartRefreshLayout getRefresh() {
        return mRefreshLayout;
    }

    /**
     * 获取layout文件，用于加载内容
     *
     * @return
     */
    protected abstract int getLayout();

    /**
     * 分享列表中是否添加举报选项
     *
     * @return true：添加举报选项  false：不添加
     */
    protected boolean addReport() {
        return false;
    }

    /**
     * 用于初始化View和Adapter等操作
     */
    protected abstract void init();

    /**
     * 生成分享的一些数据，如果需要添加或删除，重写此方法
     *
     * @return
     */
    protected ArrayList<JHShareGridBean> generateShareData() {
        // Entries are added in a fixed order: WEIXIN, WEIXIN_CIRCLE, QQ, SINA, then the report
        // entry. Each one appears only if its check passes. For example, with only the WEIXIN app
        // installed and addReport false, the list has two items.
        ArrayList<JHShareGridBean> list = new ArrayList<>();
        String shareQ = getString(R.string.openQQShare);
        String shareWX = getString(R.string.openWeiXinShare);
        String shareXL = getString(R.string.openSinaShare);
        String shareWXCircle = getString(R.string.openWeiXinCircleShare);

        //微信判断
        if (SocialShareControl.isWeiXinInstall(getActivity())) {
            JHShareGridBean bean = new JHShareGridBean();
            bean.setName("微信");
            bean.setType(SHARE_MEDIA.WEIXIN);
            bean.setResImg(R.drawable.details_share_weixin);
            list.add(bean);
        }
        //朋友圈判断
        if (SocialShareControl.isWeiXinInstall(getActivity())) {
            JHShareGridBean bean = new JHShareGridBean();
            bean.setName("朋友圈");
            bean.setType(SHARE_MEDIA.WEIXIN_CIRCLE);
            bean.setResImg(R.drawable.details_share_pengyouquan);
            list.add(bean);
        }
        //qq判断
        if (SocialShareControl.isQQInstall(getActivity())) {
            JHShareGridBean bean = new JHShareGridBean();
            bean.setName("QQ");
            bean.setType(SHARE_MEDIA.QQ);
            bean.setResImg(R.drawable.details_share_qq);
            list.add(bean);
        }
        //新浪微博判断
        if (SocialShareControl.isSinaInstall(getActivity())) {
            JHShareGridBean bean = new JHShareGridBean();
            bean.setName("新浪微博");
            bean.setType(SHARE_MEDIA.SINA);
            bean.setResImg(R.drawable.details_share_weibo);
            list.add(bean);
        }

        //举报选项借用KAKAO类型
        if (addReport()) {
            JHShareGridBean bean = new JHShareGridBean();
            bean.setName("举报");
            // The report entry is marked with SHARE_MEDIA.KAKAO. An onClickShare implementation
            // can only tell a report tap from a real share by checking for that type.
            bean.setType(SHARE_MEDIA.KAKAO);
            bean.setResImg(R.drawable.sb_report_ico);
            list.add(bean);
        }

        return list;
    }


    /*************************************数据操作*************************************/

    /**
     * 用于初始化数据等操作
     */
    private void initData() {
    }

    /**
     * 刷新操作
     */
    public void onBaseRefresh() {
        // Clearing the flag makes the next showLoading call skip its dialog, since the pull
        // indicator already shows progress.
        mIsShowLoading = false;
        // The refresh indicator closes on its own after 3000 ms and is marked as failed. If
        // finishBack arrives earlier, finishLoadOrRefresh closes it at once as a success.
        mRefreshLayout.finishRefresh(3000, false);
    }

    /**
     * 加载更多操作
     */
    public void onBaseLoadMore() {
        mIsShowLoading = false;
        // Works like onBaseRefresh: load-more ends after 3000 ms as failed, and the noMoreData
        // argument is false, so further load-more stays possible.
        mRefreshLayout.finishLoadMore(3000, false, false);
    }


    /**
     * 显示Toast提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        JHToastUtils.showToast(getContext(), msg);
    }

    /**
     * 显示加载框
     *
     * @param msg
     */
    public void showLoading(String msg) {
        // Once a dialog exists, later calls only show it again, so msg takes effect only the first
        // time one is created. Example: pull-to-refresh clears the flag, the next call shows
        // nothing and sets it back to true, and the call after that shows the dialog.
        if (mIsShowLoading) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog = JHDialogUtils.loadingDialog(getContext(), msg, true);
            }
        }
        // The flag is set back to true whether or not a dialog was shown, so a pull suppresses
        // only one showLoading call.
        mIsShowLoading = true;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        if (mIsShowLoading) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog = JHDialogUtils.loadingDialog(getContext(), "", true);
            }
        }
        mIsShowLoading = true;
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        // Safe to call before any dialog was created, and when the dialog is already hidden.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 停止分享对话框
     */
    public void dismissShare() {
        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
        }
    }

    /**
     * 暂停加载和刷新
     */
    private void finishLoadOrRefresh() {
        if (mRefreshLayout != null) {
            // Both indicators are closed as successful right away. A pending 3000 ms failure
            // finish from onBaseRefresh or onBaseLoadMore is therefore overtaken when a request
            // ends first.
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.finishRefresh(true);
        }
    }

    /**
     * 打开Activity
     *
     * @param cs
     */
    public void openActivity(Class<?> cs) {
        Intent intent = new Intent(getContext(), cs);
        startActivity(intent);
    }

    /**
     * 打开Activity并有返回值的类型
     *
     * @param cs
     * @param requestCode
     */
    public void openActivity(Class<?> cs, int requestCode) {
        Intent intent = new Intent(getContext(), cs);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 有返回值数据的跳转
     *
     * @param intent
     * @param requestCode
     */
    public void openActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * 根据Intent打开Activity
     *
     * @param intent
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * 实现打开Activity传递参数
     *
     * @param cs
     * @param bundle
     */
    public void openActivity(Class<?> cs, Bundle bundle) {
        Intent intent = new Intent(getContext(), cs);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 成功时返回的数据
     * 主要是当有多个接口的框架入口
     *
     * @param json     成功时接口返回的数据
     * @param position 多条接口的请求编号，默认为0
     */
    @Override
    public void dataBack(String json, int position) {
        // The base version only warns on a null or empty response and does nothing else.
        // Subclasses override it to parse json, and position tells apart several requests.
        if (TextUtils.isEmpty(json)) {
            showToast("数据异常");
        }
    }

    /**
     * 出错时返回的错误信息
     *
     * @param json     出错时接口返回的数据
     * @param position 多条接口的请求编号，默认为0
     */
    @Override
    public void errorBack(String json, int position) {
        // The error text passed in is shown to the user exactly as received.
        showToast(json);
    }

    /**
     * 一次网络请求的完成，需要做什么操作
     */
    @Override
    public void finishBack() {
        // Called when a request ends, on success or failure, so the loading dialog and any pull
        // indicator are cleared in both cases.
        dismissLoading();
        finishLoadOrRefresh();
    }

    /**
     * 页面暂停时关闭加载框、结束刷新和加载更多、关闭分享框
     */
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page closes the loading dialog, stops any pull indicator and closes the
        // share dialog.
        dismissLoading();
        finishLoadOrRefresh();
        dismissShare();
    }


    /*************************************网络请求权限*************************************/

    /**
     * 判断是否有权限
     *
     * @param perms 权限
     * @return
     */
    public boolean isHavePermission(String[] perms) {
        // True only if every permission in perms is already granted.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求权限
     *
     * @param perms       权限
     * @param requestCode : 请求的code
     */
    public void requestPermission(String[] perms, int requestCode) {
        // EasyPermissions shows this rationale with 授权 and 拒绝 buttons before asking again. The
        // outcome comes back through onRequestPermissionsResult with the same requestCode.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestCode, perms).setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                .setPositiveButtonText("授权").setNegativeButtonText("拒绝").build());
    }

    /**
     * 请求权限成功
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the request code is passed on, not which permissions were granted. EasyPermissions
        // may call both this and onPermissionsDenied for one request when some permissions are
        // granted and others are not.
        requestPermissionSuccess(requestCode);
    }

    /**
     * 请求权限失败
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // perms holds only the denied permissions, and the default handling in
        // requestPermissionFail needs exactly that list.
        requestPermissionFail(perms);
    }

    /**
     * 权限回调，不需要重写了
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the system result to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied. Without this forward, neither callback would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 请求权限失败后，需要进行的操作，子类需要重写
     *
     * @param perms
     */
    public void requestPermissionFail(List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog appears only for permanently denied permissions. A plain denial
            // falls through with no action unless a subclass overrides this method.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * 请求权限成功后，需要进行的操作，子类需要重写
     *
     * @param requestCode
     */
    public void requestPermissionSuccess(int requestCode) {
    }


    /*************************************分享监听*************************************/

    /**
     * 分享出错
     */
    @Override
    public void shareError(String msg, Throwable t) {
        // Error, complete and cancel all just close the share dialog. The msg and Throwable
        // arguments are not used here.
        dismissShare();
    }

    /**
     * 完成分享
     */
    @Override
    public void shareComplete() {
        dismissShare();
    }

    /**
     * 取消分享
     */
    @Override
    public void shareCancel(String msg) {
        dismissShare();
    }


}
