package com.fenralia.app.model.eventbus.mdoel;

/**
 * Parameters of a detail request; otherData is the caller's tag, handed back with the results.
 */
public class InvokeNetailParam {
    public String articleId;
    public String navigateId;
    public String userId;
    public Object otherData;
}
