package com.fenralia.app.model.interfaces;

import android.os.Bundle;

import com.fenralia.app.interactsdk.model.Ambush;

/**
 * A host (activity) that shows the interaction ("ambush") popups of a navigation page.
 */
public interface IInteractTrigger {
    /**
     * Forgets the action of the page shown before, so it is not triggered again.
     */
    void clearLastAction();

    /**
     * Triggers the ambush actions of the page whose arguments (with its "catalog") are given.
     */
    void triggerAmbushAction(Bundle args);

    /**
     * Starts the given ambush (interactive activity) directly.
     */
    void triggerAmbushAction(Ambush ambush);
}
