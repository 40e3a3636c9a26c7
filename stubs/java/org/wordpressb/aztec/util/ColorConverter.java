// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec.util;

/** Colour text as the editor writes it into style attributes: "#RRGGBB". */
public class ColorConverter {

    public static String toHex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
