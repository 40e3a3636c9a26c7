package com.fenralia.app.newsmodule.pay;

/**
 * One reward (打赏) bill of an article: who paid, and the bill's source with the payer's avatar.
 */
public class GivenMoneyItem {
    private String user_id;
    private BillSource bill_source;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public BillSource getBill_source() {
        return bill_source;
    }

    public void setBill_source(BillSource bill_source) {
        this.bill_source = bill_source;
    }

    public static class BillSource {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
