package com.brinolix.cn_eval.entity;

/** A Chinese word to read aloud (its characters). */
public class CNWordsEntity {
    public String chn_char;

    public CNWordsEntity(String chn_char) {
        this.chn_char = chn_char;
    }
}
