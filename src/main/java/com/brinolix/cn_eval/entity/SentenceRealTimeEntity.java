package com.brinolix.cn_eval.entity;

/** One character of a real-time (partial) result with its read state dp_type. */
public class SentenceRealTimeEntity {
    public String charStr;
    public int dp_type;

    public SentenceRealTimeEntity(String charStr, int dp_type) {
        this.charStr = charStr;
        this.dp_type = dp_type;
    }
}
