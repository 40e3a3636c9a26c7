package com.fenralia.app.model.eventbus.control;

import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.model.eventbus.event.AdEvent;
import com.fenralia.app.reslib.util.AdApiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the ad of a news detail from the SSP ad server.
 */
public class NormalNewsAdControl extends BaseControl {

    /**
     * Runs on the caller's (worker) thread: fetches the ads of the position in the INVOKE_DETAIL
     * event and posts them as a RESULT_DETAIL event carrying the same otherData. Nothing is posted
     * when the request fails or returns no reply.
     */
    protected void handleNormalDetailAdEvent(AdEvent adEvent) {
        if (adEvent.getType() != AdEvent.AdEventType.INVOKE_DETAIL) {
            return;
        }
        try {
            SSPAdModel adModel = AdApiUtils.parseResponse(AdApiUtils.getAdApi()
                    .getImgAdData(AdApiUtils.parseSSPParam("" + adEvent.getData(), AdApiUtils.SSP_ID)).execute(), SSPAdModel.class);
            if (adModel == null) {
                return;
            }
            AdEvent<SSPAdModel> result = new AdEvent<>(AdEvent.AdEventType.RESULT_DETAIL, adModel);
            result.otherData = adEvent.otherData;
            EventBus.getDefault().post(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
