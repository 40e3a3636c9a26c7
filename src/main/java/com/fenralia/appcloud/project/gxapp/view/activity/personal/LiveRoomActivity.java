/*
 * Lists the user's live rooms in a pull-to-refresh list ten at a time, with search, creation and
 * deletion through the FLApiManager SDK. initView binds views, loads the avatar, registers on
 * EventBus and attaches the adapter to the shared list field; initData fetches the current page
 * for the current search text. page, size and list are shared across callbacks: a load of page 1
 * clears the list, later pages append, and a failed later page steps page back by one. Search,
 * creation and deletion all reset page to 1 and reload, and deletion is started by a Room event
 * posted on EventBus.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.utils.DialogUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.LiveRoomAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.fenralia.appcloud.project.gxapp.view.popup.EditDialog;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.model.ResponseList;
import com.dorvimex.flive.model.Room;
import com.dorvimex.flive.model.RoomId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能描述 : 直播间
 */

public class LiveRoomActivity extends BaseActivity implements View.OnClickListener {

    PullToRefreshListView lvLive;
    ImageView back;
    EditText edtRoomName;
    TextView tvSearch;
    TextView tvName;
    ImageView tvAddRoom;
    ImageView ivHeader;

    private LiveRoomAdapter adapter;
    /**
     * Updated on every edit but only read when a load runs, so typing alone never reloads the
     * list.
     */
    private String search = "";
    private String room_name = "";
    private int page = 1;
    /**
     * Total room count from the last successful reply; onPullUpToRefresh compares it with page
     * times 10 to find the end.
     */
    private int size;
    /**
     * The adapter holds this same list instance, so it is cleared and appended in place and never
     * replaced.
     */
    List<Room> list = new ArrayList<Room>();

    EditDialog dialog;
    FLApiManager instance;//SDK服务

    @Override
    protected int getLayout() {
        return R.layout.fragment_living;
    }

    @Override
    public void initView() {
        hideTitleBar();
        init();
        // Both branches use the same circle-cropped options; only the source differs, the stored
        // avatar URL or the bundled icon when none is stored.
        if (!TextUtils.isEmpty(MyUtils.getHead(this))) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform())
                    ;
            Glide.with(this)
                    .load(MyUtils.getHead(this))
                    .apply(requestOptions)
                    .into(ivHeader);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_error_icon)
                    .error(R.mipmap.default_error_icon)
                    .priority(Priority.HIGH)
                    .transform(new GlideCircleTransform())
                    ;
            Glide.with(this)
                    .load(R.mipmap.icon)
                    .apply(requestOptions)
                    .into(ivHeader);
        }
        // Registration lets onEvent receive Room events for deletion; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        // The SDK instance must be set before initData, addRoom or onEvent run, since all three
        // call it.
        instance = FLApiManager.getInstance(LiveRoomActivity.this);
        edtRoomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search = s.toString();
            }
        });

        adapter = new LiveRoomAdapter(list, this);
        lvLive.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which this activity handles in onPullDownToRefresh
        // and onPullUpToRefresh.
        lvLive.setMode(PullToRefreshBase.Mode.BOTH);
        lvLive.setOnRefreshListener(this);
        MyUtils.setPullText(lvLive);
    }

    private void init() {
        lvLive = (PullToRefreshListView) findViewById(R.id.lv_live);
        back = (ImageView) findViewById(R.id.back);
        edtRoomName = (EditText) findViewById(R.id.edt_room_name);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddRoom = (ImageView) findViewById(R.id.tv_add_room);
        ivHeader = (ImageView) findViewById(R.id.iv_header);

        tvSearch.setOnClickListener(this);
        tvAddRoom.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search) {
            page = 1;
            initData();
        } else if (view.getId() == R.id.tv_add_room) {
            //添加房间
            if (dialog == null) {
                // The dialog is built once on the first add click and reused afterwards, and its
                // text is read only when the user confirms.
                dialog = new EditDialog(this);
                dialog.setEditTextVisibility(true);
                dialog.setTitle("直播间名称");
                dialog.setClickListener(new EditDialog.OnDialogClick() {
                    @Override
                    public void OnNegativeButtonOnClick(View view, String str) {//确定
                        // The room is created from the dialog's text at the moment of confirming.
                        room_name = dialog.getContent();
                        addRoom(room_name);
                        dialog.dismiss();
                    }

                    @Override
                    public void OnPositiveButtonOnClick(View view, String str) {//取消
                        dialog.dismiss();
                    }
                });
            }
            // Run before every show, including reuse of the dialog built earlier.
            dialog.setOkBtnPress();
            dialog.show();
        }
    }

    //创建直播间
    public void addRoom(String roomName) {
        // The loading dialog opened here is closed in onError or onCompleted; on success the
        // reload opens another.
        DialogUtils.showWithStatus(this);
        room_name = roomName;
        instance.createLiveRoom(roomName, new BaseCallBack<BaseMain<RoomId>>() {
            @Override
            public void onSuccess(BaseMain<RoomId> baseMain) {
                mToast("创建成功！");
                MyUtils.hideSoftInput(LiveRoomActivity.this);
                // Reloads from page 1 using the current search text.
                page = 1;
                initData();
            }

            @Override
            public void onError(String e) {
                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int tips, String message) {
                if (!TextUtils.isEmpty(message))
                    mToast(message);
            }

            @Override
            public void onCompleted() {
                DialogUtils.disMissDialog();
            }
        });
    }

    @Override
    public void initData() {
        DialogUtils.showWithStatus(this);
        // The page size of 10 here must match the 10 used in onPullUpToRefresh, or the end-of-list
        // check breaks.
        instance.myLiveRoomList(page, 10, search, new BaseCallBack<BaseMain<ResponseList<List<Room>>>>() {
            @Override
            public void onSuccess(BaseMain<ResponseList<List<Room>>> baseMain) {
                // Page 1 replaces the contents, covering search, pull-down, create and delete; any
                // later page appends to what is already shown.
                if (page == 1) {
                    list.clear();
                }
                size = Integer.valueOf(baseMain.getParams().getTotal());
                list.addAll(baseMain.getParams().getList());
                adapter.notifyDataSetChanged();
                MyUtils.closeRefresh(lvLive);
                MyUtils.hideSoftInput(LiveRoomActivity.this);
            }

            @Override
            public void onError(String e) {
                // Stepping page back lets the next pull-up ask for the same page again: if page 3
                // fails, page drops to 2 and the next pull-up asks for 3.
                if (page > 1) {
                    page = page - 1;
                }
                MyUtils.closeRefresh(lvLive);
                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int tips, String message) {
                if (!TextUtils.isEmpty(message))
                    mToast(message);
            }

            @Override
            public void onCompleted() {
                DialogUtils.disMissDialog();
            }
        });
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // With size 25: page 1 gives 10 and loads page 2, page 2 gives 20 and loads page 3, page 3
        // gives 30, more than 25, so loading stops. With size exactly 20 at page 2, 20 is not
        // greater than 20, so page 3 is still requested.
        if (page * 10 > size) {
            mToast("没有更多数据");
            MyUtils.closeRefresh(lvLive);
            return;
        }
        page = page + 1;
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        page = 1;
        initData();
    }

    /**
     * MAIN thread mode keeps the loading dialog and the reload on the UI thread; any Room posted
     * on the default bus deletes the room with that id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Room room) {
        DialogUtils.showWithStatus(this);
        instance.deleteRoom(room.getRoom_id(), new BaseCallBack<BaseMain<RoomId>>() {
            @Override
            public void onSuccess(BaseMain<RoomId> baseMain) {
                mToast("删除成功！");
                page = 1;
                initData();
            }

            @Override
            public void onError(String e) {
                DialogUtils.disMissDialog();
            }

            @Override
            public void tips(int tips, String message) {
                if (!TextUtils.isEmpty(message))
                    mToast(message);
            }

            @Override
            public void onCompleted() {
                DialogUtils.disMissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops delete events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
