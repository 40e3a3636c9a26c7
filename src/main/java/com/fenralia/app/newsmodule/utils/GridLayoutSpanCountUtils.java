package com.fenralia.app.newsmodule.utils;

/**
 * Column counts of the nine-cell media grids of the tip-off lists, and the item view types that
 * carry the media count (mode, top 8 bits) together with the row style (size, low 24 bits).
 */
public class GridLayoutSpanCountUtils {

    /**
     * Packs a media count and a row style into one view type, like View.MeasureSpec. getMode gives
     * the count still shifted (callers shift it right by 24).
     */
    public static class ItemTypeSpec {
        private static final int MODE_SHIFT = 24;
        private static final int MODE_MASK = 0xFF << MODE_SHIFT;

        public static int makeItemTypeSpec(int mode, int size) {
            return ((mode << MODE_SHIFT) & MODE_MASK) | (size & ~MODE_MASK);
        }

        public static int getMode(int itemTypeSpec) {
            return itemTypeSpec & MODE_MASK;
        }

        public static int getSize(int itemTypeSpec) {
            return itemTypeSpec & ~MODE_MASK;
        }
    }

    /**
     * One column for a single picture, two for two or four pictures (a 2x2 block), three otherwise.
     */
    public static int calculateSpanCount(int itemCount) {
        if (itemCount <= 1) {
            return 1;
        }
        if (itemCount == 2 || itemCount == 4) {
            return 2;
        }
        return 3;
    }
}
