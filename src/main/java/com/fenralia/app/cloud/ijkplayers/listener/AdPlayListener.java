package com.fenralia.app.cloud.ijkplayers.listener;

/**
 * Told when the start or end ads of the player are over; haveAd is false when there was no ad to play.
 */
public interface AdPlayListener {
    enum ADType {
        START_AD,
        END_AD
    }

    void adComplete(boolean haveAd, ADType adType);
}
