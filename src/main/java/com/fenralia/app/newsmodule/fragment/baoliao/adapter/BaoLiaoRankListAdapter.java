package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoRankListImgVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoRankListPureTxtHolder;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.GridLayoutSpanCountUtils;

/**
 * Tip-off rank list (rank page and the horizontal rank component): text-only rows and rows with a
 * media grid; the view type packs the media count with the style as in BaoLiaoNavListAdapter.
 */
public class BaoLiaoRankListAdapter extends BaseRecyclerAdapterX<BaoNiaoListItem> {

    /** A rank row bound to its item. */
    public interface BaoliaoInterface {
        /**
         * @param regular true in the compact component, where a tap anywhere opens the detail
         */
        void updateData(BaoNiaoListItem item, int position, Context context, boolean regular);
    }

    public static final int TXT = 1, ALL = 2;

    public SimpleBottomSheetDialog.ItemClickListener simpleBtmItemClickListener;
    /** Index of the item whose "more" menu was last opened, or -1 before any. */
    public int currentClickMorePosition = -1;
    /** Row width as a share of the list width (0 = as laid out). */
    private float width = 0;
    private boolean regularHeight = false;

    public BaoLiaoRankListAdapter(Context context) {
        super(context);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setRegularHeight(boolean regularHeight) {
        this.regularHeight = regularHeight;
    }

    @Override
    public int getItemViewType(int position) {
        BaoNiaoListItem item = getItem(position);
        if ((item.getVideo() != null && item.getVideo().size() > 0)
                || (item.getImage() != null && item.getImage().size() > 0)) {
            return GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(item.baoNiaoMediaList != null ? item.baoNiaoMediaList.size() : 0, ALL);
        }
        return GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(0, TXT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.baoliao_rank_list_item, parent, false);
        if (width > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) (parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() * width
                    : parent.getResources().getDisplayMetrics().widthPixels * width);
            view.setLayoutParams(params);
        }
        if (GridLayoutSpanCountUtils.ItemTypeSpec.getSize(viewType) == ALL) {
            return new BaoLiaoRankListImgVideoHolder(view, viewType);
        }
        return new BaoLiaoRankListPureTxtHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaoNiaoListItem item = getItem(position);
        holder.itemView.setTag(R.id.tagSaveId, item);
        ((BaoliaoInterface) holder).updateData(item, position, getContext(), regularHeight);
    }
}
