package com.example.sdk.http.bean;

/**
 * Envelope of the log server's replies: rs is the result code (200 = success), error the message of a failure.
 */
public class NetResponseObject<T> {
    private int rs;
    private String error;
    private T data;

    public boolean isNetOk() {
        return rs == 200;
    }

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Hook run on the worker thread after a successful reply; nothing to do by default.
     */
    public void whenSucdoOthers(NetResponseObject<T> response) {
    }

    @Override
    public String toString() {
        return "NetResponseObject{rs=" + rs + ", error=" + error + ", data=" + data + "}";
    }
}
