// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): the preview filters offered.
package com.dorvimex.flive.config;

public enum LiveFilter {
    ORIGINAL, BEAUTY, WHITENING, WARM, COOL, BLACK_WHITE
}
