/*
 * Plain holder for one app wake record, including the session it happened in.
 */
package com.lorvatec.monitor.imp;

/**
 * 应用唤醒记录
 */
public final class WakeInfo {

    public String huid;
    /**
     * 唤醒来源
     */
    public String wf;
    /**
     * 唤醒时间
     */
    public String wt;
    public String sessionId;
}
