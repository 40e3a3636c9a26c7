package com.fenralia.datacollect.datamodel;

/**
 * Kind of a collected event, sent by name.
 */
public enum EventType {
    onAppInitEvent,
    onAppBeatEvent,
    onPageStartEvent,
    onPageBeatEvent,
    onPageCloseEvent,
    onButtonClick,
    onRegistEvent,
    onCustomEvent
}
