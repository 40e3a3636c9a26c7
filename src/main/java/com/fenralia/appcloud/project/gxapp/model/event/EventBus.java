package com.fenralia.appcloud.project.gxapp.model.event;

/**
 * A general GX event: the map page restarts its headline scroll when it gets one.
 */
public class EventBus {
}
