package com.fenralia.app.newsmodule.model;

/**
 * A hot search word of api/content/search-hot.
 */
public class SearchHotWordItem {
    private final String hotName;

    public SearchHotWordItem(String hotName) {
        this.hotName = hotName;
    }

    public String getHotName() {
        return hotName;
    }
}
