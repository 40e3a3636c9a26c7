package com.fenralia.app.admode;

/**
 * One ad as the app shows it: title, images, the source (image/video) url, the show time and the
 * urls that are opened / reported on show and click.
 */
public interface IAdResultItem {
    int getAdType();

    String getAdTitle();

    String[] getImages();

    String getSrcUrl();

    String getShowInvokeUrl();

    int getShowTime();

    String getClickJumpUrl();

    String getClickInvokeUrl();
}
