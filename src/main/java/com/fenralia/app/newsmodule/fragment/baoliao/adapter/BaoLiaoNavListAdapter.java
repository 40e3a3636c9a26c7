/*
 * Feeds a list of submission entries into three row layouts. Every row uses a news layout when
 * news style is on; otherwise entries with any image or video get a media layout and the rest a
 * plain text layout. getItemViewType packs a count and one of TXT, ALL or NEWS into the view type
 * with GridLayoutSpanCountUtils.ItemTypeSpec, and onCreateViewHolder reads the two parts back to
 * pick the holder. Each holder gets the adapter's single BaoLiaoVideoListPlayerUtil and a more
 * icon whose taps open BaoLiaoItemMoreHandler's action sheet for that row's item. Binding then
 * hands the item to the holder through IBaoLiaoListHolder.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListNewsItemVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListPureTxtHolder;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler;
import com.fenralia.app.newsmodule.utils.GridLayoutSpanCountUtils;

public class BaoLiaoNavListAdapter extends BaseRecyclerAdapterX<BaoNiaoListItem> {

    private boolean isNewsStyle = false;

    public SimpleBottomSheetDialog.ItemClickListener simpleBtmItemClickListener;
    /**
     * Position of the row whose more icon was tapped last, -1 until a tap reads a position.
     */
    public int currentClickMorePosition = -1;
    public Object saveTag;

    public void setNewsStyle(boolean style){
        isNewsStyle = style;
    }

    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;
    public BaoLiaoNavListAdapter(Context context, View videoContainerParent) {
        super(context);
        videoListPlayerUtil = new BaoLiaoVideoListPlayerUtil(context,videoContainerParent);
    }


    public void pausePlay(){
        if (videoListPlayerUtil!=null){
            videoListPlayerUtil.pausePlay();
        }
    }

    public void stopPlay(){
        if (videoListPlayerUtil!=null){
            videoListPlayerUtil.stopPlay();
        }
    }

    public void playResume(){
        if (videoListPlayerUtil!=null){
            videoListPlayerUtil.getPlayer().resume();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("BaoLiaoNavListAdapter", "onCreateViewHolder");
        // Declared as the text holder because the other two holders are assigned to it, so
        // moreIcon and setVideoListPlayerUtil are reached through that common type.
        BaoLiaoNavListPureTxtHolder holder = null;
        int mode = GridLayoutSpanCountUtils.ItemTypeSpec.getMode(viewType);
        int style = GridLayoutSpanCountUtils.ItemTypeSpec.getSize(viewType);

        if (style == NEWS) {
            holder = new BaoLiaoNavListNewsItemVideoHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_news_item, parent, false));
        } else {
            if (style == ALL) {
                // The media holder also receives the unpacked count, which getItemViewType takes
                // from baoNiaoMediaList.
                holder = new BaoLiaoNavListImgVideoHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_videoimgitem, parent, false), mode);
            } else {
                holder = new BaoLiaoNavListPureTxtHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_purtextitem, parent, false));
            }
        }

        // Tagging the icon with its holder is what lets onClick tell more-icon taps apart from
        // title taps, which carry a position under recyclerItemTag instead.
        holder.moreIcon.setTag(holder);
        holder.moreIcon.setOnClickListener(this);

        holder.setVideoListPlayerUtil(videoListPlayerUtil);

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d("BaoLiaoNavListAdapter", "onBindViewHolder");
        super.onBindViewHolder(viewHolder, position);
        // The cast holds because every holder created above is a BaoLiaoNavListPureTxtHolder. The
        // title's tag is refreshed on each bind, but its listener is attached only once per view.
        View itemView = ((BaoLiaoNavListPureTxtHolder) viewHolder).baoniaobiaoti;
        if (itemView != null) {
            itemView.setTag(R.id.recyclerItemTag, position);
            if (!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(this);
            }
        }
        ((IBaoLiaoListHolder) viewHolder).updateData(getItem(position));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        BaoLiaoNavListPureTxtHolder holder = null;
        if (v.getTag() instanceof BaoLiaoNavListPureTxtHolder)
            holder = ((BaoLiaoNavListPureTxtHolder) v.getTag());

        // Only more-icon taps reach here with a holder. The position is read from the holder's
        // itemView under recyclerItemTag, and a tap with no tag there is ignored.
        if (holder != null) {
            int viewTag = R.id.recyclerItemTag;
            Object tagObj = holder.itemView.getTag(viewTag);
            if (tagObj == null) return;
            int position = -1;
            if (tagObj != null && tagObj instanceof Integer) {
                position = (int) tagObj;
            }
            currentClickMorePosition = position;
            BaoLiaoItemMoreHandler.showMoreAction(v.getContext(), simpleBtmItemClickListener, getItem(position));
        }
    }

    public static final int TXT = 1, ALL = 2, NEWS = 3;

    @Override
    public int getItemViewType(int position) {
        // News style overrides each item's content, so every row uses the news layout with count
        // 0.
        if (isNewsStyle) {
            return GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(0, NEWS);
        }
        int type;
        BaoNiaoListItem item = getItem(position);
        // Example: an item with one video and a baoNiaoMediaList of size 3 gets
        // makeItemTypeSpec(3, ALL). An item with neither images nor videos gets
        // makeItemTypeSpec(0, TXT).
        if (((item.getVideo() != null && item.getVideo().size() > 0))
                || (item.getImage() != null && item.getImage().size() > 0)) {
            type = GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(item.baoNiaoMediaList != null ? item.baoNiaoMediaList.size() : 0, ALL);
        } else {
            type = GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(0, TXT);
        }
        return type;
    }


    public interface IBaoLiaoListHolder {
        public void updateData(BaoNiaoListItem item);
    }
}
