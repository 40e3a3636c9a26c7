/*
 * Follows or unfollows a self-media account and checks whether the user follows it, showing a
 * blocking dialog and toasts and reporting to an AttentionStatusListener. Each public action first
 * records the id and lastMethod. When the user has no CMS access token, it requests one through
 * tokenInvoker, and AccessTokenCallBack saves the token and replays the recorded action. Follow
 * and unfollow replies reach SpiderFactoryCallBack, which also posts a SpiderAttention on a
 * LiveEventBus channel named after the id. Only one pending action is held in the shared fields,
 * so a new call replaces an earlier one.
 */
package com.lanmelor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenralia.app.SdkRun;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.CptSubscribeSwitchStyle;
import com.fenralia.app.newsmodule.utils.SpiderAttention;
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver;
import com.fenralia.app.newsmodule.utils.SpiderReceiver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.view.AttentionSimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.solmelio.module_uar.http.UarStatisticsUtils;

public class SelfMediaAttentionController {
    /**
     * 关注
     */
    public static final int attention = 10;
    /**
     * 取消关注
     */
    public static final int unAttention = 11;
    /**
     * 判断是否关注
     */
    private static final int checkAttentionStatus = 12;

    private Context context;
    private AttentionSimpleDialog dialog;
    /**
     * Follow and unfollow requests use this invoker, so their replies reach SpiderFactoryCallBack,
     * while token requests use tokenInvoker and reach AccessTokenCallBack.
     */
    private SpiderAttentionInvoker invoker;
    private SpiderAttentionInvoker tokenInvoker;
    /**
     * This is the id of the latest action. It is needed to replay that action after a token fetch
     * and to name the event bus channel.
     */
    private String attentionId;
    private UserInfo userInfo;

    /**
     * This holds one of the three action codes, or 0 before any action has run. Both callbacks
     * read it to pick the replay, the toast text and the listener result.
     */
    private int lastMethod;

    private AttentionStatusListener statusListener;

    public interface AttentionStatusListener {
        void onSuccess(boolean isAttention);

        void onFail(String msg);
    }

    /**
     * @param statusListener 关注状态的监听
     */
    public SelfMediaAttentionController(Context context, AttentionStatusListener statusListener) {
        this.context = context;
        this.statusListener = statusListener;
        dialog = new AttentionSimpleDialog(context);
        // Back press cannot close the dialog while a request is running; only closeDialog or
        // dismiss in the callbacks close it.
        dialog.setCancelable(false);
        invoker = new SpiderAttentionInvoker(new SpiderFactoryCallBack());
        tokenInvoker = new SpiderAttentionInvoker(new AccessTokenCallBack());

        userInfo = UserInfo.getUserInfo(context);
    }

    /**
     * The stored user is reloaded only while it is logged out, so a login that happens after
     * construction is picked up. A logged-in copy keeps its token, including one set by
     * AccessTokenCallBack.
     */
    private void refreshUserInfo() {
        if (!userInfo.isLogin()) {
            userInfo = UserInfo.getUserInfo(context);
        }
    }

    public void attention(String sid) {
        if (sid == null) {
            return;
        }
        // The dialog is shown before the token check and stays open through the token fetch and
        // the replay, which calls attention again.
        dialog.show();
        lastMethod = attention;
        this.attentionId = sid;
        refreshUserInfo();
        // With no token, only a token fetch happens here. AccessTokenCallBack then calls
        // attention(sid) again, which now finds the saved token and sends the request.
        if (TextUtils.isEmpty(userInfo.getCmsAccessToken())) {
            getAccessToken();
        } else {
            // Focus statistics are queued through SdkRun only for this tenant id; the flag true
            // marks a follow.
            if ("sydst".equals(context.getResources().getString(R.string.tenantid))) {
                SdkRun.addTask(() -> UarStatisticsUtils.statisticsFocus(true, 1, sid));
            }
            invoker.attention(userInfo.getCmsAccessToken(), sid);
        }
    }

    public void unAttention(String sid) {
        if (sid == null) {
            return;
        }
        dialog.show();
        lastMethod = unAttention;
        this.attentionId = sid;
        refreshUserInfo();
        if (TextUtils.isEmpty(userInfo.getCmsAccessToken())) {
            getAccessToken();
        } else {
            if ("sydst".equals(context.getResources().getString(R.string.tenantid))) {
                // Here the flag false marks an unfollow.
                SdkRun.addTask(() -> UarStatisticsUtils.statisticsFocus(false, 1, sid));
            }
            invoker.unAttention(userInfo.getCmsAccessToken(), sid);
        }
    }

    /**
     * The login token and user id are sent. The reply reaches AccessTokenCallBack, which replays
     * whatever lastMethod names.
     */
    public void getAccessToken() {
        tokenInvoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
    }

    private void closeDialog() {
        // Status checks never show the dialog, so the dialog is dismissed only when it is showing.
        if (dialog.isShowing())
            dialog.dismiss();
    }

    class SpiderFactoryCallBack implements DataInvokeCallBack<SpiderFactoryReceiver> {
        @Override
        public void success(SpiderFactoryReceiver data) {
            closeDialog();
            // On success the toast, the listener value and the posted state follow lastMethod. For
            // example, following id "42" posts SpiderAttention("42", 1) on channel
            // "SPIDER_USER_ATTENTION42", and unfollowing posts state 0 on the same channel.
            if (data.state) {
                if (lastMethod == attention) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.add_attention_success), R.drawable.color_chosed);
                    if (statusListener != null) {
                        statusListener.onSuccess(true);
                    }
                    LiveEventBus.get("SPIDER_USER_ATTENTION" + attentionId).post(new SpiderAttention(attentionId, 1));
                } else if (lastMethod == unAttention) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.un_attention_success), R.drawable.color_chosed);
                    if (statusListener != null) {
                        statusListener.onSuccess(false);
                    }
                    LiveEventBus.get("SPIDER_USER_ATTENTION" + attentionId).post(new SpiderAttention(attentionId, 0));
                }
            } else {
                // Code 5001 means already subscribed: the listener gets onSuccess(true) only.
                if ("5001".equals(data.code)) {
                    if (statusListener != null) {
                        statusListener.onSuccess(true);
                    }
                    /**已经订阅**/
                    LiveEventBus.get("SPIDER_USER_ATTENTION" + attentionId).post(new SpiderAttention(attentionId, 1));
                } else if (!TextUtils.isEmpty(data.message)) {
                    // A server message is shown as it is; without one, a fallback toast is chosen
                    // by lastMethod.
                    ToastUtil.showToast(context, data.message, R.drawable.attention_failed);
                } else {
                    // The else branch covers unAttention and any other value of lastMethod.
                    if (lastMethod == attention) {
                        Utility.showToast(context, context.getResources().getString(R.string.sub_fail));
                    } else {
                        Utility.showToast(context, context.getResources().getString(R.string.un_attention_failed));
                    }
                }
                // Every failed response other than the 5001 case above reaches onFail.
                if (statusListener != null && !"5001".equals(data.code)) {
                    statusListener.onFail("");
                }
            }
        }

        @Override
        public void fault(Object data) {
            // A transport fault is reported as an error, whatever the action was.
            closeDialog();
            if (statusListener != null) {
                statusListener.onFail("");
            }
        }
    }

    class AccessTokenCallBack implements DataInvokeCallBack<SpiderFactoryReceiver> {
        @Override
        public void success(SpiderFactoryReceiver data) {
            // The raw reply is logged before the state is checked.
            Log.w("Appfac", "" + data.orginData);
            if (data.state) {
                // A successful reply with an empty token closes the dialog and reports a failure.
                if (!TextUtils.isEmpty(data.access_token)) {
                    // The token is kept in three places: the shared config key "access_token", the
                    // static field in CptSubscribeSwitchStyle, and the saved UserInfo.
                    new ConfiguRation(context).shardString("access_token", data.access_token);
                    CptSubscribeSwitchStyle.setAccess_token(data.access_token);
                    userInfo.setCmsAccessToken(data.access_token);
                    userInfo.saveUserInfo(context);

                    // Because the token is now non-empty, the replayed call skips the fetch and
                    // sends its request. When lastMethod is 0, nothing is replayed.
                    if (lastMethod == attention) {
                        attention(attentionId);
                    } else if (lastMethod == unAttention) {
                        unAttention(attentionId);
                    } else if (lastMethod == checkAttentionStatus) {
                        getAttentionStatus(attentionId);
                    }
                } else {
                    closeDialog();
                    if (statusListener != null) {
                        statusListener.onFail("");
                    }
                }
            } else {
                dialog.dismiss();
                Log.w("Appfac", "" + data.message);
                // With code 5001 the listener gets the server message and no toast is shown.
                if ("5001".equals(data.code)) {
                    if (statusListener != null) {
                        statusListener.onFail("" + data.message);
                    }
                } else {
                    // A status check reports only to the listener; any other pending action other
                    // than attention shows the unfollow failure toast.
                    if (lastMethod == checkAttentionStatus) {
                        if (statusListener != null) {
                            statusListener.onFail("" + data.message);
                        }
                    } else if (lastMethod == attention) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.sub_fail), R.drawable.attention_failed);
                    } else {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.un_attention_failed), R.drawable.attention_failed);
                    }
                }
            }
        }

        @Override
        public void fault(Object data) {
            // This fault path closes the dialog and tells the listener, which re-enables its button.
            closeDialog();
            // Any lastMethod other than attention, a status check included, shows the unfollow
            // failure toast here.
            if (lastMethod == attention) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.sub_fail), R.drawable.attention_failed);
            } else {
                ToastUtil.showToast(context, context.getResources().getString(R.string.un_attention_failed), R.drawable.attention_failed);
            }
            if (statusListener != null) {
                statusListener.onFail("");
            }
        }
    }

    /**
     * 获取关注的状态
     *
     * @param id 需要关注的自媒体id
     */
    public void getAttentionStatus(String id) {
        if (id == null) {
            return;
        }

        lastMethod = checkAttentionStatus;
        this.attentionId = id;
        refreshUserInfo();

        // A status check shows no dialog. Without a token it fetches one, and AccessTokenCallBack
        // then calls this method again.
        if (TextUtils.isEmpty(userInfo.getCmsAccessToken())) {
            getAccessToken();
        } else {
            DataInvokeUtil.checkIsAttentioned(id, userInfo.getCmsAccessToken(), new LoadNetworkBack<SpiderReceiver>() {
                @Override
                public void Suceess(SpiderReceiver obj) {
                    // State 200 gives the listener the isAttentend flag. State 800 triggers a
                    // token fetch, whose success replays this check. Any other state reports
                    // nothing to the listener.
                    if (obj.state == 200) {
                        if (obj.isAttentend) {
                            if (statusListener != null) {
                                statusListener.onSuccess(true);
                            }
                        } else {
                            if (statusListener != null) {
                                statusListener.onSuccess(false);
                            }
                        }
                    } else if (obj.state == 800) {
                        getAccessToken();
                    }
                }

                @Override
                public void Failure(Object obj) {
                    // A failed request is reported as not followed, not as an error, and otherData
                    // below does the same.
                    if (statusListener != null) {
                        statusListener.onSuccess(false);
                    }
                }

                @Override
                public void otherData(String obj) {
                    if (statusListener != null) {
                        statusListener.onSuccess(false);
                    }
                }
            }, new SpiderReceiver());
        }
    }
}
