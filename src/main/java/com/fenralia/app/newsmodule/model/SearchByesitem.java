/*
 * Search result record with public fields and no accessors. The highlighted title and content sit
 * in the nested HightLightBean. The tag, label, audit and keyword lists are wildcard-typed, so
 * their element type depends on whatever fills them.
 */
package com.fenralia.app.newsmodule.model;

import java.util.List;

public class SearchByesitem {

    public int appId;
    public int catalogId;
    public int catalogType;
    public int docId;
    public int statu;
    public String referName;
    public String author;
    public String createTime;
    public String publishDate;
    public String publishdate_format;
    public int hitCount_format=0;
    /**
     * Both hit counts start at 0, the same as Java's default for an int field.
     */
    public int hitCount=0;
    public int virtualHitCount;
    public int commentCount;
    public int commentFlag;
    public String logo;
    public int image_counts;
    public String title;
    public String url;
    public String ReferTarget;
    public HightLightBean hightLight;
    public int type;
    public List<?> tags;
    public List<?> labelText;
    public List<?> labelImage;
    public List<?> labelAudio;
    public List<?> labelVideo;
    public List<?> auditText;
    public List<?> auditImage;
    public List<?> auditAudio;
    public List<?> auditVideo;
    public List<?> esLabelVo;
    public List<?> keyWord;

    public static class HightLightBean {
        public String title;
        public String content;
    }
}
