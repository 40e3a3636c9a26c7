/*
 * Drives a follow/unfollow button for an account on a content service. attention, unAttention and
 * checkIsAttentioned each disable the TextView, record the operation in lastMethod along with the
 * id and view, and call the service with the CMS access token held in UserInfo. When that token is
 * empty, or the service answers with code 800, spiderAuth requests a new token, and
 * SpiderFactoryCallBack stores it and replays the recorded operation. The three entry points
 * therefore share one set of in-flight fields, and a second call before the first finishes
 * overwrites them. Results reach the caller through the button's text, background and Boolean tag,
 * and through the optional AttetionCallBack.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.CptSubscribeSwitchStyle;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.view.AttentionSimpleDialog;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONObject;

public class SpiderUtil {

    private Context context;
    /**
     * noAttetionRes and attetionRes are string resources that replace the default labels only when
     * greater than zero, so the default -1 keeps the built-in strings.
     */
    public int noAttetionRes = -1;
    public int attetionRes = -1;
    /**
     * Holds attention, unAttention or checkIsAttentioned so the token callback knows which call to
     * repeat; the three constants only need to be distinct from each other.
     */
    public int lastMethod;
    public static final int attention = 10;
    public static final int unAttention = 11;
    public static final int checkIsAttentioned = 12;

    /**
     * Id and view of the latest call, kept so the operation can be replayed after a token refresh.
     */
    String attentionedId;

    TextView textView;

    public AttetionCallBack attetionCallBack;
    /**
     * Background resources are applied only when greater than zero; the default -1 leaves the
     * current background untouched.
     */
    int noAttetionBg = -1;
    int attentionBg = -1;
    /**
     * Non-cancelable progress dialog shown by attention and unAttention and dismissed by
     * SpiderFactoryCallBack; checkIsAttentioned never shows it.
     */
    AttentionSimpleDialog dialog;
    private SpiderAttentionInvoker invoker;

    public SpiderUtil(Context context) {
        this.context = context;
        dialog = new AttentionSimpleDialog(context);
        dialog.setCancelable(false);
    }

    /**
     * attetionRes is not set here, so the followed label stays the default string unless a caller
     * assigns the public field.
     */
    public SpiderUtil(Context context, int noAttetionRes, int noAttetionBg, int attentionBg) {
        this.context = context;
        dialog = new AttentionSimpleDialog(context);
        dialog.setCancelable(false);
        this.noAttetionRes = noAttetionRes;
        this.noAttetionBg = noAttetionBg;
        this.attentionBg = attentionBg;
    }

    public void attention(String attentionedId, TextView textView) {

        // The button stays disabled until a callback re-enables it, which blocks repeated taps
        // while the request runs.
        textView.setEnabled(false);
        dialog.show();
        lastMethod = attention;
        this.attentionedId = attentionedId;
        this.textView = textView;

        UserInfo ui = UserInfo.getUserInfo(context);
        String cmsAuth = ui.getCmsAccessToken();
        // Without a CMS token the request is deferred: spiderAuth fetches one, and the callback
        // calls attention again with the stored id and view.
        if (TextUtils.isEmpty(cmsAuth)) {
            spiderAuth();
            return;
        }

        // A new invoker is built for each call, and its SpiderFactoryCallBack reads the shared
        // fields, so those fields must be set before this point.
        invoker = new SpiderAttentionInvoker(new SpiderFactoryCallBack());
        invoker.attention(cmsAuth, attentionedId);
    }


    public void unAttention(String attentionedId, TextView textView) {
        textView.setEnabled(false);
        dialog.show();
        lastMethod = unAttention;
        this.attentionedId = attentionedId;
        this.textView = textView;

        UserInfo ui = UserInfo.getUserInfo(context);
        String cmsAuth = ui.getCmsAccessToken();
        if (TextUtils.isEmpty(cmsAuth)) {
            spiderAuth();
            return;
        }


        invoker = new SpiderAttentionInvoker(new SpiderFactoryCallBack());
        invoker.unAttention(cmsAuth, attentionedId);
    }


    /**
     * Exchanges the app login token and user id for a CMS token; the answer goes to
     * SpiderFactoryCallBack.success, which saves the token and replays lastMethod.
     */
    public void spiderAuth() {
        invoker = new SpiderAttentionInvoker(new SpiderFactoryCallBack());

        UserInfo ui = UserInfo.getUserInfo(context);
        invoker.spiderAuth(ui.getToken(), ui.getUserid());
    }


    /**
     * Queries the follow state without the dialog and paints the button from the answer.
     */
    public void checkIsAttentioned(String attentionedId, TextView textView) {
        textView.setEnabled(false);
        lastMethod = checkIsAttentioned;
        this.attentionedId = attentionedId;
        this.textView = textView;
        UserInfo ui = UserInfo.getUserInfo(context);
        String cmsAuth = ui.getCmsAccessToken();
        if (TextUtils.isEmpty(cmsAuth)) {
            spiderAuth();
            return;
        }
        DataInvokeUtil.checkIsAttentioned(attentionedId, cmsAuth, new LoadNetworkBack<SpiderReceiver>() {
            @Override
            public void Suceess(SpiderReceiver data) {
                textView.setEnabled(true);
                // State 200 carries the follow flag. State 800 requests a new token, after which
                // the check is rerun. Any other state leaves the button enabled but otherwise
                // unchanged.
                if (data.state == 200) {
                    if (data.isAttentend) {
                        textView.setText(context.getResources().getString(R.string.spider_followed));
                        textView.setTag(true);
                        if (attentionBg > 0) {
                            textView.setBackgroundResource(attentionBg);
                        }
                        if (attetionCallBack != null) {
                            attetionCallBack.status(true);
                        }

                    } else {
                        if (noAttetionRes > 0) textView.setText(noAttetionRes);
                        else
                            textView.setText(context.getResources().getString(R.string.spider_follow));
                        if (noAttetionBg > 0) textView.setBackgroundResource(noAttetionBg);
                        textView.setTag(false);
                        if (attetionCallBack != null) {
                            attetionCallBack.status(false);
                        }
                    }
                } else if (data.state == 800) {
                    spiderAuth();
                }
            }

            @Override
            public void Failure(Object s) {
                // A failed or unparsed response is shown as not followed.
                textView.setEnabled(true);

                if (noAttetionBg > 0) textView.setBackgroundResource(noAttetionBg);
                if (noAttetionRes > 0) textView.setText(noAttetionRes);
                else
                    textView.setText(context.getResources().getString(R.string.spider_follow));
                if (attetionCallBack != null) {
                    attetionCallBack.status(false);
                }
                textView.setTag(false);
            }

            @Override
            public void otherData(String data) {
                textView.setEnabled(true);
                if (noAttetionRes > 0) textView.setText(noAttetionRes);
                else
                    textView.setText(context.getResources().getString(R.string.spider_follow));
                if (noAttetionBg > 0) textView.setBackgroundResource(noAttetionBg);
                textView.setTag(false);
                if (attetionCallBack != null) {
                    attetionCallBack.status(false);
                }
            }

        }, new SpiderReceiver());
    }

    /**
     * Receives responses to both the token request and the follow/unfollow requests; a non-empty
     * access_token marks the answer as a token response.
     */
    class SpiderFactoryCallBack implements DataInvokeCallBack<SpiderFactoryReceiver> {


        @Override
        public void success(SpiderFactoryReceiver data) {
            textView.setEnabled(true);
            if (dialog.isShowing()) dialog.dismiss();
            if (data.state) {
                // The token is saved in shared configuration, in UserInfo and in
                // CptSubscribeSwitchStyle before the deferred call is repeated. The return keeps
                // the follow UI below from running for a token response.
                if (data.access_token != null && !TextUtils.isEmpty(data.access_token)) {
                    new ConfiguRation(context).shardString("access_token", data.access_token);
                    UserInfo ui = UserInfo.getUserInfo(context);
                    ui.setCmsAccessToken(data.access_token);
                    CptSubscribeSwitchStyle.setAccess_token(data.access_token);
                    ui.saveUserInfo(context);
                    if (lastMethod == attention) {
                        attention(attentionedId, textView);
                    } else if (lastMethod == unAttention) {
                        unAttention(attentionedId, textView);
                    } else if (lastMethod == checkIsAttentioned) {
                        checkIsAttentioned(attentionedId, textView);
                    }
                    return;
                }

                //授权成功
                if (lastMethod == attention) {
                    if (attetionCallBack != null) {
                        attetionCallBack.status(true);
                    }

                    Utility.showToast(context, context.getResources().getString(R.string.spider_followed));
                    // The default followed label is written first and then replaced by attetionRes
                    // when one was given.
                    textView.setText(context.getResources().getString(R.string.spider_followed));

                    if (attetionRes > 0) textView.setText(attetionRes);
                    if (attentionBg > 0) textView.setBackgroundResource(attentionBg);
                    textView.setTag(true);
                } else if (lastMethod == unAttention) {
                    Utility.showToast(context, context.getResources().getString(R.string.spider_followe_cancel));
                    if (noAttetionRes > 0) textView.setText(noAttetionRes);
                    else
                        textView.setText(context.getResources().getString(R.string.spider_follow));

                    if (noAttetionBg > 0) textView.setBackgroundResource(noAttetionBg);
                    textView.setTag(false);
                    if (attetionCallBack != null) {
                        attetionCallBack.status(false);
                    }
                } else if (lastMethod == checkIsAttentioned) {
                }
            } else {
                // On a failed state the error object is read from the raw JSON. An hd_code of 800
                // triggers another token request, which replays lastMethod; any other code shows
                // the description and passes it to AttetionCallBack.error.
                JSONObject error = data.orginData.optJSONObject("error");
                int hd_code = error.optInt("hd_code");
                String description = error.optString("description");
                if (hd_code == 800) {
                    spiderAuth();
                } else {
                    if (textView != null) {
                        ToastUtil.show(textView.getContext(), description);
                    }
                    if (attetionCallBack != null) {
                        attetionCallBack.error(description);
                    }
                }
            }
        }

        @Override
        public void fault(Object s) {

            // On a network fault the dialog closes, the button becomes usable again, and the
            // listener is told the account is not followed.
            if (dialog.isShowing()) dialog.dismiss();
            textView.setEnabled(true);
            if (attetionCallBack != null) {
                attetionCallBack.status(false);
            }

        }
    }

    /**
     * Callbacks to the owning screen: status reports the resulting follow state, and error reports
     * the service's message.
     */
    public interface AttetionCallBack {
        void error(String message);

        void status(boolean isAttetioned);
    }

}
