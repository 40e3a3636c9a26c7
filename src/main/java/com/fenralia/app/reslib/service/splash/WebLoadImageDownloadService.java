/*
 * Downloads a gif or png used by H5 pages into FileUtil.CACHE under a WebLoadImage folder. The
 * file is named by MD5Encoder of the url plus its extension. isDown lets one instance run only one
 * download at a time. The extension chosen in onStartCommand is kept in fileType and used both for
 * the path and for the file name saved on success. On success the url and file name are written to
 * AppSharePreference; on failure only isDown is cleared. The service stops either way.
 */
package com.fenralia.app.reslib.service.splash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载H5页面gif,png图片服务
 */
public class WebLoadImageDownloadService extends Service {
    protected static final String TAG = WebLoadImageDownloadService.class.getName();

    protected boolean isDown = false;
    /**
     * Read by downloadWebLoadImage and saveCompleteHandle, so it must be set before
     * downloadWebLoadImage runs.
     */
    protected String fileType = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, Service.START_NOT_STICKY, startId);
        final String url = intent.getStringExtra("url");

        if (isDown || TextUtils.isEmpty(url)) {
            return Service.START_NOT_STICKY;
        }
        // isDown is set before the extension check, unlike in the audio service, so the else
        // branch has to clear it again.
        isDown = true;
        // Only ".gif" and ".png" are fetched; other URLs clear isDown and stop the service.
        if (url.endsWith(".gif")) {

            fileType = ".gif";
            downloadWebLoadImage(url);
        } else if (url.endsWith(".png")) {
            fileType = ".png";
            downloadWebLoadImage(url);
        } else {
            isDown = false;
            stopSelf();
        }

        return Service.START_NOT_STICKY;
    }


    /**
     * 缓存H5页面轻载图片
     *
     * @param url
     */
    protected void downloadWebLoadImage(String url) {
        // Example: a url ending ".png" gives CACHE + "WebLoadImage/<encoded url>.png".
        // FileUtil.CACHE is concatenated directly, so it must end with a separator.
        String fileStr = FileUtil.CACHE + "WebLoadImage" + "/" + MD5Encoder.encode(url) + fileType;

        File file = new File(fileStr);
        // Because the file is deleted first, the resume flag passed to download has no partial
        // file to continue, so each fetch starts from zero.
        if (file.exists()) {//已经缓存的文件,删除
            file.delete();
        }

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.download(url, fileStr, true, false,
                new RequestCallBack<File>() {

                    // 开始
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // 下载成功
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        saveCompleteHandle(url);

                        stopSelf();
                    }

                    // 下载失败
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The saved url and file name are left unchanged, so AppGlobalService
                        // still compares against the last successful url.
                        isDown = false;
                        stopSelf();
                    }
                });
    }

    /**
     * 保存H5页面轻载图片链接
     *
     * @param url
     */
    protected void saveCompleteHandle(String url) {
        // Two single-key saves, as in the audio service; the stored file name uses the same
        // fileType as the path, so the two always agree.
        isDown = false;

        Map<String, Object> urls = new HashMap<String, Object>();
        urls.put(NativeDataSaveKey.WebLoadImageURL, url);
        AppSharePreference.saveData(NativeDataSaveKey.WebLoadImageURL, urls, this);

        urls.clear();
        urls.put(NativeDataSaveKey.WebLoadImageMD5Name,
                MD5Encoder.encode(url) + fileType);
        AppSharePreference.saveData(NativeDataSaveKey.WebLoadImageMD5Name, urls,
                this);

        stopSelf();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
