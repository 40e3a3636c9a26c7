/*
 * Sends one image file to the live API as a multipart form and reports the stored file's data
 * through a two-method callback. uploadmage checks the file locally, builds the body, posts it
 * through the inherited post, and treats the parsed answer as success only when it carries data. A
 * missing file, an answer without data and a transport error all end in uploadLiveImgFailed.
 */
package com.fenralia.live.sdk.controller;

import com.fenralia.live.sdk.interfaces.IImageUploadData;
import com.fenralia.live.sdk.model.callback.BaseResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads an image (a show's cover) and answers its stored address.
 */
public class FenraliaImgUploadController extends BaseController {

    public interface UploadLiveImageCallBack {
        void uploadLiveImgSuccess(IImageUploadData resultData);

        void uploadLiveImgFailed(String msg);
    }

    /** POST api/live/upload/image, multipart, the file under the form name given (e.g. "nrl_task_pic"). */
    public <R extends BaseResult<? extends IImageUploadData>> void uploadmage(File file, String name, Class<R> resultClass,
                                                                            final UploadLiveImageCallBack callBack) {
        // A null or missing file fails at once through the callback and no request is made; for a
        // null file the message reads "file not found: null".
        if (file == null || !file.exists()) {
            callBack.uploadLiveImgFailed("file not found: " + file);
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        post("api/live/upload/image", body, resultClass, new ResultHandler<R>() {
            @Override
            public void onResult(R result) {
                if (result.getData() == null) {
                    callBack.uploadLiveImgFailed(result.getMessage());
                    return;
                }
                callBack.uploadLiveImgSuccess(result.getData());
            }

            @Override
            public void onError(String message) {
                callBack.uploadLiveImgFailed(message);
            }
        });
    }
}
