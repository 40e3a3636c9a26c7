/*
 * Holds one page of an answer list as parsed from the reply: the answers in meta and the paging
 * info, beside state and message.
 */
package com.torvarex.answer.entity;

import com.fenralia.app.model.Paging;

import java.util.List;

/** Reply of the answer lists: {"state":true,"data":{"meta":[answers],"paging":{...}}}. */
public class AnswerListEntityResult {
    public boolean state;
    public String message;
    public DataModel data;

    public DataModel getData() {
        return data;
    }

    public static class DataModel {
        public List<AnswerListEntity> meta;
        public Paging paging;

        /**
         * Returns the list as stored, which stays null when nothing set it.
         */
        public List<AnswerListEntity> getMeta() {
            return meta;
        }
    }
}
