/*
 * Turns parameter maps, keyed by the same short names used in upload JSON, into page and event
 * records and saves them through LorvatecDatabase. Both methods tag the record with the clicked
 * campaign id read from the database at that moment. Every value passes through text(), which
 * keeps null as null and turns maps into JSON text.
 */
package com.lorvatec.monitor.manager;

import android.content.Context;

import com.lorvatec.monitor.database.LorvatecDatabase;
import com.lorvatec.monitor.imp.CustomEventInfo;
import com.lorvatec.monitor.imp.PageInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * 把采集参数转为页面/事件记录并保存
 */
public final class EventRecorder {

    private static EventRecorder instance;
    private final Context context;

    private EventRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new EventRecorder(context);
        }
        return instance;
    }

    /**
     * @param state 0：页面开始，保存新记录；1：页面结束，补写对应记录的结束时间等
     */
    public void recordPage(Map<String, Object> params, int state) {
        PageInfo page = new PageInfo();
        page.pageId = text(params.get("PID"));
        page.className = text(params.get("CN"));
        page.pageStartTime = text(params.get("PST"));
        page.pageEndTime = text(params.get("PET"));
        // PFA counts as first access only when it is exactly the String "1"; an Integer 1 gives 0.
        page.pageFirstAccess = "1".equals(params.get("PFA")) ? 1 : 0;
        page.sessionId = text(params.get("SSD"));
        page.networkType = text(params.get("NT"));
        page.pageFrom = text(params.get("PF"));
        page.pageTo = text(params.get("PT"));
        page.pageUrl = text(params.get("URL"));
        page.pagePropertyDictionary = text(params.get("PPD"));
        page.pageType = text(params.get("TYPE"));
        LorvatecDatabase db = LorvatecDatabase.getInstance(context);
        // The campaign id is read at record time, so a page visited after a push is opened carries
        // that campaign.
        page.campaignId = db.getClickedCampaignId();
        if (state == 0) {
            db.insertPageRecord(page);
        } else {
            // Any state other than 0 takes the update path rather than inserting.
            db.updatePageRecord(page, 1);
        }
    }

    public void recordEvent(Map<String, Object> params) {
        CustomEventInfo event = new CustomEventInfo();
        event.eventId = text(params.get("EI"));
        // For a map built by CustomEventInfo.create, EHT and SSD are absent, so these fields stay
        // null.
        event.happenTime = text(params.get("EHT"));
        event.networkType = text(params.get("NT"));
        event.networkIp = text(params.get("IP"));
        event.sessionId = text(params.get("SSD"));
        event.geographyLocation = text(params.get("GL"));
        event.propertyDictionary = text(params.get("EPD"));
        LorvatecDatabase db = LorvatecDatabase.getInstance(context);
        event.campaignId = db.getClickedCampaignId();
        db.insertEventRecord(event);
    }

    /**
     * 属性表(Map)转为json文本，其他值转为文本，null保持null
     */
    @SuppressWarnings("unchecked")
    private static String text(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map) {
            // JSONObject(Map) builds the text from the map's entries, for example a map {a=1}
            // gives {"a":1}.
            return new JSONObject((Map<String, Object>) value).toString();
        }
        // Other values, including a JSONObject, become their toString text.
        return String.valueOf(value);
    }
}
