package com.fenralia.app.model.utils;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an SSP ad reply into the ad items of the video player.
 */
public class AdvParse {

    /**
     * One item per ad, in reply order: its image / video url, whether it is a video ad, how many
     * seconds it shows, the page a click opens and the click report url. A null reply gives an
     * empty list.
     */
    public static List<AppVideoAdItem> parse(SSPAdModel adModel) {
        List<AppVideoAdItem> list = new ArrayList<>();
        if (adModel == null || adModel.getAdResults() == null) {
            return list;
        }
        for (IAdResultItem ad : adModel.getAdResults()) {
            AppVideoAdItem item = new AppVideoAdItem();
            item.url = ad.getSrcUrl();
            item.isVideo = ad.getAdType() == SSPAdModel.TYPE_VIDEO;
            item.countDown = ad.getShowTime();
            item.linkUrl = ad.getClickJumpUrl();
            item.clickTracking = ad.getClickInvokeUrl();
            list.add(item);
        }
        return list;
    }
}
