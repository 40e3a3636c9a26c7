package com.fenralia.app.newsmodule.pay;

/**
 * The user's membership as the pay service's assets answer gives it (data.meta): whether the user is
 * a VIP member, until when, and the red envelope bonus that can be withdrawn.
 */
public class MemberInfo {
    private boolean is_vip;
    private String vip_time_format;
    private String bonus;

    public boolean getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_time_format() {
        return vip_time_format;
    }

    public void setVip_time_format(String vip_time_format) {
        this.vip_time_format = vip_time_format;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
