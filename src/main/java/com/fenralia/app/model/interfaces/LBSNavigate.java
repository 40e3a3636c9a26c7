package com.fenralia.app.model.interfaces;

/**
 * A list page of a location (LBS) column: whether its "choose location" header is shown.
 */
public interface LBSNavigate {
    void setChooseLocationVisible(boolean visible);

    boolean getChooseLocationVisible();
}
