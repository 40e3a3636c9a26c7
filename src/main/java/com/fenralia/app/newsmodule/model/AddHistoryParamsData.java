package com.fenralia.app.newsmodule.model;

/**
 * Form of api/history/{uid}: one viewed item (source = content type, source_id = item id).
 */
public class AddHistoryParamsData {
    public int source;
    public long source_id;
    public String summary;
    public String title;
    public String type;
    public String url;
    public String logo;
}
