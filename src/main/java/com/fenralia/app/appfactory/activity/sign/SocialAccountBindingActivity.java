/*
 * Shows which of three social platforms (WeChat, QQ, Weibo) the logged-in user has linked, and
 * lets the user link or unlink each one with a switch. initView hides rows according to the server
 * login config and requests the bound list; success parses it with Gson into OutwardListData, and
 * showSocial checks each bound switch and stores its item in outwardMapData. Turning a switch off
 * opens a confirm dialog whose confirm button sends an unbind request with the stored openid.
 * Turning a switch on starts OAuth through SocialLoginControl, and getSocialUserInfoComplete then
 * posts a bind request. A tapped switch stays non-clickable until one of these flows re-enables
 * it.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.OutwardListDataInvoker;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.share.SocialLoginControl;
import com.fenralia.app.share.socialuserinfo.SocialUserInfo;
import com.fenralia.app.user.model.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialAccountBindingActivity extends BaseEditUserInfoActivity implements
        DataInvokeCallBack<BaseMessageReciver>, View.OnClickListener, SocialLoginControl.SocialLoginListenerV2 {

    private View linearWeiXin;
    private Switch swWeiXin;
    private TextView tvWeiXinNickName;

    private View linearQQ;
    private Switch swQQ;
    private TextView tvQQNickName;

    private View linearWeiBo;
    private Switch swWeiBo;
    private TextView tvWeiBoNickName;

    private OutwardListDataInvoker outwardListDataInvoker;
    private OutwardListData outwardListData;
    private final String DIALOG_NOTICE_WEI_XIN = "解绑微信后你将无法使用微信登录，你确定要解绑吗？";
    private final String DIALOG_NOTICE_QQ = "解绑QQ后你将无法使用QQ登录，你确定要解绑吗？";
    private final String DIALOG_NOTICE_WEI_BO = "解绑微博后你将无法使用微博登录，你确定要解绑吗？";

    /**
     * Platform keys as the server returns them. Both Sina spellings belong to the Weibo row, and
     * showSocial stores either one under appfactory_SINA, so the unbind lookup with
     * appfactory_SINA finds it.
     */
    private final String appfactory_QQ = "appfactory_QQ";
    private final String appfactory_WX = "appfactory_WX";
    private final String appfactory_Sina = "appfactory_Sina";
    private final String appfactory_SINA = "appfactory_SINA";

    private SocialLoginControl socialLoginControl;
    /**
     * Bound items by platform key, rebuilt from each list response and added on each bind;
     * unbinding needs the stored openid from here.
     */
    private Map<String, OutwardListData.Item> outwardMapData = new HashMap<>();
    /**
     * Last dialog shown by showUnbindDialog, kept so it can be dismissed before a new one replaces
     * it.
     */
    private AlertDialog unBindDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Gson target for the "data" object of the list response; meta holds one Item per bound
     * platform. Item is a non-static inner class, so code that builds one needs an enclosing
     * OutwardListData instance, as in new OutwardListData().new Item().
     */
    class OutwardListData {
        String description;
        List<Item> meta;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<Item> getMeta() {
            return meta;
        }

        public void setMeta(List<Item> meta) {
            this.meta = meta;
        }

        class Item {
            String platform;
            String openid;
            String nickname;

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }

    //get layoutID
    @Override
    public int getLayoutResID() {
        return R.layout.activity_social_account_binding;
    }

    private void initView() {
        linearWeiXin = findViewById(R.id.linear_wei_xin);
        linearQQ = findViewById(R.id.linear_qq);
        linearWeiBo = findViewById(R.id.linear_wei_bo);

        try {
            // A count of 1 or more enables a platform's row. If reading the config throws, all
            // three rows keep the visibility set in the layout.
            OtherFunctionBean.Login login = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getLogin();

            boolean weibo = login.getWeibo() >= 1;
            boolean qq = login.getQq() >= 1;

            boolean wechat = login.getWechat() >= 1;


            linearWeiXin.setVisibility(wechat ? View.VISIBLE : View.GONE);
            linearQQ.setVisibility(qq ? View.VISIBLE : View.GONE);
            linearWeiBo.setVisibility(weibo ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvWeiXinNickName = (TextView) findViewById(R.id.tv_wei_xin_account_nick_name);
        tvQQNickName = (TextView) findViewById(R.id.tv_qq_account_nick_name);
        tvWeiBoNickName = (TextView) findViewById(R.id.tv_wei_bo_account_nick_name);


        swWeiXin = (Switch) findViewById(R.id.switch_wei_xin);
        swWeiXin.setOnClickListener(this);

        swQQ = (Switch) findViewById(R.id.switch_qq);
        swQQ.setOnClickListener(this);

        swWeiBo = (Switch) findViewById(R.id.switch_wei_bo);
        swWeiBo.setOnClickListener(this);

        outwardListDataInvoker = new OutwardListDataInvoker(SocialAccountBindingActivity.this);
        UserInfo userInfo = UserInfo.getUserInfo(this);

        // The list is only requested for a logged-in user; otherwise every switch keeps its layout
        // default and the map stays empty.
        if (userInfo.isLogin()) {
            outwardListDataInvoker.getOutwardList(userInfo.getToken(), userInfo.getUserid());
        }

        // The listener is registered statically, so it must be removed in onDestroy or the
        // finished activity would keep receiving login events.
        SocialLoginControl.addSocialLoginListener(this);
        socialLoginControl = new SocialLoginControl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialLoginControl.removeSocialLoginListener(this);
    }

    @Override
    public void success(BaseMessageReciver reciver) {
        Log.d(TAG, reciver.orginData.toString());
        if (reciver.state) {
            String data = reciver.orginData.optString("data");
            Gson gson = new Gson();
            outwardListData = gson.fromJson(data, OutwardListData.class);
            // The map is cleared before refilling so it holds only the items from this response.
            outwardMapData.clear();
            for (OutwardListData.Item item : outwardListData.meta) {
                showSocial(item);
            }
        }
    }


    private void showSocial(OutwardListData.Item item) {
        if (item == null) {
            return;
        }
        // Example: platform "appfactory_Sina" falls through to the SINA case, checks the Weibo
        // switch, shows its nickname and is stored under appfactory_SINA.
        switch (item.platform) {
            case appfactory_QQ: {
                swQQ.setChecked(true);
                tvQQNickName.setText(item.nickname);
                tvQQNickName.setVisibility(View.VISIBLE);
                outwardMapData.put(appfactory_QQ, item);
            }
            break;
            case appfactory_WX: {
                swWeiXin.setChecked(true);
                tvWeiXinNickName.setText(item.nickname);
                tvWeiXinNickName.setVisibility(View.VISIBLE);
                outwardMapData.put(appfactory_WX, item);
            }
            break;
            case appfactory_Sina:
            case appfactory_SINA: {
                swWeiBo.setChecked(true);
                tvWeiBoNickName.setText(item.nickname);
                tvWeiBoNickName.setVisibility(View.VISIBLE);
                outwardMapData.put(appfactory_SINA, item);
            }
            break;

        }
    }

    @Override
    public void fault(Object failinfo) {
        Log.e(TAG, failinfo.toString());
    }


    /**
     * A Switch toggles itself before the click listener runs, so isChecked() already holds the new
     * state: false means the user just turned it off (unbind), true means turned on (bind). The
     * switch is made non-clickable first so repeat taps are ignored until the outcome arrives.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_wei_xin) {
            swWeiXin.setClickable(false);
            if (!swWeiXin.isChecked())
                showUnbindDialog(swWeiXin, appfactory_WX, DIALOG_NOTICE_WEI_XIN);
            else
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, SocialAccountBindingActivity.this);
        } else if (id == R.id.switch_wei_bo) {
            swWeiBo.setClickable(false);
            if (!swWeiBo.isChecked())
                showUnbindDialog(swWeiBo, appfactory_SINA, DIALOG_NOTICE_WEI_BO);
            else
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, SocialAccountBindingActivity.this);
        } else if (id == R.id.switch_qq) {
            swQQ.setClickable(false);
            if (!swQQ.isChecked())
                showUnbindDialog(swQQ, appfactory_QQ, DIALOG_NOTICE_QQ);
            else {
                // Without QQ installed the switch is turned back off and a toast is shown. Clicks
                // come back only after a 300 ms delay.
                if (!SocialShareControl.isQQInstall(SocialAccountBindingActivity.this)) {
                    swQQ.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swQQ.setClickable(true);
                        }
                    }, 300);
                    swQQ.setChecked(false);
                    Utility.showToast(this, ("您未安装QQ,请先安装在进行尝试！"));
                    return;
                }
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, SocialAccountBindingActivity.this);
            }
        }
    }

    /**
     * Confirm sends the unbind request and closes the dialog at once; the switch then stays off
     * and non-clickable until deleteOutward's callback sets it. Cancel puts the switch back on and
     * re-enables it.
     */
    private void showUnbindDialog(final Switch swView, String platformstr, String dialogMsg) {
        if (unBindDialog != null) {
            unBindDialog.dismiss();
        }
        View view = View.inflate(this, R.layout.dialog_unbind_social_account, null);
        final TextView sureButton = (TextView) view.findViewById(R.id.sureButton);
        final TextView cancleButton = (TextView) view.findViewById(R.id.cancleButton);
        TextView textNotice = (TextView) view.findViewById(R.id.dialog_notice);
        textNotice.setText(dialogMsg);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOutward(platformstr, swView);
                unBindDialog.dismiss();
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swView.setChecked(true);
                swView.setClickable(true);
                if (unBindDialog == null)
                    return;
                unBindDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.bottom_sheet_fully_transparent);
        builder.setView(view);
        unBindDialog = builder.show();
    }

    /**
     * Needs a logged-in user and an item stored for the key by showSocial; otherwise the method
     * returns without sending a request.
     */
    private void deleteOutward(final String platformstr, final Switch swView) {
        UserInfo userinfo = UserInfo.getUserInfo(this);
        if (!userinfo.isLogin()) {
            Log.e(TAG, "userinfo.isLogin() is false why ?");
            return;
        }
        if (outwardMapData.get(platformstr) == null) {
            return;
        }
        OutwardListData.Item item = outwardMapData.get(platformstr);
        // The stored openid identifies the link to remove. Success leaves the switch off, while
        // failure turns it back on and shows a toast; both re-enable it.
        outwardListDataInvoker.deleteOutward(userinfo.getToken(), userinfo.getUserid(), item.openid, new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
                swView.setClickable(true);
                swView.setChecked(false);
            }

            @Override
            public void fault(Object failinfo) {
                swView.setClickable(true);
                swView.setChecked(true);
                ToastUtil.show(SocialAccountBindingActivity.this, getResources().getString(R.string.unbind_failed));
            }
        });
    }

    @Override
    public void loginError(String toastmsg, SHARE_MEDIA media) {
        resetButton(media);
    }

    @Override
    public void loginComplete(Map<String, String> resturnData, SHARE_MEDIA loginPlatform) {

    }

    @Override
    public void onStart(SHARE_MEDIA media) {
        //user start login
    }

    /**
     * Runs once OAuth has returned the platform user's profile. It binds that account to the
     * logged-in user.
     */
    @Override
    public void getSocialUserInfoComplete(SocialUserInfo socialUserInfo) {
        final UserInfo userInfo = UserInfo.getUserInfo(this);

        // The key is rebuilt by prefixing the platform name, e.g. "QQ" becomes "appfactory_QQ", so
        // it matches the case labels below.
        final String platform = "appfactory_" + socialUserInfo.getPlatform();

        outwardListDataInvoker.bindOutward(userInfo.getToken(),
                userInfo.getUserid(),
                socialUserInfo.getUID(),
                socialUserInfo.getNickName(),
                platform,
                socialUserInfo.getHeadURL(),
                "", "", "", "",
                socialUserInfo.getSex(), new DataInvokeCallBack<BaseMessageReciver>() {
                    @Override
                    public void success(BaseMessageReciver reciver) {
                        Log.d(TAG, "bindOutward success");
                        // Passing the new item through showSocial records its openid in
                        // outwardMapData, so the account can be unbound without reloading the
                        // list.
                        OutwardListData.Item item = new OutwardListData().new Item();
                        item.platform = platform;
                        item.openid = socialUserInfo.getUID();
                        item.nickname = socialUserInfo.getNickName();
                        showSocial(item);
                        switch (platform) {
                            case appfactory_QQ: {
                                swQQ.setChecked(true);
                                swQQ.setClickable(true);
                            }
                            break;
                            case appfactory_WX: {
                                swWeiXin.setChecked(true);
                                swWeiXin.setClickable(true);
                            }
                            break;
                            case appfactory_Sina:
                            case appfactory_SINA: {
                                swWeiBo.setChecked(true);
                                swWeiBo.setClickable(true);
                            }
                            break;
                        }
                    }

                    @Override
                    public void fault(Object failinfo) {
                        // A failed bind turns the switch back off, re-enables it and shows a
                        // toast.
                        switch (platform) {
                            case appfactory_QQ: {
                                swQQ.setChecked(false);
                                swQQ.setClickable(true);
                            }
                            break;
                            case appfactory_WX: {
                                swWeiXin.setChecked(false);
                                swWeiXin.setClickable(true);
                            }
                            break;
                            case appfactory_Sina:
                            case appfactory_SINA: {
                                swWeiBo.setChecked(false);
                                swWeiBo.setClickable(true);
                            }
                            break;
                        }
                        ToastUtil.show(SocialAccountBindingActivity.this, getResources().getString(R.string.bind_fail_info));
                    }
                });

    }

    @Override
    public void getSocialuserInfoError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to SocialLoginControl, which handles the authorization
        // started from onClick.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void getSocialUserInfoError(SHARE_MEDIA platform, int action) {
        ToastUtil.show(this, getResources().getString(R.string.bind_fail_info));
        resetButton(platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtil.show(this, getResources().getString(R.string.bind_fail_info));
        resetButton(platform);
    }

    /**
     * Maps a SHARE_MEDIA value to its switch, turns it off and re-enables it. Any other platform
     * value changes nothing.
     */
    private void resetButton(SHARE_MEDIA platform) {
        Log.d(TAG, "resetButton platform  " + platform);
        switch (platform) {
            case QQ:
                swQQ.setChecked(false);
                swQQ.setClickable(true);
                break;
            case SINA:
                swWeiBo.setChecked(false);
                swWeiBo.setClickable(true);
                break;
            case WEIXIN:
                swWeiXin.setChecked(false);
                swWeiXin.setClickable(true);
                break;
        }
    }
}
