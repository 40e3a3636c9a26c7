/*
 * Binds a small-video component: one main player area plus a horizontal list of the same videos.
 * Binding parses the element string into SmallVideo entries, makes the first one current, shows
 * its poster, and shows the list only when there is more than one video. The play button and list
 * taps may need a logged-in user, depending on the login_play setting. Either one marks the chosen
 * video, refreshes the list so its title is highlighted, and passes its URL and title to
 * OnSmallVideoPlayListner along with this holder. startThisPlay and stopThisPlay move a player
 * view into and out of players.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.fenralia.app.newsmodule.model.SmallVideo;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.json.JSONArray;

public class SmallVideoHolder extends BaseViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
    public RelativeLayout players, players_control;
    public RelativeLayout player_tap;
    public ImageView img_move_bill;
    public ImageView player_bPlay;
    public HListView hListView1;
    /**
     * The currently chosen video. It is null after a bind that produced no entries.
     */
    public SmallVideo mSmallVideo;
    /**
     * Each bind clears this list and refills it.
     */
    ArrayList<SmallVideo> mSmallVideos = new ArrayList<SmallVideo>();
    public SmallVideoHadapter mSmallVideoHadapter;
    /**
     * Receives play requests, so it must be set before a play can start.
     */
    OnSmallVideoPlayListner mOnSmallVideoPlayListner;

    public SmallVideoHolder(View itemview) {
        super(itemview);
        players = (RelativeLayout) itemview.findViewById(R.id.players);
        players_control = (RelativeLayout) itemview.findViewById(R.id.players_control);
        player_tap = (RelativeLayout) itemview.findViewById(R.id.player_tap);
        img_move_bill = (ImageView) itemview.findViewById(R.id.img_move_bill);
        player_bPlay = (ImageView) itemview.findViewById(R.id.player_bPlay);
        hListView1 = (HListView) itemview.findViewById(R.id.hListView1);
        // The adapter reads mSmallVideos directly, so changes to that list appear after
        // notifyDataSetChanged.
        mSmallVideoHadapter = new SmallVideoHadapter();
    }

    public void stopThisPlay() {
        // Shows the control overlay again and removes every view held in the player area.
        players_control.setVisibility(View.VISIBLE);
        players.removeAllViews();
    }

    public void updateNumUi() {
        // Clears the current video's highlight flag and redraws the list. mSmallVideo must be
        // non-null here.
        mSmallVideo.isChoce = false;
        mSmallVideoHadapter.notifyDataSetChanged();
    }

    public void startThisPlay(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        players_control.setVisibility(View.GONE);
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that still has one. So it is detached from any earlier container first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        players.addView(view, layoutParams);
    }
    public void setViewHolderData(ComponentItem componentItem) {
        // Both the list and the current selection are reset, so a bind with bad data leaves
        // nothing chosen.
        mSmallVideos.clear();
        mSmallVideo = null;
        try {
            // The element string is parsed as one JSON array. An entry that fails stops the loop,
            // and the entries added before it are kept.
            JSONArray jsonArray = new JSONArray(componentItem.element);
            for (int i = 0; i < jsonArray.length(); i++) {
                SmallVideo item = new SmallVideo();
                item.resolJson(jsonArray.getJSONObject(i));
                mSmallVideos.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first entry becomes the current video, and its poster goes into the main area.
        if (mSmallVideos.size() > 0) {
            mSmallVideo = mSmallVideos.get(0);
            GlideUtils.loadUrl(mSmallVideo.icon, img_move_bill,null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        // With a single video the list would only repeat the main area, so it is hidden.
        if (mSmallVideos.size() > 1) {
            hListView1.setVisibility(View.VISIBLE);
        } else {
            hListView1.setVisibility(View.GONE);
        }
        // The adapter and both listeners are attached again on each bind.
        hListView1.setAdapter(mSmallVideoHadapter);
        player_bPlay.setOnClickListener(this);
        hListView1.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_bPlay) {
            //登录
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                if (UserInfo.isLogin(itemView.getContext())) {
                    toPlayCurrent();
                } else {
                    LoginUtils.invokeLogin(itemView.getContext());
                }
            } else {
                toPlayCurrent();
            }
        }
    }

    private void toPlayCurrent() {
        // The current video is flagged first so the list refresh highlights it. The listener is
        // then asked to play it. With no current video, a toast is shown instead.
        if (mSmallVideo != null) {
            mSmallVideo.isChoce = true;
        }
        mSmallVideoHadapter.notifyDataSetChanged();
        if (mSmallVideo != null) {
            mOnSmallVideoPlayListner.onPlays(mSmallVideo.url, this, mSmallVideo.title);
        } else {
            Toast.makeText(getContext(), R.string.notuseressource, Toast.LENGTH_SHORT).show();

        }
    }

    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner onSmallVideoPlayListner) {
        this.mOnSmallVideoPlayListner = onSmallVideoPlayListner;
    }
    class SmallVideoHadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSmallVideos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewGroup) {
            SmallVideo smallVideo = mSmallVideos.get(position);
            ViewHolder mSmallVideoHolder = null;
            if (contentView == null) {
                mSmallVideoHolder = new ViewHolder();
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hsmall_video, null);
                mSmallVideoHolder.img_bill = (ImageView) inflate.findViewById(R.id.img_bill);
                mSmallVideoHolder.title = (TextView) inflate.findViewById(R.id.title);
                mSmallVideoHolder.start = inflate.findViewById(R.id.start);
                mSmallVideoHolder.end = inflate.findViewById(R.id.end);
                inflate.setTag(mSmallVideoHolder);
                contentView = inflate;
            } else {
                mSmallVideoHolder = (ViewHolder) contentView.getTag();
            }
            mSmallVideoHolder.setData(smallVideo);

            // The selected entry's title uses the app's main colour from server config. Every
            // other entry uses the drama title colour.
            if (smallVideo.isChoce) {
                mSmallVideoHolder.title.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            } else {
                mSmallVideoHolder.title.setTextColor(getContext().getResources().getColor(R.color.drama_title_color));
            }
            // The start and end views mark the first and last cells. A one-item list shows both on
            // the same cell.
            if (position == 0) {
                mSmallVideoHolder.start.setVisibility(View.VISIBLE);

            } else {
                mSmallVideoHolder.start.setVisibility(View.GONE);
            }

            if (position + 1 == mSmallVideos.size()) {
                mSmallVideoHolder.end.setVisibility(View.VISIBLE);

            } else {
                mSmallVideoHolder.end.setVisibility(View.GONE);
            }


            return contentView;
        }

        class ViewHolder {
            ImageView img_bill;
            TextView title;
            SmallVideo mSmallVideo;
            View start, end;

            public void setData(SmallVideo smallVideo) {
                // The cell remembers which video it shows, loads that video's icon and sets its
                // title.
                mSmallVideo = smallVideo;
                GlideUtils.loadUrl(smallVideo.icon, img_bill, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                title.setText(smallVideo.title);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //登录
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
            if (UserInfo.isLogin(itemView.getContext())) {
                // The old selection's flag is cleared before the switch, so only one entry stays
                // highlighted. Example: with entry 0 current, tapping entry 2 sets 0 to false and
                // 2 to true, then plays entry 2.
                mSmallVideo.isChoce = false;
                mSmallVideo = mSmallVideos.get(i);
                mSmallVideos.get(i).isChoce = true;
                mSmallVideo.isChoce = true;
                toPlayCurrent();
            } else {
                LoginUtils.invokeLogin(itemView.getContext());
            }
        }else{
            // Same selection switch as the logged-in branch, used when no login is required.
            mSmallVideo.isChoce = false;
            mSmallVideo = mSmallVideos.get(i);
            mSmallVideos.get(i).isChoce = true;
            mSmallVideo.isChoce = true;
            toPlayCurrent();
        }
    }


}
