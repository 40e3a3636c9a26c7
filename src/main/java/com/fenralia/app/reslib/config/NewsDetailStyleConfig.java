/*
 * Holds display settings for a news detail screen: whether to show the top bar, an ordered set of
 * string keys, and icon strings for button states. The string constants give the keys for the
 * buttons and the comment box.
 */
package com.fenralia.app.reslib.config;

import java.util.LinkedHashSet;

public class NewsDetailStyleConfig {
    public static final String COMMENT_BUTTON = "comment_button";
    public static final String COLLECT_BUTTON = "collection_button";
    public static final String LIKE_BUTTON = "good_button";
    public static final String SHARE_BUTTON = "share_button";
    public static final String COMMENT_BOX = "comment_box";
    private boolean showTopBar;
    /**
     * Insertion order is kept and duplicates are dropped, so iterating yields each key once, in
     * the order it was first added; the field is null until setLinkedHashSet is called.
     */
    private LinkedHashSet<String> linkedHashSet;
    public ShowIcon showIcon;

    public boolean isShowTopBar() {
        return showTopBar;
    }

    public void setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
    }

    public LinkedHashSet<String> getLinkedHashSet() {
        return linkedHashSet;
    }

    public void setLinkedHashSet(LinkedHashSet<String> set) {
        this.linkedHashSet = set;
    }


    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    public ShowIcon getShowIcon() {
        return showIcon;
    }

    /**
     * Share and comment have only an un-state icon, while like and collection have both on and un
     * icons.
     */
    public static class ShowIcon {
        public String share_button_un_icon;
        public String comment_button_un_icon;
        public String good_button_on_icon;
        public String good_button_un_icon;
        public String collection_button_on_icon;
        public String collection_button_un_icon;
    }
}
