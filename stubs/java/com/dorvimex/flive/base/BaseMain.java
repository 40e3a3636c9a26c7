// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): an answer of the live-room service: {"code":200,"message":..,"params":..}.
package com.dorvimex.flive.base;

public class BaseMain<T> {
    public static final int SUCCESS = 200;
    private int code = SUCCESS;
    private String message = "";
    private T params;

    public BaseMain() {
    }

    public BaseMain(int code, String message, T params) {
        this.code = code;
        this.message = message;
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
