/*
 * Holds one page of the question list as parsed from the reply: the questions in meta and the
 * paging info, beside state and message.
 */
package com.torvarex.answer.entity;

import com.fenralia.app.model.Paging;

import java.util.List;

/** Reply of the question lists: {"state":true,"data":{"meta":[questions],"paging":{...}}}. */
public class AnswerEntityResult {
    public boolean state;
    public String message;
    public DataModel data;

    public DataModel getData() {
        return data;
    }

    public static class DataModel {
        public List<AnswerEntity> meta;
        public Paging paging;

        /**
         * Returns the list as stored, which stays null when nothing set it.
         */
        public List<AnswerEntity> getMeta() {
            return meta;
        }
    }
}
