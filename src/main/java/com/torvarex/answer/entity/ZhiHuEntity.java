package com.torvarex.answer.entity;

/**
 * An entry of "my Q&A" (api/question-answer/get-all): relaId is the question (types 1, 4) or the
 * answer, interactionId the question an answer belongs to. The list refines type by firstMaterial.
 */
public class ZhiHuEntity {
    public int type;
    public int relaId;
    public int interactionId;
    public String title;
    /** Kind of the first media: "img", "video" or null. */
    public String firstMaterial;
}
