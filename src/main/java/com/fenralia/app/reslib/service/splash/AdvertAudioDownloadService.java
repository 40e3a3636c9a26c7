/*
 * Downloads an advertisement audio file from the url extra into an advertAudio folder on external
 * storage. The file is named by the MD5Encoder value of the url plus ".mp3". isDown lets one
 * instance run only one download at a time. The xUtils callback either records the url and file
 * name in AppSharePreference or clears isDown, and in both cases stops the service.
 */
package com.fenralia.app.reslib.service.splash;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.assembly.common.MD5Encoder;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载广告语音服务
 *
 */
public class AdvertAudioDownloadService extends Service {
    protected static final String TAG = AdvertAudioDownloadService.class.getName();

    protected boolean isDown = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, Service.START_NOT_STICKY, startId);
        final String url = intent.getStringExtra("url");

        // A start while a download is busy, or a start with no url, is ignored without calling
        // stopSelf; the running download's callback stops the service later.
        if (isDown || TextUtils.isEmpty(url)) {
            return Service.START_NOT_STICKY;
        }

        // Only ".mp3" URLs are fetched; otherwise the service stops without marking itself busy.
        if (url.endsWith(".mp3")) {
            isDown = true;
            downloadAdvertAudio(url);
        } else {
            stopSelf();
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * 缓存广告语音
     *
     * @param url
     */
    protected void downloadAdvertAudio(String url) {

        // Example: a url ending ".mp3" maps to <external storage>/advertAudio/<encoded url>.mp3.
        // The same url always yields the same path, so a partial file from an earlier attempt can
        // be resumed.
        String fileStr = Environment.getExternalStorageDirectory().getPath() + "/"
                + "advertAudio" + "/" + MD5Encoder.encode(url) + ".mp3";

        HttpUtils httpUtils = new HttpUtils();

        // The flags ask xUtils for a resumable download without auto-rename, per its
        // download signature.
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
                        // The url is saved only here, after success, so AppGlobalService treats it
                        // as already fetched only once the file is complete.
                        saveCompleteHandle(url);

                        stopSelf();
                    }

                    // 下载失败
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Nothing is saved on failure, so the stored url is still the last
                        // successful one.
                        isDown = false;
                        stopSelf();
                    }
                });
    }

    /**
     * 保存广告语音链接
     *
     * @param url
     */
    protected void saveCompleteHandle(String url) {
        // Writes two entries. The source url goes under AdvertAudioURL, which AppGlobalService
        // compares against; the local file name goes under AdvertAudioMD5Name. The map is cleared
        // between the two saves so that each save carries exactly one key.
        isDown = false;

        Map<String, Object> urls = new HashMap<String, Object>();
        urls.put(NativeDataSaveKey.AdvertAudioURL, url);
        AppSharePreference.saveData(NativeDataSaveKey.AdvertAudioURL, urls, this);

        urls.clear();
        urls.put(NativeDataSaveKey.AdvertAudioMD5Name,
                MD5Encoder.encode(url) + ".mp3");
        AppSharePreference.saveData(NativeDataSaveKey.AdvertAudioMD5Name, urls,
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
