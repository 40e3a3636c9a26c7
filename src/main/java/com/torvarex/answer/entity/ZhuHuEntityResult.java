/*
 * Holds one page of the My Q&A entries as parsed from the reply: the entries in meta and the
 * paging info, beside state and message.
 */
package com.torvarex.answer.entity;

import com.fenralia.app.model.Paging;

import java.util.List;

/** Reply of api/question-answer/get-all: {"state":true,"data":{"meta":[entries],"paging":{...}}}. */
public class ZhuHuEntityResult {
    public boolean state;
    public String message;
    public DataModel data;

    public DataModel getData() {
        return data;
    }

    public static class DataModel {
        public List<ZhiHuEntity> meta;
        public Paging paging;

        /**
         * Returns the list as stored, which stays null when nothing set it.
         */
        public List<ZhiHuEntity> getMeta() {
            return meta;
        }
    }
}
