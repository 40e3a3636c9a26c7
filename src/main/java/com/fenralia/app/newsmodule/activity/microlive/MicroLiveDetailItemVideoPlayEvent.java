package com.fenralia.app.newsmodule.activity.microlive;

/**
 * EventBus event for the shared list video player: data true destroys the player, false pauses it.
 */
public class MicroLiveDetailItemVideoPlayEvent {
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
