package com.torvarex.answer.entity;

import java.util.ArrayList;

/**
 * Reply of api/question-answer/answer/{id}: data.meta holds the asked answer first, then the id of
 * the next one to page to in second place when there is one.
 */
public class AnswerDetailEntityResult {
    public boolean state;
    public String message;
    public DataModel data;

    public DataModel getData() {
        return data;
    }

    public static class DataModel {
        public ArrayList<AnswerDetailEntity> meta;

        public ArrayList<AnswerDetailEntity> getMeta() {
            return meta;
        }
    }
}
