package com.fenralia.app.newsmodule.model;

/**
 * A third-party app found by the search (api/third_party_app/index): its name, link and icon.
 */
public class SearchAppItem {
    private String name;
    private String link;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
