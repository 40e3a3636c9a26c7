package com.fenralia.app.appfactory.model;

/**
 * One red envelope of the user (api/redpacket/redpacket-list-by-user): the scene it was given for,
 * its amount, until when it can be taken, and its status (1 = taken).
 */
public class RedEnvelopeData {
    public String id;
    public String scene_name;
    public String receive_price;
    public String end_time_format;
    public int status;
    /** Code sent as red_code when the user takes a waiting envelope (MyWaitRedEnvelopeViewHolder). */
    public String red_code;
}
