package com.torvarex.answer.entity;

/**
 * An answer in a list (api/question-answer/answer-list, my-reply-list, my-agree-list).
 * replyType is set by the list for its row style: 1 text, 2 with images, 3 with a video.
 */
public class AnswerListEntity {
    public int id;
    public int interactionId;
    /** Kind of the first media: "img", "video" or null. */
    public String firstMaterial;
    public int replyType;
    /** The question's title. */
    public String title;
    public String nickName;
    public String avatar;
    /** The answer as HTML. */
    public String content;
    public String praiseCount_format;
    public String commentCount_format;
}
