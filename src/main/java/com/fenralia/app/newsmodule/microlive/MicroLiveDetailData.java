/*
 * Mirrors the nested micro live reply as plain holders: the outer state flag, then Data with the
 * refresh interval, the web content, the Meta lists and the Paging numbers. Every class is getter
 * and setter pairs with no checks, so any nested object or list stays null when not set. Callers
 * go from state to data, then to meta or paging, checking for null at each step.
 */
package com.fenralia.app.newsmodule.microlive;

import java.util.List;

/**
 * Response of the micro live detail request: state, refresh interval, the live lists and paging.
 */
public class MicroLiveDetailData {
    private boolean state;
    private Data data;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /** seconds between automatic refreshes */
        private int refresh_time;
        private Meta meta;
        private Paging paging;
        /**
         * Kept as text; nothing here renders or checks it.
         */
        private String webview_content;

        public int getRefresh_time() {
            return refresh_time;
        }

        public void setRefresh_time(int refresh_time) {
            this.refresh_time = refresh_time;
        }

        public Meta getMeta() {
            return meta;
        }

        public void setMeta(Meta meta) {
            this.meta = meta;
        }

        public Paging getPaging() {
            return paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }

        public String getWebview_content() {
            return webview_content;
        }

        public void setWebview_content(String webview_content) {
            this.webview_content = webview_content;
        }
    }

    /**
     * liveType is kept as a string. livesType3 uses its own element type, while lives and liveTops
     * share Lives.
     */
    public static class Meta {
        private String liveType;
        private List<LivesType3> livesType3;
        private List<Lives> lives;
        private List<Lives> liveTops;

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public List<LivesType3> getLivesType3() {
            return livesType3;
        }

        public void setLivesType3(List<LivesType3> livesType3) {
            this.livesType3 = livesType3;
        }

        public List<Lives> getLives() {
            return lives;
        }

        public void setLives(List<Lives> lives) {
            this.lives = lives;
        }

        public List<Lives> getLiveTops() {
            return liveTops;
        }

        public void setLiveTops(List<Lives> liveTops) {
            this.liveTops = liveTops;
        }
    }

    /**
     * The page numbers exactly as received. This class does not compare currentPage with
     * last_page, so deciding whether more pages exist is left to the caller.
     */
    public static class Paging {
        private int currentPage;
        private int last_page;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }
    }
}
