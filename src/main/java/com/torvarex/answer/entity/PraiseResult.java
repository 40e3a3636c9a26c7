package com.torvarex.answer.entity;

/** Reply of api/question-answer/answer/do-praise: data = the new agree count as shown. */
public class PraiseResult {
    public boolean state;
    public String message;
    public String data;
}
