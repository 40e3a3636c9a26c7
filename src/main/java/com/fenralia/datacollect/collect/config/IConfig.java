package com.fenralia.datacollect.collect.config;

/**
 * Settings a collector takes over on a config change.
 */
public interface IConfig {
    String getUserId();
}
