/*
 * Fills a grid with the accounts carried in the intent, lets the user toggle any of them, and on
 * every exit records a per-user flag and sends one follow request for the chosen ids. The adapter
 * owns both the account list and the selection, and the item click handler and finish() both read
 * that shared selection. The confirm button only closes the screen, because the flag and the
 * follow request are handled in finish().
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.SubPanelData;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 订制化 - the accounts a new user can subscribe to (the first page that
 * SubUserInvoker.getSubFindPage fetched, passed as "data" inside the "bundleData" bundle); the
 * chosen ones are followed through DataInvokeUtil.subAttention when the screen closes.
 */
public class SubPanelActivity extends BaseBackActivity4NoDetail {

    private GridView mGridView;
    private TextView mButton;
    /**
     * The adapter is the only place the selection lives; the click listener reads its size for the
     * button label and finish() reads its contents for the request.
     */
    private SubPanelAdapter mAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_sub_panel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.interest);
        mGridView = (GridView) Utility.findViewById(mRootView, R.id.subpanel_gridView);
        mButton = (TextView) Utility.findViewById(mRootView, R.id.subpanel_sure);
        mAdapter = new SubPanelAdapter(this);
        mGridView.setAdapter(mAdapter);
        // The list comes nested, as a serializable "data" inside the "bundleData" bundle extra; a
        // missing bundle, data object or list leaves the grid empty instead of failing.
        Bundle bundle = getIntent().getBundleExtra("bundleData");
        SubPanelData data = bundle != null ? (SubPanelData) bundle.getSerializable("data") : null;
        if (data != null && data.list != null) {
            mAdapter.setItems(data.list);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list directly; toggling calls
                // notifyDataSetChanged, so the selected mark redraws at once.
                mAdapter.setSelected((SubPanelData.SubUser) mAdapter.getItem(position));
                if (mAdapter.getSelected().size() > 0) {
                    mButton.setBackgroundColor(DefaultBgUtil.getTintColor(SubPanelActivity.this));
                    // With 3 accounts chosen, the label becomes the R.string.sure text followed by
                    // "（3）" on the tinted background.
                    mButton.setText(getResources().getString(R.string.sure) + "（" + mAdapter.getSelected().size() + "）");
                } else {
                    // When the last selected account is tapped off, the button falls back to the
                    // grey background and plain label.
                    mButton.setBackgroundColor(0xffe4e4e4);
                    mButton.setText(R.string.sure);
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closing is needed here, because finish() sends the follow request, so the
                // back key and this button do the same work.
                finish();
            }
        });
    }

    /**
     * Every exit (back key or the button) marks the panel as shown for this user, and follows the
     * chosen accounts, their ids joined with commas.
     */
    @Override
    public void finish() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        ConfiguRation configuRation = new ConfiguRation(this);
        // The flag is written on every exit, with or without a selection; for user id 42 the key
        // is "SUB_42".
        configuRation.shardBoolean("SUB_" + userInfo.getUserid(), true);
        // The null check covers finish() running before onCreate has created the adapter.
        if (mAdapter != null && mAdapter.getSelected().size() > 0) {
            StringBuilder userList = new StringBuilder();
            // Ids follow tap order: tapping ids 5 and then 9 sends "5,9", with no trailing comma.
            for (SubPanelData.SubUser user : mAdapter.getSelected()) {
                if (userList.length() > 0) {
                    userList.append(",");
                }
                userList.append(user.userId);
            }
            // The stored "authorization_spider" string goes along with the user's id and token,
            // and null is passed as its fallback when it is absent.
            DataInvokeUtil.subAttention(userInfo.getUserid(), userInfo.getToken(), userList.toString(),
                    configuRation.getShardString("authorization_spider", null), null, new BaseMessageReciver());
        }
        // super.finish() comes last so the flag and the request are issued before the activity
        // closes.
        super.finish();
    }

    class SubPanelAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<SubPanelData.SubUser> items = new ArrayList<>();
        private final List<SubPanelData.SubUser> selected = new ArrayList<>();

        SubPanelAdapter(Context context) {
            mContext = context;
        }

        /**
         * Clearing the selection as well keeps any account from an earlier list from staying
         * selected.
         */
        void setItems(List<SubPanelData.SubUser> items) {
            this.items.clear();
            this.selected.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /** A second tap on an account takes it out of the selection. */
        void setSelected(SubPanelData.SubUser user) {
            // Membership goes by SubUser's equals; the click handler passes the instance taken
            // from items, so the same object is found again.
            if (selected.contains(user)) {
                selected.remove(user);
            } else {
                selected.add(user);
            }
            notifyDataSetChanged();
        }

        /**
         * The live list is returned, not a copy, so the caller sees later toggles.
         */
        List<SubPanelData.SubUser> getSelected() {
            return selected;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflation and view lookups happen only for a new row; recycled rows take their
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.follow_item, null);
                holder.mSelectedView = convertView.findViewById(R.id.follow_item_selected);
                holder.userImage = (ImageView) convertView.findViewById(R.id.follow_item_img);
                holder.userName = (TextView) convertView.findViewById(R.id.follow_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SubPanelData.SubUser user = items.get(i);
            Glide.with(mContext).load(user.userImage).into(holder.userImage);
            holder.userName.setText(user.userNickName);
            // Visibility is set on every bind so a recycled row never keeps the mark of the
            // account it showed before.
            holder.mSelectedView.setVisibility(selected.contains(user) ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView userImage;
            TextView userName;
            View mSelectedView;
        }
    }
}
