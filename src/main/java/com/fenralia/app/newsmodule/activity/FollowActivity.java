/*
 * Shows a paged grid of interest tags that the user can toggle on and off. When the activity
 * finishes, it stores a per-user flag and submits the chosen tag names. onCreate builds the views
 * and invokers, requests page 1 and wires up the listeners. The refresh and last-item listeners
 * share page, haveMore and loadingMore with GetInterestCallBack. The callback either replaces or
 * appends the adapter's items and rolls the page back when a request fails.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.FollowDataReceiver;
import com.fenralia.app.model.news.FollowItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.GetInterestInvoker;
import com.fenralia.app.newsmodule.utils.InterestInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.sbhandmark.pulltorefresh.library.HeaderGridView;
import com.sbhandmark.pulltorefresh.library.PullToRefreshBase;
import com.sbhandmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 关注
 */
public class FollowActivity extends BaseBackActivity4NoDetail{

    /**
     * Eight tags are requested per page; page is 1-based and is advanced only by the last-item
     * listener.
     */
    private int perPage = 8;
    private int page = 1;
    /**
     * haveMore is taken from the last successful response; loadingMore blocks a second page
     * request while one is still in flight.
     */
    private boolean haveMore = true;
    private boolean loadingMore = false;
    private PullToRefreshGridView mGridView;
    private TextView mButton;
    private FollowAdapter mAdapter;
    private GetInterestInvoker getInterestInvoker;
    private InterestInvoker pullInterestInvoker;
    private GetInterestCallBack getCallBack;
    private PullInterestCallBack pullCallBack;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_follow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setListener, which attaches listeners to the grid and button it
        // finds, and setInvoker must run before getInterestTagList uses the invoker.
        initView();
        setInvoker();
        getInterestTagList();
        setListener();
    }

    /**
     * @Description: 初始化一些变量
     */
    private void setInvoker(){
        getCallBack = new GetInterestCallBack();
        getInterestInvoker = new GetInterestInvoker(getCallBack);
        pullCallBack = new PullInterestCallBack();
        pullInterestInvoker = new InterestInvoker(pullCallBack);
    }

    /**
     * @Description: 获取关注标签列表
     */
    private void getInterestTagList(){
        getInterestInvoker.getInterestTagList(page, perPage);
    }

    /**
     * @Description: 初始化view
     */
    private void initView() {
        setTitle(R.string.interest);
        mGridView = (PullToRefreshGridView) Utility.findViewById(mRootView, R.id.follow_gridView);
        mButton = (TextView) Utility.findViewById(mRootView, R.id.follow_sure);
        mAdapter = new FollowAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.getRefreshableView();
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * @Description: 设置监听事件
     */
    private void setListener() {
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // Resetting to page 1 makes the success callback call setItems, which replaces the
                // list and also clears any selection.
                page = 1;
                getInterestTagList();
            }
        });
        mGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // For example, while page 2 is pending, repeated last-item events return here
                // until a callback clears loadingMore.
                if (!haveMore || loadingMore) {
                    return;
                }
                loadingMore = true;
                page++;
                getInterestTagList();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles the item; with two tags picked, the button shows the sure string
                // followed by （2） and takes the tint color.
                mAdapter.setSelected((FollowItem) mAdapter.getItem(position));
                if (mAdapter.getSelected().size() > 0) {
                    mButton.setBackgroundColor(DefaultBgUtil.getTintColor(FollowActivity.this));
                    mButton.setText(getResources().getString(R.string.sure) + "（" + mAdapter.getSelected().size() + "）");
                } else {
                    // With nothing selected, the button goes back to a fixed background color and
                    // the plain label.
                    mButton.setBackgroundColor(0xffe4e4e4);
                    mButton.setText(R.string.sure);
                }
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit work happens in the finish override, so the button only needs to
                // close the screen.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        ConfiguRation configuRation = new ConfiguRation(this);
        // The FOLLOW_ plus user id flag is set to true on every call to finish, even when no tag
        // was chosen.
        configuRation.shardBoolean("FOLLOW_" + userInfo.getUserid(), true);
        if (mAdapter.getSelected().size() > 0) {
            // Selected names A and B build "A,B,", and the substring drops the trailing comma to
            // give "A,B". The size check above keeps the substring end from going negative.
            String tagString = "";
            Iterator<FollowItem> iterator = mAdapter.getSelected().iterator();
            while (iterator.hasNext()) {
                tagString += iterator.next().getTagName() + ",";
            }
            // PullInterestCallBack has empty bodies, so the outcome of this request is not acted
            // on.
            pullInterestInvoker.addInsterestTag(userInfo.getUserid(), tagString.substring(0, tagString.length() - 1));
        }
        super.finish();
    }

    /**
     * @ClassName: FollowAdapter
     */
    class FollowAdapter extends BaseAdapter {
        private Context mContext;
        private List<FollowItem> items;
        /**
         * Holds the selected items themselves; contains and remove depend on FollowItem equality.
         */
        private List<FollowItem> selected;

        public FollowAdapter(Context context) {
            mContext = context;
            items = new ArrayList<>();
            selected = new ArrayList<>();
        }

        public void setItems(List<FollowItem> items) {
            this.items.clear();
            // A new first page clears the selection as well, so earlier picks are lost on refresh.
            this.selected.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void addItems(List<FollowItem> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Toggles membership, so a second tap on the same item deselects it.
         */
        public void setSelected(FollowItem selectItem) {
            if (selected.contains(selectItem)) {
                selected.remove(selectItem);
            } else {
                selected.add(selectItem);
            }
            notifyDataSetChanged();
        }

        public List<FollowItem> getSelected() {
            return selected;
        }

        @Override
        public int getCount() {
            return items.size() > 0 ? items.size() : 0;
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.follow_item, null);
                holder.mSelectedView = convertView.findViewById(R.id.follow_item_selected);
                holder.tagImage = (ImageView) convertView.findViewById(R.id.follow_item_img);
                holder.tagName = (TextView) convertView.findViewById(R.id.follow_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tagImage.getLayoutParams();
            // Makes two square columns: if 30dp came to 90px on a 1080px screen, each tile would
            // be (1080 - 90) / 2 = 495px.
            params.width = (getWindowManager().getDefaultDisplay().getWidth() - Utility.dpToPx(mContext, 30.0f)) / 2;
            params.height = params.width;
            holder.tagImage.setLayoutParams(params);
            // The overlay reuses the same params object, so it matches the image's size.
            holder.mSelectedView.setLayoutParams(params);
            FollowItem item = items.get(i);
            // The corner radius is 6.75 / 4 = 1.6875 dp, converted to pixels.
            RequestOptions options = new RequestOptions().centerCrop().transform(new GlideRoundTransform(mContext, Utility.dpToPx(mContext, 6.75f / 4)));

            Glide.with(mContext).load(item.getTagImage()).apply(options).into(holder.tagImage);
            holder.tagName.setText(item.getTagName());
            // Both branches are needed because a recycled row keeps the overlay visibility from
            // its previous item.
            if (selected.contains(item)) {
                holder.mSelectedView.setVisibility(View.VISIBLE);
            } else {
                holder.mSelectedView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView tagImage;
            TextView tagName;
            View mSelectedView;
        }
    }

    /**
     * @ClassName: GetInterestCallBack
     */
    class GetInterestCallBack implements  DataInvokeCallBack<FollowDataReceiver>{
        @Override
        public void success(FollowDataReceiver receiver) {
            // Ends the pull animation and clears loadingMore in both success and fault, so the
            // next page can be requested.
            mGridView.onRefreshComplete();
            loadingMore = false;
            if (receiver.state) {
                // Page 1, from start-up or refresh, replaces the items; later pages are appended.
                if (page == 1) {
                    mAdapter.setItems(receiver.items);
                } else {
                    mAdapter.addItems(receiver.items);
                }
                haveMore = receiver.haveMore;
            } else if (page > 1) {
                page--;
            }
        }

        @Override
        public void fault(Object error) {
            mGridView.onRefreshComplete();
            loadingMore = false;
            // A failure on page 1 leaves page at 1, so it never drops below one.
            if (page > 1) {
                page--;
            }
        }
    }

    /**
     * @ClassName: PullInterestCallBack
     */
    class PullInterestCallBack implements DataInvokeCallBack<BaseMessageReciver>{
        /**
         * Intentionally empty: the submit in finish runs as the activity closes, and nothing here
         * reacts to it.
         */
        @Override
        public void success(BaseMessageReciver reciver) {

        }

        @Override
        public void fault(Object error) {

        }
    }
}
