package com.fenralia.app.appfactory.view;

import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.fenralia.app.assembly.views.RadioButtonX;

/**
 * A view wrapping a {@link RadioButtonX} so that it can take part in a radio group: the group
 * forwards its checked changes to the shell, and the shell passes the group's listener on to the
 * wrapped button.
 */
public interface IRadioButtonShell extends Checkable {

    /**
     * Puts the button into the shell, with an optional background image url shown above it.
     */
    void addRadioButtonX(RadioButtonX radioButtonX, String topBackUrl);

    /**
     * The group's checked id changed.
     */
    void onCheckedChanged(RadioGroup group, int checkedId);

    /**
     * Listener of the hosting group, handed to the wrapped button.
     */
    void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener);
}
