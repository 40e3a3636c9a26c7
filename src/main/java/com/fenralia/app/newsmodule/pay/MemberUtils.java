/*
 * Keeps one membership cache for one user at a time. getInstance creates the shared instance or
 * swaps it by user id. getMemberInfo answers from the cached MemberInfo or makes the assets
 * request, caching each successful read. refreshMemberInfo forces such a read on the current
 * instance and passes the result to that instance's observers. getVipGoods is a plain request that
 * never touches the cache.
 */
package com.fenralia.app.newsmodule.pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/**
 * Membership of the signed-in user: reads it from the pay service's assets answer
 * (api/payment/{user_id}/assets, data.meta), keeps the last one read and tells the registered
 * observers whenever refreshMemberInfo reads it again.
 */
public class MemberUtils {
    /**
     * Shared instance; it is replaced, never cleared, when another user id is asked for.
     */
    private static MemberUtils instance;

    private final String userId;
    /**
     * Copy-on-write, so an observer may unregister from inside onChanged while refreshMemberInfo
     * iterates.
     */
    private final List<MemberInfoObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Last successful read; a failed read leaves the previous value in place.
     */
    private MemberInfo memberInfo;

    private MemberUtils(String userId) {
        this.userId = userId;
    }

    /** One instance per user: asking for another user id replaces it. */
    public static synchronized MemberUtils getInstance(String userId) {
        // TextUtils.equals treats two nulls as equal, so a null id keeps the same instance.
        // Switching from one user id to another drops the old cache and the old observers along
        // with the old instance.
        if (instance == null || !TextUtils.equals(instance.userId, userId)) {
            instance = new MemberUtils(userId);
        }
        return instance;
    }

    /** Reads the membership again and hands it to every observer; nothing happens before getInstance. */
    public static void refreshMemberInfo() {
        // Reads the field once, so the callback notifies the observers of the instance that made
        // the request even if getInstance swaps it meanwhile.
        final MemberUtils current = instance;
        if (current == null) return;
        current.getMemberInfo(new MemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo memberInfo) {
                for (MemberInfoObserver observer : current.observers) {
                    observer.onChanged(memberInfo);
                }
            }

            // A failed refresh is not reported; observers hear only of successful reads.
            @Override
            public void onFailed(Object msg) {
            }
        }, true);
    }

    public void registerMemberInfoObserver(MemberInfoObserver observer) {
        // Null and duplicate registrations are ignored, so each observer is told once per refresh.
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void unregisterMemberInfoObserver(MemberInfoObserver observer) {
        observers.remove(observer);
    }

    /** With refresh false the last membership read is answered at once when there is one. */
    public void getMemberInfo(final MemberInfoCallback callback, boolean refresh) {
        // With refresh true, or before any successful read, a request is always made.
        if (!refresh && memberInfo != null) {
            callback.onSuccess(memberInfo);
            return;
        }
        DataInvokeUtil.getLanmeLorApi().getPayAssets(userId)
                .compose(RxUtils.<JSONObject>schedulersTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) {
                        JSONObject data = json.optJSONObject("data");
                        JSONObject meta = data == null ? null : data.optJSONObject("meta");
                        // Only state true with a data.meta object counts. Any other reply goes to
                        // onFailed as the whole reply text, and thrown errors go as their message.
                        if (json.optBoolean("state", false) && meta != null) {
                            memberInfo = JSON.parseObject(meta.toString(), MemberInfo.class);
                            callback.onSuccess(memberInfo);
                        } else {
                            callback.onFailed(json.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onFailed(e.getMessage());
                    }
                });
    }

    /** The VIP goods on sale (the server's list for the tenant, no cps id given). */
    public void getVipGoods(final VipGoodsCallback callback) {
        // Passes null as the cps id, while GiveMoneyDialog asks with the article's own cps id.
        DataInvokeUtil.getLanmeLorApi().getVipGoods(null)
                .compose(RxUtils.<JSONObject>schedulersTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) {
                        JSONObject data = json.optJSONObject("data");
                        if (json.optBoolean("state", false) && data != null) {
                            callback.onSuccess(JSON.parseObject(data.toString(), VipGoods.class));
                        } else {
                            callback.onFailed(json.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onFailed(e.getMessage());
                    }
                });
    }

    /**
     * Told after each successful refreshMemberInfo, with the fresh membership.
     */
    public interface MemberInfoObserver {
        void onChanged(MemberInfo memberInfo);
    }

    public interface MemberInfoCallback {
        void onSuccess(MemberInfo memberInfo);

        void onFailed(Object msg);
    }

    public interface VipGoodsCallback {
        void onSuccess(VipGoods data);

        void onFailed(Object msg);
    }
}
