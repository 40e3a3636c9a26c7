package com.fenralia.dlna.controller.play;

/**
 * Remote control of the media renderer selected for casting; results arrive at the event listener.
 */
public interface IDLNAPlayerController {
    void setDlnaPlayerEventListener(IDLNAPlayerActionEventListener listener);

    /** Hands the media URL to the selected renderer (result: onSetPlayUrlSuccess/Failed). */
    void setPlayUrl(String url);

    void play();

    void pause();

    void stop();
}
