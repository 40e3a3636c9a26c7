package com.fenralia.datacollect.collect;

import java.util.Map;

/**
 * The page shown now: its heartbeat data and its (non-empty) name.
 */
public interface IPageBeatDataProvider {
    Map<String, String> getPageBeatData();

    String getPageName();
}
