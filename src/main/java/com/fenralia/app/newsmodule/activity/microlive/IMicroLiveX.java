package com.fenralia.app.newsmodule.activity.microlive;

/**
 * Marks the page of the micro live screen that shows the live entries (native list or web page);
 * the screen shows its order button only on that page.
 */
public interface IMicroLiveX {
}
