package com.fenralia.appcloud.project.gxapp.model.event;

/**
 * Posted when a title of the map's scrolling headline list is tapped: its position in that list.
 */
public class TextViewEventBus {
    private final int position;

    public TextViewEventBus(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
