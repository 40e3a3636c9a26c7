/*
 * Extracts a zip from the app's assets to a folder and skips the work when a previous extraction
 * is still intact. unzipResourceFile hashes the asset zip, reads the saved record from
 * SharedPreferences under SP_SSOUND_SDK and asks checkMD5IsSame2 whether the zip hash, file count
 * and each file's hash still match. If they do not, the folder is deleted and rebuilt by
 * unzipFile, which then stores fresh hashes through saveResourceMD5. zipMD5, mOffLineEnum and
 * mAssetsFileName are overwritten on each call and read by the helpers, so one call has to finish
 * before the next starts.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;
import com.xs.utils.MD5Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ZipMD5Manager {

    private static final String TAG = "ZipMD5Manager";
    private static final int BUFFER_SIZE = 8192;
    /**
     * 解压所需的最小可用空间(MB)
     */
    public static final long SD_AVAILABLE_SIZE = 100;
    public static final String SP_SSOUND_SDK = "ssound_sdk";
    private ZipMD5Entity mResourceEntity;
    private SharedPreferences mSharedPreferences;
    private Context mContext;
    private String zipMD5;
    private String mAssetsFileName;
    private OffLineSourceEnum mOffLineEnum;
    private DecErrorCallback mDecErrorCallback;
    private OnUnzipError mOnUnzipError;

    public ZipMD5Manager(Context context) {
        this.mContext = context;
        // The preferences file is named by the class's toString(), so every instance reads and
        // writes the same record.
        this.mSharedPreferences = this.mContext.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * 获取资源文件的基本信息
     *
     * @return ZipMD5Entity
     */
    private ZipMD5Entity getResourceEntity() {
        // Rebuilt from the stored JSON on each call, so it reflects the latest saveMD5 writes.
        return new ZipMD5Entity(mSharedPreferences.getString(SP_SSOUND_SDK, ""));
    }

    //解压离线文件
    public File unzipResourceFile(String assetsFilePath, OffLineSourceEnum offLineEnum, DecErrorCallback decErrorCallback) {
        return unzipResourceFile(assetsFilePath, null, offLineEnum, decErrorCallback);
    }

    //解压离线文件
    public File unzipResourceFile(String assetsFilePath, String saveAbsolutePath, OffLineSourceEnum offLineEnum, DecErrorCallback decErrorCallback) {
        // The target folder is saveAbsolutePath when given, else the asset path with its last
        // extension cut, placed under the external files dir: "offline/res.zip" gives
        // "offline/res". The folder is returned even when extraction was skipped for lack of space
        // or failed.
        this.mOffLineEnum = offLineEnum;
        this.mAssetsFileName = assetsFilePath;
        File dir = null;
        if (TextUtils.isEmpty(saveAbsolutePath))
            dir = new File(externalFilesDir(mContext), assetsFilePath.replaceAll("\\.[^.]*$", ""));
        else
            dir = new File(saveAbsolutePath);
        ZipMD5Entity entity = getResourceEntity();
        // Hash of the packaged zip; a changed asset gives a new hash, so the check below fails and
        // extraction runs again.
        zipMD5 = MD5Utils.getMD5ByInputStream(mContext, this.mAssetsFileName);
        /*如果配置文件显示已保存资源，且资源文件确实存在，相对应的MD5也都更新，则直接返回资源文件路径，否则解压zip包*/
        if (entity.isSaveSuccess) {
            if (checkMD5IsSame2(dir, entity)) {
                LogUtil.w(TAG, "unzipResourceFile: success");
            } else {
                // Old contents are cleared first so no file from the previous extraction survives
                // into the new one.
                removeDirectory(dir);
                unzipFile(dir, assetsFilePath, entity, decErrorCallback);
                LogUtil.w(TAG, "unzipResourceFile: success[2]");
            }
        } else {
            unzipFile(dir, assetsFilePath, entity, decErrorCallback);
            LogUtil.w(TAG, "unzipResourceFile: first success");
        }
        return dir;
    }

    /**
     * Returns without extracting or saving hashes when free space is below SD_AVAILABLE_SIZE
     * megabytes, reporting only through mOnUnzipError. An extraction error goes to
     * decErrorCallback, and hashes are still saved for whatever files exist afterwards.
     */
    private void unzipFile(File dir, String assetsFilePath, ZipMD5Entity entity, DecErrorCallback decErrorCallback) {
        if (SD_AVAILABLE_SIZE > AiUtil.megabytesAvailable()) {
            if (null != mOnUnzipError)
                mOnUnzipError.unZipError();
            return;
        }
        //解压到本地目录
        try {
            unzip(mContext, assetsFilePath, dir);
        } catch (Exception e) {
            LogUtil.w(TAG, "unzipResourceFile: failed");
            e.printStackTrace();
            if (null != decErrorCallback)
                decErrorCallback.decErrorCallback(e);
        }
        saveResourceMD5(dir, entity);
    }

    public void setOnUzipErrorListener(OnUnzipError unZipError) {
        this.mOnUnzipError = unZipError;
    }

    /**
     * 保存文件MD5到本地
     *
     * @param dir    资源文件生成的对应文件夹
     * @param entity 资源文件信息实体类
     */
    private void saveResourceMD5(File dir, ZipMD5Entity entity) {
        // Only paths that ZipMD5Entity lists for mOffLineEnum are hashed; missing files are
        // skipped, and every saveMD5 call writes into the same JSONObject together with the
        // current zipMD5.
        List<String> dirList = ZipMD5Entity.addResourcePathList(dir, mOffLineEnum);
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < dirList.size(); i++) {
            File file = new File(dirList.get(i));
            LogUtil.w(TAG, "file'name : " + file.getName() + "   file.exists: " + file.exists());
            if (file.exists()) {
                try {
                    entity.saveMD5(jsonObject, mSharedPreferences, file.getName(), getMd5ByFileToUpperCase(file), zipMD5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查找资源文件是否存在
     *
     * @param dir    资源文件生成的对应文件夹
     * @param entity 资源文件信息实体类
     * @return 是否存在
     */
    private boolean checkMD5IsSame2(File dir, ZipMD5Entity entity) {
        // Three tests must pass in order: the stored zip hash equals the current one, the stored
        // entry count equals the number of expected paths, and each expected file exists with an
        // uppercase MD5 equal to its stored value. A file whose hashing throws
        // FileNotFoundException is passed over and does not fail the check.
        LogUtil.d(TAG, "before zip md5: " + entity.zipMD5 + "     current zip md5: " + zipMD5);
        if (!TextUtils.equals(zipMD5, entity.zipMD5)) {
            LogUtil.w(TAG, "Offline resources'MD5 don't equal, checkResourceIsExist : false");
            return false;
        }

        List<String> dirList = ZipMD5Entity.addResourcePathList(dir, mOffLineEnum);
        if (dirList.size() != entity.getJSONLength(mSharedPreferences.getString(SP_SSOUND_SDK, ""))) {
            LogUtil.w(TAG, "Offline resources'num don't match, checkResourceIsExist : false");
            return false;
        }
        for (int i = 0; i < dirList.size(); i++) {
            File file = new File(dirList.get(i));
            LogUtil.d(TAG, "file'name: " + file.getName());
            if (file.exists()) {
                try {
                    if (!entity.loadMD5(mSharedPreferences.getString(SP_SSOUND_SDK, ""), file.getName()).equals(getMd5ByFileToUpperCase(file))) {
                        return false;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d(TAG, "checkResourceIsExist : false");
                return false;
            }
        }
        LogUtil.d(TAG, "checkResourceIsExist : true");
        return true;
    }

    public interface DecErrorCallback {
        void decErrorCallback(Exception e);
    }

    /*解压*/
    private static void unzip(Context context, String zipFile, File outputDirectory) throws IOException {
        // Reads the asset as a zip stream and writes each entry under outputDirectory by its entry
        // name, making directories for directory entries and for any missing parent of a file.
        // Data is copied in BUFFER_SIZE chunks; both streams are closed even if an entry fails,
        // and the exception propagates to the caller.
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }

        InputStream is = context.getAssets().open(zipFile);

        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is, BUFFER_SIZE));
        try {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    File dir = new File(outputDirectory, ze.getName());
                    boolean mkdirs = dir.mkdirs();
                    LogUtil.d(TAG, "create dir result: " + mkdirs);
                    continue;
                }
                String zeName = ze.getName();
                File file = new File(outputDirectory, zeName);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                int count;
                byte data[] = new byte[BUFFER_SIZE];
                OutputStream fos = new FileOutputStream(file);
                try {
                    while ((count = zis.read(data, 0, BUFFER_SIZE)) > 0) {
                        fos.write(data, 0, count);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                LogUtil.d(TAG, "current child file is: " + zeName);
            }
        } finally {
            zis.close();
            is.close();
        }
    }

    /**
     * 计算文件MD5并转化为大写字符串
     *
     * @return 转化后的字符串
     */
    private static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        // Saving and checking both go through here, so stored and fresh hashes share one letter
        // case.
        String md5 = MD5Utils.getFileMD5(file);
        return md5.toUpperCase();
    }

    /**
     * Falls back to the internal files dir when the external one is null or does not exist.
     */
    private static File externalFilesDir(Context context) {
        File externalFilesFile = context.getExternalFilesDir(null);
        if (externalFilesFile == null || !externalFilesFile.exists()) {
            externalFilesFile = context.getFilesDir();
        }
        return externalFilesFile;
    }

    /**
     * 删除目录
     */
    private static void removeDirectory(File dir) {
        // Depth-first: subfolders are emptied first, then each entry, and finally dir itself, is
        // renamed to its path plus the current milliseconds and deleted under the new name. A
        // non-directory or a null listing leaves everything as is.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file == null) {
                    return;
                }
                if (file.isDirectory()) {
                    removeDirectory(file);
                }
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
            }
            File to = new File(dir.getAbsolutePath() + System.currentTimeMillis());
            dir.renameTo(to);
            to.delete();
        }
    }

    private void setDecErrorCallback(DecErrorCallback callback) {
        this.mDecErrorCallback = callback;
    }

    private void decErrorCallback(Exception e) {
        if (this.mDecErrorCallback != null)
            this.mDecErrorCallback.decErrorCallback(e);
    }

    public interface OnUnzipError {
        void unZipError();
    }
}
