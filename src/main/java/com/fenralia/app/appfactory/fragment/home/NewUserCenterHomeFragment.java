/*
 * User centre page. initView binds the header and a RecyclerView, fills the header from the stored
 * UserInfo, and requests the entry list. onResume refreshes the header again, so a login or logout
 * done elsewhere shows on return. Entries live in the links field, shared with the adaptor, which
 * loadLinks clears, refills and notifies. Header taps open the profile or login page; entry taps
 * open a page by class name or the points page.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.NewUserCenterRecyclerAdaptor;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心页：头部显示登录用户的头像与昵称（未登录时点击进入登录页），下方列出服务端配置的用户中心入口
 * （api/other-interface）。可作为首页侧滑菜单，也可作为底部导航的一页。
 */
public class NewUserCenterHomeFragment extends BaseMenuFragment {

    /**
     * 是否作为侧滑菜单显示
     */
    protected boolean isMenu = false;

    protected ImageView userHead;
    protected TextView userNickName;
    protected RecyclerView linkRecycler;
    protected NewUserCenterRecyclerAdaptor<H5LinkItem> adaptor;
    /**
     * Passed to the adaptor in initView and refilled in place by loadLinks, never replaced.
     */
    protected final List<H5LinkItem> links = new ArrayList<>();

    /**
     * Must be set before initView for the status-bar padding to apply; the header click reads it
     * at tap time.
     */
    public void setMenu(boolean menu) {
        isMenu = menu;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_new_usercenter_home;
    }

    @Override
    public void initView() {
        super.initView();
        userHead = findViewById(R.id.new_user_center_head);
        userNickName = findViewById(R.id.new_user_center_nickname);
        linkRecycler = findViewById(R.id.new_user_center_recycler);
        if (isMenu) {
            // As a menu the page lies under the status bar, so the root view gets that height as
            // top padding.
            appfacFit(mRootView);
        }
        // One listener serves both the avatar and the nickname. Login state is read at tap time,
        // so the target changes after login without rebuilding the view.
        View.OnClickListener headClick = v -> {
            Intent intent = new Intent();
            if (UserInfo.isLogin(getActivity())) {
                intent.setClassName(getActivity(), "com.fenralia.app.appfactory.activity.sign.UserProfileActivity");
            } else {
                intent.setClassName(getActivity(), ModuleReferenceConfig.LoginActivity);
            }
            startActivity(intent);
            // closeLeftMenu sends CloseLeftMenu or CloseRightMenu depending on isLeftMenu.
            if (isMenu) closeLeftMenu();
        };
        userHead.setOnClickListener(headClick);
        userNickName.setOnClickListener(headClick);

        adaptor = new NewUserCenterRecyclerAdaptor<>(links, getActivity());
        adaptor.setOnItemClickListenser(new NewUserCenterRecyclerAdaptor.OnItemClickListenerV2() {
            @Override
            public void onItemClick(View itemView, int position, H5LinkItem item) {
                openItem(item);
            }

            @Override
            public void onItemChildClick(View itemView, int position, H5LinkItem item) {
                // A tap on a row's child view always goes to points, whatever the item is.
                openIntegral();
            }
        });
        linkRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        linkRecycler.setAdapter(adaptor);
        // The header is filled before the request so it shows at once; the list arrives later from
        // loadLinks.
        refreshLoginInfo(UserInfo.getUserInfo(getActivity()));
        loadLinks();
    }

    /**
     * 入口：类型为页面类名的（如 com.fenralia.app.msg.MsgActivity）打开该页，其余为积分入口
     */
    private void openItem(H5LinkItem item) {
        String type = item.getType();
        // A null type, or one not starting with "com.", is a points entry. For example, "score"
        // opens points, while "com.fenralia.app.msg.MsgActivity" opens that page.
        if (type == null || !type.startsWith("com.")) {
            openIntegral();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), type);
        // A class name that is not in the app makes startActivity throw; the catch only prints the
        // error, so the tap does nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 积分入口：登录后进入我的积分，否则先登录
     */
    private void openIntegral() {
        Intent intent = new Intent();
        if (UserInfo.isLogin(getActivity())) {
            // When logged in, the intent carries only an action, so it opens whichever activity
            // declares that action. If none does, the catch swallows the error.
            intent.setAction("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty");
        } else {
            intent.setClassName(getActivity(), ModuleReferenceConfig.LoginActivity);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按登录状态刷新头部的头像与昵称
     */
    public void refreshLoginInfo(UserInfo userInfo) {
        // Before initView the views are null, so an early call has no effect.
        if (userNickName == null || userInfo == null) return;
        if (userInfo.isLogin()) {
            // Shows the nickname, or the username when the nickname is empty.
            userNickName.setText(TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUsername() : userInfo.getNickname());
            GlideUtils.loadUrl(userInfo.getAvatar(), userHead, null, getResources().getDrawable(R.drawable.new_user_center_head_default), true);
        } else {
            userNickName.setText(R.string.new_user_center_login);
            userHead.setImageResource(R.drawable.new_user_center_head_default);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginInfo(UserInfo.getUserInfo(getActivity()));
    }

    /**
     * 读取用户中心入口列表：data 为入口数组（或其中 list 字段的数组）
     */
    protected void loadLinks() {
        DataInvokeUtil.getH5LinkList(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver reciver) {
                // Stops when there is no raw data or the fragment is detached, so the list and
                // adaptor are not touched after leaving.
                if (reciver == null || reciver.orginData == null || isDetached()) return;
                JSONArray array = reciver.orginData.optJSONArray("data");
                // Two reply shapes are accepted: data as an array, or data as an object holding a
                // list array. For example, {"data":{"list":[...]}} uses the list. Any other shape
                // leaves the current entries as they are.
                if (array == null && reciver.orginData.optJSONObject("data") != null) {
                    array = reciver.orginData.optJSONObject("data").optJSONArray("list");
                }
                if (array == null) return;
                // Cleared only after a usable array is found, so a bad reply keeps the old list.
                // Elements that are not objects are skipped, and missing fields become empty
                // strings through optString.
                links.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) continue;
                    H5LinkItem item = new H5LinkItem();
                    item.setType(obj.optString("type"));
                    item.setTitle(obj.optString("title"));
                    item.setIcon(obj.optString("icon"));
                    links.add(item);
                }
                adaptor.notifyDataSetChanged();
            }

            @Override
            public void Failure(Object errormsg) {
            }

            @Override
            public void otherData(String msg) {
            }
        }, new BaseMessageReciver());
    }
}
