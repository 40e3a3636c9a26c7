package com.fenralia.datacollect.collect;

import java.util.Map;

/**
 * Extra data sent with each app heartbeat.
 */
public interface IAppBeatDataProvider {
    Map<String, String> getCustomAppBeatData();
}
