package com.brinolix.cn_eval.entity;

/** Score of one character of an evaluated sentence (-1 = not read). */
public class SentenceCode {
    public String charStr;
    public double score;

    public SentenceCode(String charStr, double score) {
        this.charStr = charStr;
        this.score = score;
    }
}
