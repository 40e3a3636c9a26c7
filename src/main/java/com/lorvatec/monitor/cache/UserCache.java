/*
 * Holds the current user in two static fields: a strong reference, currentUser, and a
 * SoftReference that getUser reads. setUser writes both to the same object and clear empties both.
 * mergeIfSameUser compares an incoming userId with currentUser's and, when they match, caches the
 * result of EGUser.merge.
 */
package com.lorvatec.monitor.cache;

import android.text.TextUtils;

import com.lorvatec.monitor.imp.EGUser;

import java.lang.ref.SoftReference;

/**
 * 获取用户信息
 *
 */
public final class UserCache {

    private static SoftReference<EGUser> userRef;
    private static EGUser currentUser;

    // 获取用户信息
    public static EGUser getUser() {
        // Returns null when no user has been set or clear was called; while currentUser holds the
        // same object, the soft referent stays strongly reachable.
        if (userRef != null && userRef.get() != null) {
            return userRef.get();
        } else {
            return null;
        }

    }


    // 把获取到的用户信息放入缓存
    public static void setUser(EGUser user) {
        currentUser = user;
        userRef = new SoftReference<EGUser>(user);
    }

    public static void clear() {
        currentUser = null;
        userRef = null;
    }

    // 将传入的用户Id与已保存用户的Id比较，一致时合并两者的信息并放入缓存
    public static boolean mergeIfSameUser(EGUser newUserInfo) {
    	// newUserInfo must not be null; reading userId from it would throw NullPointerException.
    	String newIuid = newUserInfo.userId;

        EGUser userInfo = UserCache.getUser();
        String iuid = currentUser == null ? null : currentUser.userId;

        // If either id is null or empty, nothing is merged and the cache is left unchanged.
        if (TextUtils.isEmpty(newIuid) || TextUtils.isEmpty(iuid)) {
            return false;
        }
        if (newIuid.equals(iuid)) {
            // The merged object replaces both cached references through setUser.
            newUserInfo =EGUser.merge(newUserInfo, userInfo);
             //替换到缓存中
             UserCache.setUser(newUserInfo);
            return true;
        }
        return false;
    }

}
