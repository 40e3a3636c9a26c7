/*
 * Wraps Tencent IM calls for a live-room group chat in static methods and static flags. login
 * checks isInit and the user's chat id, signs in with Constant.ImSign, and records the outcome in
 * isLogin. joinGroup, quitGroup and the listener methods pass straight to the Tencent managers.
 * sendGroupMsg puts the given text into a custom element, and getGroupMsg turns received messages
 * back into FenraliaIMMsgEntity objects, keeping one group and other senders only.
 */
package com.fenralia.im.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Live-room chat over Tencent IM group messages. TXImManager initialises the SDK (isInit,
 * application) and signs in; messages are FenraliaIMMsgEntity JSON in custom elements.
 */
public class FenraliaIMSDK {
    public static final String TAG = "FenraliaIMSDK";
    /**
     * Sending and reading both convert custom element bytes with this charset, so the two sides
     * agree.
     */
    static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Never set true in this class; login refuses to run until something else sets it.
     */
    public static boolean isInit = false;
    public static boolean isLogin = false;
    public static Context application;

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Signs user in with the stored signature; with autoLogin a login refused because the account
     * was signed in elsewhere (6208) is tried again.
     */
    public static void login(final UserInfo user, final TIMCallBack callBack, final boolean autoLogin) {
        // user must not be null, because its chat id is read first. A missing init or an empty
        // chat id fails at once with code -1, without calling Tencent.
        if (!isInit || TextUtils.isEmpty(user.getUser_chat_id())) {
            if (callBack != null) {
                callBack.onError(-1, "im is not init or user has no chat id");
            }
            return;
        }
        TIMManager.getInstance().login(user.getUser_chat_id(), Constant.ImSign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "login error " + code + " " + desc);
                // isLogin is cleared on every error, including one that is followed by a retry.
                isLogin = false;
                // The retry calls login again with the same user and callback and autoLogin true,
                // so callBack hears only the final outcome. Each further 6208 error starts another
                // attempt.
                if (code == 6208 && autoLogin) {
                    login(user, callBack, true);
                    return;
                }
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                isLogin = true;
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public static void joinGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", callBack);
    }

    public static void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }

    /**
     * Sends text (a FenraliaIMMsgEntity as JSON) to the group.
     */
    public static void sendGroupMsg(String text, String groupId, TIMValueCallBack<TIMMessage> callBack) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMCustomElem elem = new TIMCustomElem();
        // The message carries exactly one custom element, which getGroupMsg reads back with the
        // same charset.
        elem.setData(text.getBytes(UTF8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        conversation.sendMessage(message, callBack);
    }

    public static void addMsgListener(TIMMessageListener listener) {
        TIMManager.getInstance().addMessageListener(listener);
    }

    public static void removeMsgListener(TIMMessageListener listener) {
        TIMManager.getInstance().removeMessageListener(listener);
    }

    /**
     * The messages of group chatId among msgs, except those the signed-in user sent (already
     * shown when sent). A plain text element becomes a text message from its sender.
     */
    public static List<FenraliaIMMsgEntity> getGroupMsg(List<TIMMessage> msgs, Context context, String chatId) {
        List<FenraliaIMMsgEntity> result = new ArrayList<>();
        // A null list gives an empty list, not null.
        if (msgs == null) {
            return result;
        }
        // Reads the signed-in user's chat id once per call; an empty id turns off the self filter
        // below.
        String self = UserInfo.getUserInfo(context).getUser_chat_id();
        for (TIMMessage msg : msgs) {
            TIMConversation conversation = msg.getConversation();
            // Skips messages with no conversation, messages that are not group messages, and
            // messages of another group. TextUtils.equals lets a null chatId match only a null
            // peer.
            if (conversation == null || conversation.getType() != TIMConversationType.Group
                    || !TextUtils.equals(chatId, conversation.getPeer())) {
                continue;
            }
            if (!TextUtils.isEmpty(self) && self.equals(msg.getSender())) {
                continue;
            }
            // A message with several elements can yield several entities, one for each element
            // that parses.
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                FenraliaIMMsgEntity entity = null;
                // Custom element bytes are decoded and parsed as JSON; a parse failure gives null
                // and the element is dropped. A custom element with null data matches neither
                // branch and is skipped.
                if (elem instanceof TIMCustomElem && ((TIMCustomElem) elem).getData() != null) {
                    entity = FenraliaIMMsgEntity.fromJson(new String(((TIMCustomElem) elem).getData(), UTF8));
                } else if (elem instanceof TIMTextElem) {
                    String text = ((TIMTextElem) elem).getText();
                    // Text that fromJson turns into an entity is used as it is; when it yields
                    // null, the text is wrapped as a plain text message with the sender's nickname
                    // and face URL.
                    entity = FenraliaIMMsgEntity.fromJson(text);
                    if (entity == null) {
                        entity = FenraliaIMMsgEntity.buildTxtMsg(text, msg.getSenderNickname(), msg.getSenderFaceUrl());
                    }
                }
                if (entity != null) {
                    result.add(entity);
                }
            }
        }
        return result;
    }
}
