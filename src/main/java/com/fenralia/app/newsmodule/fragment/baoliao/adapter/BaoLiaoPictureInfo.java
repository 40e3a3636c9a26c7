package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

/**
 * A measured picture size of the tip-off grid, kept per column count so new rows start at it.
 */
public class BaoLiaoPictureInfo {
    public int width;
    public int height;

    public BaoLiaoPictureInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Only a size measured larger than zero both ways is applied. */
    public boolean canUse() {
        return width > 0 && height > 0;
    }
}
