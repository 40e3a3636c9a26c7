package com.fenralia.live.component.model.callback;

/**
 * The pay service's answer to the gift list of a room: {"code": 10000, "msg": "...", "data": {...}}.
 */
public class GoodsInfoResult {
    private int code;
    private String msg;
    private GiftModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public GiftModel getData() {
        return data;
    }

    public void setData(GiftModel data) {
        this.data = data;
    }
}
