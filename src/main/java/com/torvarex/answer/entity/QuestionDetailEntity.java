package com.torvarex.answer.entity;

/** Reply of api/question-answer/question/{id}: {"state":true,"result":{"data":{question}}}. */
public class QuestionDetailEntity {
    public boolean state;
    public String message;
    public ResultBean result;

    public static class ResultBean {
        public DataBean data;

        /** The question; isConcern: the reader follows it. */
        public static class DataBean {
            public int id;
            public int userId;
            public String title;
            /** The question's text as HTML. */
            public String textContent;
            public boolean isConcern;
            public String replayNumber_format;
            public String concernNumber_format;
            public String hitCount_format;
            public String praiseCount_format;
            public String commentCount_format;
        }
    }
}
