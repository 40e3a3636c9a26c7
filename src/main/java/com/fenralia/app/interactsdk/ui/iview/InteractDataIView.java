package com.fenralia.app.interactsdk.ui.iview;

import com.fenralia.app.interactsdk.model.AmbushDetail;

/**
 * Receives the result of InteractDataPresenter.loadAmbushDetailData.
 */
public interface InteractDataIView {
    /**
     * An interaction is live for the ambush: show it.
     */
    void showInteractData(AmbushDetail ambushDetail);

    /**
     * Nothing to show (no interaction, or the request failed).
     */
    void noInteract();
}
