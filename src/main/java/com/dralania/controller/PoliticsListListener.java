package com.dralania.controller;

import com.dralania.model.list.PoliticListListResult;

/**
 * Receives the politics list pages that an {@link IPoliticListController} loads.
 */
public interface PoliticsListListener {
    void getPoliticListResult(PoliticListListResult result);

    void getPoliticListError(String msg);

    /** The controllers hand over the failure itself; listeners get its message. */
    default void getPoliticListError(Throwable e) {
        getPoliticListError(e.getMessage() == null ? e.toString() : e.getMessage());
    }
}
