package com.fenralia.app.reslib.enums;

/**
 * A home shell that can switch to its home tab.
 */
public interface NavigateHomeEvent {
    void chooseHomePage();
}
