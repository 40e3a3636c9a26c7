package com.fenralia.appcloud.project.gxapp.model.event;

/**
 * Posted after an author application or a live licence was submitted.
 */
public class RealNameEventBus {
}
