package com.torvarex.answer.entity;

/**
 * One answer shown in full (api/question-answer/answer/{id}). relaId: the question it answers;
 * isConcern: the reader follows the author; isPraise: the reader agreed with it.
 */
public class AnswerDetailEntity {
    public int id;
    public int relaId;
    public int userId;
    public String nickName;
    public String avatar;
    /** The answer as HTML. */
    public String content;
    public boolean isConcern;
    public boolean isPraise;
    public String praiseCount_format;
    public String commentCount_format;
}
