package com.example.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Life state of the owners of requests (an owner is a tag, e.g. a page): replies to an owner that is no longer
 * alive are dropped.
 */
public class GeneraLifeObser {
    public static final int STATE_DEAD = 0;
    public static final int STATE_ALIVE = 2;

    private static final Map<String, Integer> states = new ConcurrentHashMap<>();

    public static void changeLifeState(String owner, int state) {
        if (owner != null) {
            states.put(owner, state);
        }
    }

    /**
     * Requests without an owner are always delivered.
     */
    public static boolean isOwnerLife(String owner) {
        if (owner == null) {
            return true;
        }
        Integer state = states.get(owner);
        return state != null && state > STATE_DEAD;
    }
}
