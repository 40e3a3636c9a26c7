package com.fenralia.app.newsmodule.model;

/**
 * A self-media (spider) article found by the search, read by fastjson, with its author.
 */
public class SpiderArticleItem {
    public long id;
    public int type;
    public String title;
    public String url;
    public String logo;
    public int image_counts;
    public String catalogId;
    public String publishdate_format;
    public String publishDate_format;
    public String authorId;
    public SpiderInfo spiderInfo;

    /** The author of the article and whether the user follows them. */
    public static class SpiderInfo {
        public String userId;
        public String userNickName;
        public String userImage;
        public String description;
        public boolean attention;
    }
}
