package com.fenralia.app.reslib.enums;

/**
 * Kinds of controls on a navigation's top bar (TopBarItem.type); value is the JSON text.
 */
public enum TopBarControlType {
    appfac, text, date, logo, voiceHelper, qrCode, searchBtn, searchBox, navigate, member, weather, integral;

    public final String value;

    TopBarControlType() {
        value = name();
    }
}
