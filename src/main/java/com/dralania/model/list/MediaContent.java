package com.dralania.model.list;

/**
 * One rendition set of a video (VMS contentInfo): formats holds the play addresses, passed on to
 * the video screen as its "ANDROID" array.
 */
public class MediaContent {
    private Object formats;

    public Object getFormats() {
        return formats;
    }

    public void setFormats(Object formats) {
        this.formats = formats;
    }
}
