package com.dralania.controller;

import com.dralania.model.detail.PoliticsDetailResult;

/**
 * Receives the answer of {@link PoliticsListController#getDetail}.
 */
public interface PoliticsDetailListener {
    void getPoliticDetailResult(PoliticsDetailResult result);

    void getPoliticDetailError(String msg);

    /** The controller hands over the failure itself; listeners get its message. */
    default void getPoliticDetailError(Throwable e) {
        getPoliticDetailError(e.getMessage() == null ? e.toString() : e.getMessage());
    }
}
