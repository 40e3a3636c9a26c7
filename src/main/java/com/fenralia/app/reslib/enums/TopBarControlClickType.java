package com.fenralia.app.reslib.enums;

/**
 * What a tap on a top bar control does (TopBarItem.click).
 */
public enum TopBarControlClickType {
    home, refresh, top, third_link, turn_link, spider_creation
}
