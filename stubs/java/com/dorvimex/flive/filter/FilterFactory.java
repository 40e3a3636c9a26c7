// Stand-in for the FlyLive live-room SDK (com.dorvimex.flive, a vendor module not in this tree and served by no registry): makes the streaming SDK's filter for a LiveFilter (none for ORIGINAL).
package com.dorvimex.flive.filter;

import com.dorvimex.flive.config.LiveFilter;

import flylive.stream.filter.BaseHardVideoFilter;

public class FilterFactory {
    public static BaseHardVideoFilter createFilter(LiveFilter filter) {
        if (filter == null || filter == LiveFilter.ORIGINAL) return null;
        return new BaseHardVideoFilter(filter.name());
    }
}
