package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.service.UpdateDownloadService;
import com.fenralia.app.assembly.util.StringUtils;
import com.fenralia.app.assembly.views.UpdateUiFactory;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.reslib.databinding.UpdateLayoutBinding;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class UpdateConfigs {
    /**
     * 是否强制更新
     */
    public static final int IS_NEED_FORCE_UPDATE = 1;
    /**
     * Activity used to load string resources and to launch the download intent; the overlays
     * themselves are inflated from the activity passed to each call.
     */
    Activity mContext;
    public String mUpdate_url;

    /**
     * Called only from the continue button of the non-forced overlay.
     */
    OnContinueListener mOnContinueListener;

    public UpdateConfigs(Activity context) {
        mContext = context;
    }



    /**
     * 强制更新
     */
    public void forceUpdate(Activity contentView, String apkPath, String version) {
        mUpdate_url = apkPath;

        UpdateLayoutBinding binding = UpdateLayoutBinding.inflate(contentView.getLayoutInflater());
        binding.LinearLayout.setBackgroundResource(R.drawable.update_shape_bg2);
        binding.t1.setText(StringUtils.loadResString(mContext, R.string._your_version_too_old));
        binding.t2.setText(version);
        binding.t3.setText("");
        binding.txCancel.setText(StringUtils.loadResString(mContext, R.string.give_up));
        binding.txMakesure.setText(StringUtils.loadResString(mContext, R.string.up_level));
        // Confirm removes the overlay, tries to open the address, then ends the process whether or
        // not an app was found to handle it.
        binding.txMakesure.setOnClickListener((v) -> {
            ((ViewGroup) (binding.getRoot().getParent())).removeView(binding.getRoot());
            toDownLoadApp();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });


        // Giving up also ends the process, so a forced prompt never lets the user keep using this
        // version.
        binding.txCancel.setOnClickListener((v) -> {
            ((ViewGroup) (binding.getRoot().getParent())).removeView(binding.getRoot());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });

        ((ViewGroup) contentView.getWindow().findViewById(android.R.id.content)).addView(binding.getRoot());


    }

    /**
     * 比较版本，判断是否需要升级
     *
     * @param getVersion 服务器的版本
     */
    public boolean isNeedUpdate(String getVersion) {

        // A null or empty server version means no update.
        if (TextUtils.isEmpty(getVersion))
            return false;

        try {
            String[] getVersions;
            // A version with no dot is treated as a single part.
            if (getVersion.contains(".")) {
                getVersions = getVersion.split("\\.");
            } else {
                getVersions = new String[]{getVersion};
            }
            String localVersion = StringUtils.getAppInfo(mContext, 1);
            String[] localVersions = localVersion.split("\\.");

            // Example: server "2.1" against local "2.0.5" ties at part 0 (2 = 2), then 1 > 0 at
            // part 1, so true. Server "2.0.5" against local "2.0" runs out of local parts at index
            // 2 and returns true. Server "2.0" against local "2.0.1" ends the loop with no
            // difference and falls through to false.
            for (int i = 0; i < getVersions.length; i++) {
                if (i == localVersions.length) return true;
                if (Integer.parseInt(getVersions[i]) > Integer.parseInt(localVersions[i])) return true;
                if (Integer.parseInt(getVersions[i]) < Integer.parseInt(localVersions[i])) return false;
            }
        } catch (Exception e) {
        }

        // Reached on a full tie, or when a part is not an integer, because the catch swallows the
        // NumberFormatException.
        return false;
    }

    public void updateInfo(Activity activity, OnContinueListener onContinueListener, String apkpath, String version) {
        mUpdate_url = apkpath;
        // Kept in a field and called by the cancel button, so it must be non-null by the time
        // cancel is pressed.
        mOnContinueListener = onContinueListener;

        UpdateLayoutBinding binding = UpdateLayoutBinding.inflate(activity.getLayoutInflater());
        binding.LinearLayout.setBackgroundResource(R.drawable.update_shape_bg2);
        binding.t1.setText(StringUtils.loadResString(mContext, R.string._findnewversion));
        binding.t2.setText(version);
        binding.t3.setText("");
        binding.txCancel.setText(StringUtils.loadResString(mContext, R.string._continue));
        binding.txMakesure.setText(StringUtils.loadResString(mContext, R.string._make_sure));
        binding.txMakesure.setOnClickListener((v) -> {
            ((ViewGroup) (binding.getRoot().getParent())).removeView(binding.getRoot());

            toDownLoadApp();
        });


        // Continue removes the overlay and lets the caller resume its flow.
        binding.txCancel.setOnClickListener((v) -> {
            ((ViewGroup) (binding.getRoot().getParent())).removeView(binding.getRoot());
            mOnContinueListener.onContinue();

        });

        ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).addView(binding.getRoot());
    }


    /**
     * 提示更新
     */
    public void updateInfo(Activity contentView) {
        // Reads message, address and version from the server config on every call, so the dialog
        // reflects the latest fetched config.
        new UpdateUiFactory().getUpdateDialog(contentView,
                AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_message(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_url(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_versio());
    }

    /**
     * 软件更新
     */
    public void updateInfoAfter(Activity contentView) {
        new UpdateUiFactory().getUpdateDialogAfter(contentView,
                AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_message(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_url(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_versio());
    }

    public void forceUpdateInfo(Activity contentView) {
        UpdateUiFactory updateUiFactory = new UpdateUiFactory();
        String updateContent = AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_message();
        String url = AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_url();
        String versioCode = AppFactoryGlobalConfig.getAppServerConfigInfo(contentView).getAndroid_update_versio();
        // Builds the same dialog as updateInfo(Activity), but flags the factory as forced before
        // building it.
        updateUiFactory.setIsforece(true);
        updateUiFactory.getUpdateDialog(contentView, updateContent
                , url
                , versioCode);

    }

    /**
     * 去下载更新包
     */
    private void toDownLoadApp() {
        // With no stored address nothing happens.
        if (mUpdate_url == null) return;
        Uri uri = Uri.parse(mUpdate_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // 判断当前设备是否有能打开下载地址的应用
        if (WebBrowser.WebClient.queryIntentActivities(mContext, intent)) {
            // Opens the address and then ends the process; if no activity resolves the intent, the
            // method returns without doing anything.
            mContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * wifi 下载后台的任务
     */
    public void wifiToDownLoadApp(Context mcontext, String url) {
        // The download runs in a service, and every call from here sets the isWifi extra to true.
        Intent intent = new Intent(mcontext, UpdateDownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("isWifi", true);
        mcontext.startService(intent);
    }


    public interface OnContinueListener {
        void onContinue();
    }
}
