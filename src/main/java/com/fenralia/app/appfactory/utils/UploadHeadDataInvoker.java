/*
 * Uploads a user avatar bitmap. uploadUserHead writes the bitmap as a JPEG into the FileUtil cache
 * folder and passes that file path to DataInvokeUtil.uploadUserHead. It then parses the reply into
 * a BaseMessageReciver and routes it to the callback through the UploadHeadReciver held in
 * dataReciver. The temporary file is deleted on both success and failure.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class UploadHeadDataInvoker extends BaseDataInvoker {


    public UploadHeadDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // dataReciver is the inherited receiver; onSuccess casts it back to UploadHeadReciver, so
        // it must stay that type.
        dataReciver = new UploadHeadReciver(callBack);

    }


    public void uploadUserHead(Bitmap bitmap, String appid, String token, String userid, Context applicationContext) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at full quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        String pathPrefix = FileUtil.CACHE;
        // Prefixing the name with the package name ties the cached file to this app; each upload
        // overwrites the previous file of the same name.
        String fileName = applicationContext.getPackageName() + "header.jpg";
        // canSaveFlag is global, so it is forced true only for this write and its prior value is
        // restored right after.
        boolean oldsaveFlag = FileUtil.canSaveFlag;
        FileUtil.canSaveFlag = true;
        FileUtil.saveData(baos.toByteArray(), pathPrefix, fileName);
        FileUtil.canSaveFlag = oldsaveFlag;
        String avatar = pathPrefix + fileName;

        DataInvokeUtil.uploadUserHead(appid, token, avatar, userid, DeviceInfo.getDeviceInfo(applicationContext).getDeviceInfo4Server(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String result = stringResponseInfo.result;
                UploadHeadReciver reciver = (UploadHeadReciver) dataReciver;

                try {
                    BaseMessageReciver bmr = new BaseMessageReciver();
                    bmr.readFromJson(new JSONObject(result));
                    reciver.Suceess(bmr);
                } catch (Exception E) {
                    // A reply that is not valid JSON is reported as a failure carrying the raw
                    // text; onFailure deletes the file, and the delete below then runs a second
                    // time.
                    onFailure(new HttpException(E), result);
                }
                FileUtil.delFile(avatar);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure reaches the callback only when a receiver is set.
                if (dataReciver != null)
                    dataReciver.Failure(s);

                FileUtil.delFile(avatar);
            }

        });
    }

    class UploadHeadReciver extends BaseDataReciverHandler<BaseMessageReciver> {

        public UploadHeadReciver(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }

    }


}
