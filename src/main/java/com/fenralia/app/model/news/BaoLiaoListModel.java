package com.fenralia.app.model.news;

import com.fenralia.app.model.Paging;

import java.util.List;

/**
 * Reply of the tip-off lists (my tip-offs, related tip-offs), read with fastjson:
 * {"state":true,"data":{"meta":[...],"paging":{...},"more_tipoff":{...}}}. more_tipoff says whether
 * the end of the list links to all tip-offs ("is_turn_more_tipoff" "1") and to which navigate.
 */
public class BaoLiaoListModel {
    private boolean state;
    private Data data;

    public boolean isState() {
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
        private List<BaoLiaoMeta> meta;
        private Paging paging;
        private MoreTipOff more_tipoff;

        public List<BaoLiaoMeta> getMeta() {
            return meta;
        }

        public void setMeta(List<BaoLiaoMeta> meta) {
            this.meta = meta;
        }

        public Paging getPaging() {
            return paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }

        public MoreTipOff getMore_tipoff() {
            return more_tipoff;
        }

        public void setMore_tipoff(MoreTipOff more_tipoff) {
            this.more_tipoff = more_tipoff;
        }
    }

    /** The "more tip-offs" link: flag "1" = shown, the navigate id and the navigate object (JSON text). */
    public static class MoreTipOff {
        private String is_turn_more_tipoff;
        private String turn_more_tipoff_navigateid;
        private String navigate;

        public String getIs_turn_more_tipoff() {
            return is_turn_more_tipoff;
        }

        public void setIs_turn_more_tipoff(String is_turn_more_tipoff) {
            this.is_turn_more_tipoff = is_turn_more_tipoff;
        }

        public String getTurn_more_tipoff_navigateid() {
            return turn_more_tipoff_navigateid;
        }

        public void setTurn_more_tipoff_navigateid(String turn_more_tipoff_navigateid) {
            this.turn_more_tipoff_navigateid = turn_more_tipoff_navigateid;
        }

        public String getNavigate() {
            return navigate;
        }

        public void setNavigate(String navigate) {
            this.navigate = navigate;
        }
    }
}
