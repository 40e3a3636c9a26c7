/*
 * Plain bean tree matching the menu reply, filled by the FastJSON transform in getAuthorMenu. Data
 * and Meta are static nested classes, so they can be built on their own.
 */
package com.lanmelor.details.been.menu;

import java.util.List;

/**
 * Menus of a self-media account (/api/spider/number-menu/{id}):
 * {state, data: {meta: {top_menu: [..], bottom_menu: [..]}}}.
 */
public class AuthorMenuResult {
    private boolean state;
    private Data data;

    /**
     * The getter is getState rather than isState, and the Kotlin code reads it as the property
     * state.
     */
    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private Meta meta;

        public Meta getMeta() { return meta; }
        public void setMeta(Meta meta) { this.meta = meta; }
    }

    public static class Meta {
        /**
         * Either list may be null. With no top_menu, showTabLayoutMenu keeps the default tabs;
         * with no bottom_menu, the bottom bar adds nothing.
         */
        private List<AuthorMenuItem> top_menu;
        private List<AuthorMenuItem> bottom_menu;

        public List<AuthorMenuItem> getTop_menu() { return top_menu; }
        public void setTop_menu(List<AuthorMenuItem> top_menu) { this.top_menu = top_menu; }
        public List<AuthorMenuItem> getBottom_menu() { return bottom_menu; }
        public void setBottom_menu(List<AuthorMenuItem> bottom_menu) { this.bottom_menu = bottom_menu; }
    }
}
