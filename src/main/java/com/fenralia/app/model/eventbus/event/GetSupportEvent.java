package com.fenralia.app.model.eventbus.event;

/**
 * Whether the user liked an article: the request ({@link #Invoke}: articleId, userId, timeStamp)
 * and its answer ({@link #Result}: isSupport, the request's timeStamp).
 */
public class GetSupportEvent {
    public static final String Invoke = "Invoke";
    public static final String Result = "Result";

    private String type;
    public String articleId;
    public String userId;
    public Object timeStamp;
    public int isSupport;

    public GetSupportEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
