/*
 * Static pass-throughs to fastjson's JSON.parseObject and JSON.parseArray. They add no handling of
 * their own, so results and exceptions reach callers unchanged.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson shortcuts.
 */
public class FAST {
    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
