/*
 * Opens a chat screen built on Tencent IM's ChatLayout. It is set up from the intent extras
 * messageUserId, chatName, type and isTopChat. It asks IM for the profiles of the peer and the
 * current user, and sets the activity title to the peer's nickname, falling back to the chatName
 * extra. The kit's own title bar is hidden, the avatars are styled and file sending is disabled.
 * On destroy the screen calls exitChat before the activity is torn down.
 */
package com.fenralia.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatInfoActivity extends BaseBackActivity {
    private ChatLayout chatLayout;
    String messageUserId;
    String title;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_chat_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        chatLayout = findViewById(R.id.chat_layout);
        chatLayout.initDefault();

        ChatInfo info = new ChatInfo();
        // If the type extra is not a TIMConversationType, the cast throws. The exception is caught
        // and printed, isTopChat is left unset, and info keeps the fields set before the failure.
        try {
            Intent intent = getIntent();
            messageUserId = intent.getStringExtra("messageUserId");
            info.setId(messageUserId);//设置聊天会话 ID
            title = intent.getStringExtra("chatName");
            info.setChatName(title);//设置聊天会话名称
            info.setType((TIMConversationType) intent.getSerializableExtra("type"));//设置会话类型
            info.setTopChat(intent.getBooleanExtra("isTopChat", false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The profile request is asynchronous, so the title may change after setChatInfo and the
        // layout setup below have already run.
        getImUserInfo(info);

        chatLayout.setChatInfo(info);

        chatLayout.getTitleBar().setVisibility(View.GONE);// 隐藏聊天组件自带的标题栏

        chatLayout.getMessageLayout().setAvatarRadius(90);
        // The dimen44 pixel size is converted to dp, and the same value is passed as both the
        // width and the height of the avatar.
        int px2dip = DisplayUtil.px2dip(this, getResources().getDimension(R.dimen.dimen44));
        chatLayout.getMessageLayout().setAvatarSize(new int[]{px2dip,px2dip});
        chatLayout.getInputLayout().disableSendFileAction(true); // 隐藏发送文件按钮
        // Passing false leaves the more-input panel enabled, while file sending stays disabled
        // above.
        chatLayout.getInputLayout().disableMoreInput(false);
    }

    /**
     * 更新聊天界面顶部标题
     */
    private void getImUserInfo(ChatInfo info) {
        // The request lists the peer's id first and the current user's chat id second. Only the
        // peer's profile is used for the title.
        List<String> lists = new ArrayList<>();
        lists.add(info.getId());
        lists.add(UserInfo.getUserInfo(this).getUser_chat_id());
        TIMFriendshipManager.getInstance().getUsersProfile(lists, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "TIMFriendshipManager onError  " + i + " " + s);
                setTitle(title);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                boolean isUpdateTitle = false;
                Log.d(TAG, "TIMFriendshipManager onSuccess ");
                if (timUserProfiles != null) {
                    for (TIMUserProfile timProfile : timUserProfiles) {
                        // The first profile whose identifier equals messageUserId sets the title.
                        // With a null id or no match, onSuccess falls back to the chatName extra,
                        // as onError does.
                        if (timProfile.getIdentifier().equals(messageUserId)) {
                            setTitle(timProfile.getNickName());
                            isUpdateTitle = true;
                            break;
                        }
                    }
                }
                if (!isUpdateTitle) {
                    setTitle(title);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        chatLayout.exitChat();
        super.onDestroy();

    }
}
