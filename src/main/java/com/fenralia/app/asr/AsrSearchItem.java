package com.fenralia.app.asr;

/**
 * One row of a voice-search result card. type: 1 = app (data is a SearchAppItem), 2 = news (data
 * is a SearchNewsItem), 3 = apps header, 4 = news header (no data).
 */
public class AsrSearchItem {
    private int type;
    private Object data;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
