package com.fenralia.app.appfactory.view;

import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * A bottom-navigation tab that behaves like a radio button: it can be checked, tells its
 * listeners when its checked state changes, and follows the checked id of its group.
 */
public interface ICustomRadioButton extends Checkable {

    /**
     * Called when the checked state of a tab has changed.
     */
    interface OnCheckedChangeListener {
        void onCheckedChanged(ICustomRadioButton buttonView, boolean isChecked);
    }

    /**
     * Listener kept for the hosting group (set by the group's hierarchy listener).
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener);

    /**
     * Listener of the page that hosts the tab.
     */
    void setOnCheckedChangeListener(OnCheckedChangeListener listener);

    /**
     * The group's checked id changed; the tab checks itself when the id is its own.
     */
    void onCheckedChanged(ViewGroup group, int checkId);
}
