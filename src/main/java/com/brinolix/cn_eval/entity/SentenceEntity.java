package com.brinolix.cn_eval.entity;

/** A Chinese sentence to read aloud. */
public class SentenceEntity {
    public String oldSent;

    public SentenceEntity(String oldSent) {
        this.oldSent = oldSent;
    }
}
