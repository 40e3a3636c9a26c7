package com.fenralia.app.model.eventbus.event;

import com.fenralia.app.admode.IAdResults;

/**
 * Ads of a navigation tab; type is the tab's key (catalog id + ad position id).
 */
public class AfpCatalogEventResult {
    private final String type;
    private final IAdResults data;

    public AfpCatalogEventResult(String type, IAdResults data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public IAdResults getData() {
        return data;
    }
}
