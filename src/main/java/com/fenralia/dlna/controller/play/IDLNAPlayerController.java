package com.fenralia.dlna.controller.play;

/**
 * Remote control of the media renderer selected for casting; results arrive at the event listener.
 */
public interface IDLNAPlayerController {
    void setDlnaPlayerEventListener(IDLNAPlayerActionEventListener listener);

    void play();

    void pause();

    void stop();
}
