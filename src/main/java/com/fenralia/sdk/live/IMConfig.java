/*
 * Builds a Tencent IM user configuration whose status, connection, group-event and refresh
 * listeners only write log lines. It then wraps that configuration in a message extension with
 * read receipts turned on and installs it on the shared TIMManager instance. Apart from the log
 * calls, initImConfig has no other effect, and the listeners change no state here.
 */
package com.fenralia.sdk.live;

import android.app.Application;
import android.util.Log;

import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;

    public class IMConfig {

            private static final String tag = "IMConfig";

        public static void initImConfig(Application mAppliction){

            Log.d(tag, "initImConfig  执行");

            // Each setter returns the config, so the listeners are attached in one chained
            // expression.
            TIMUserConfig userConfig = new TIMUserConfig()
                    .setUserStatusListener(new TIMUserStatusListener() {
                        @Override
                        public void onForceOffline() {
                            // Forced offline and expired signature are only logged, and nothing
                            // here logs the user back in.
                            Log.i(tag, "onForceOffline");
                        }

                        @Override
                        public void onUserSigExpired() {
                            Log.i(tag, "onUserSigExpired");
                        }
                    })
                    .setConnectionListener(new TIMConnListener() {
                        @Override
                        public void onConnected() {
                            Log.i(tag, "onConnected");
                        }

                        @Override
                        public void onDisconnected(int code, String desc) {
                            // The disconnect code and description are not logged, only the event
                            // name.
                            Log.i(tag, "onDisconnected");
                        }

                        @Override
                        public void onWifiNeedAuth(String name) {
                            Log.i(tag, "onWifiNeedAuth");
                        }
                    })
                    .setGroupEventListener(new TIMGroupEventListener() {
                        @Override
                        public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                            // Only the tip type is logged, not the rest of the group tip.
                            Log.i(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
                        }
                    })
                    .setRefreshListener(new TIMRefreshListener() {
                        @Override
                        public void onRefresh() {
                            Log.i("IMConfig", "onRefresh");
                        }

                        @Override
                        public void onRefreshConversation(List<TIMConversation> list) {
                            // Only the number of refreshed conversations is logged.
                            Log.i(tag, "onRefreshConversation, conversation size: " + list.size());
                        }
                    });
            // The extension wraps the config built above, so the listeners travel with it into
            // setUserConfig.
            TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig).enableReadReceipt(true);
            // The wrapped config, not the bare userConfig, is the one given to the manager.
            TIMManager.getInstance().setUserConfig(ext);

        }

    }
