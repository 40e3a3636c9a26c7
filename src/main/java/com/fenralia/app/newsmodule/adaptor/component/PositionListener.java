package com.fenralia.app.newsmodule.adaptor.component;

/**
 * Told which tab position was chosen.
 */
public interface PositionListener {
    void onPosition(int position);
}
