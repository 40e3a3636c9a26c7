package com.fenralia.app.newsmodule.model;

/**
 * Progress of the current download: name of the item ("-1" when the queue changed), bytes done,
 * total bytes and the percentage text.
 */
public interface OnDownloadProcessListener {
    void onProcess(String name, long completed, long max, String percent);
}
