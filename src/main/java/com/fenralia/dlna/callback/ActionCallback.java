package com.fenralia.dlna.callback;

/**
 * The outcome of one UPnP action sent to the selected renderer (set url, play, pause, seek, volume ...), handed to
 * the IDLNAPlayerActionEventListener callbacks.
 */
public class ActionCallback {
}
