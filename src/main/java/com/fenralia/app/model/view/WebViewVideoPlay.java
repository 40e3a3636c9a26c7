package com.fenralia.app.model.view;

/**
 * LiveEventBus event "WebViewVideoPlay": a video started playing inside a web page, so a native
 * player on the same screen pauses.
 */
public class WebViewVideoPlay {
}
