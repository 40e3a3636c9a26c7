package com.torvarex.answer.entity;

/**
 * A question of the Q&A lists (api/question-answer/question-list, my-question-list, my-concern-list),
 * with its most popular answer (hotInteractionreply, null when unanswered). type is set by the list for
 * its row style: 1 no answer, 2 text answer, 3 answer with images, 4 answer with a video.
 */
public class AnswerEntity {
    public int id;
    public String title;
    public int userId;
    public boolean isConcern;
    public int type;
    public HotInteractionreply hotInteractionreply;

    /** The answer shown under a question in the list. */
    public static class HotInteractionreply {
        public int id;
        /** Kind of the answer's first media: "img", "video" or null. */
        public String firstMaterial;
        public String nickName;
        /** The answer as HTML. */
        public String content;
    }
}
