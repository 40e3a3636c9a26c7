package com.fenralia.app.newsmodule.pay;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * Asks the server for the paid part of an article (api/content/show/{id}/paid). Only an answer with
 * state true and a data.meta object counts as bought; then the content goes to the
 * PaidContentListener. The PaidResult hears every outcome, with empty metas when not bought.
 */
public class PayHttpUtil {

    public static void getPayArticleContent(String articleId, String goodsId, String userId, String cpsId,
                                            final PaidContentListener paidListener, final PaidResult paidResult) {
        DataInvokeUtil.getLanmeLorApi().getPayArticleContent(articleId, goodsId, userId, cpsId)
                .compose(RxUtils.<JSONObject>schedulersTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) {
                        JSONObject data = json.optJSONObject("data");
                        JSONObject meta = data == null ? null : data.optJSONObject("meta");
                        if (json.optBoolean("state", false) && meta != null) {
                            PaidMetas metas = parseMetas(meta);
                            if (paidListener != null) paidListener.onPaidContent(metas);
                            if (paidResult != null) paidResult.onResult(true, metas);
                        } else if (paidResult != null) {
                            paidResult.onResult(false, new PaidMetas());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (paidResult != null) paidResult.onResult(false, new PaidMetas());
                    }
                });
    }

    /** content as text; video and audio as the JSON text of their arrays. */
    static PaidMetas parseMetas(JSONObject meta) {
        PaidMetas metas = new PaidMetas();
        metas.setContent(meta.optString("content", null));
        Object video = meta.opt("video");
        metas.setVideo(video == null || video == JSONObject.NULL ? null : video.toString());
        Object audio = meta.opt("audio");
        metas.setAudio(audio == null || audio == JSONObject.NULL ? null : audio.toString());
        return metas;
    }
}
