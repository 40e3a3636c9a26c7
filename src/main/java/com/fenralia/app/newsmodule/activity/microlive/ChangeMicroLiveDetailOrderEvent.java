package com.fenralia.app.newsmodule.activity.microlive;

/**
 * EventBus event: the micro live list order changed; data is true for newest first.
 */
public class ChangeMicroLiveDetailOrderEvent {
    private Boolean data;

    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }
}
