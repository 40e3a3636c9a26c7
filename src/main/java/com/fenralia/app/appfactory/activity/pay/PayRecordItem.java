package com.fenralia.app.appfactory.activity.pay;

import org.json.JSONObject;

/**
 * One bill of the user's gold account (api/payment/{uid}/bill): type (1 and 3 = income, else
 * spending), amount, time, and bill_source, a JSON text describing what was bought
 * ({operation, meta: {title, logo, ...}}); bill_sourceJson caches its parsed form.
 */
public class PayRecordItem {
    public String id;
    public int type;
    public String trade_price;
    public String payment_time_format;
    public String bill_source;
    /** Parsed bill_source, filled by the list rows; not part of the server data. */
    public transient JSONObject bill_sourceJson;
}
