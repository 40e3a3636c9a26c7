/*
 * RecyclerView adapter over its own list of BaoLiaoMeta. setList replaces the rows and addList
 * appends them with a range insert; getItemViewType picks the footer layout for type 1, and both
 * layouts share Holder. Clicks report the row's current adapter position.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own tip-offs: content, time and first image per row; a meta of type 1 is the footer
 * row linking to other tip-offs. Taps report the position to the OnItemClickListener.
 */
public class MyBaoLiaoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    private final Context context;
    private final OnItemClickListener listener;
    private final List<BaoLiaoMeta> list = new ArrayList<>();

    public MyBaoLiaoListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Replaces the rows. */
    public void setList(List<BaoLiaoMeta> metas) {
        // The passed list is copied into the adapter's own list, so later changes to the caller's
        // list don't alter the rows.
        list.clear();
        if (metas != null) list.addAll(metas);
        notifyDataSetChanged();
    }

    /** Appends rows (next page or the footer). */
    public void addList(List<BaoLiaoMeta> metas) {
        // Null or empty input returns early. E.g. with 10 rows, adding 5 reports an insert of 5 at
        // position 10.
        if (metas == null || metas.isEmpty()) return;
        int start = list.size();
        list.addAll(metas);
        notifyItemRangeInserted(start, metas.size());
    }

    /**
     * There is no range check here; the click position comes from getAdapterPosition, which stays
     * within the list.
     */
    public BaoLiaoMeta getData(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A footer row is any meta of type 1, wherever it sits in the list.
        return list.get(position).getBaoLiaoMetaType() == 1 ? TYPE_MORE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MORE ? R.layout.my_baoliao_list_more : R.layout.my_baoliao_list_item;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // Binding never touches the Holder fields of a footer row.
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because inserts shift rows
            // without rebinding them. NO_POSITION, for a row being removed, is ignored.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onClick(pos);
        });
        if (getItemViewType(position) == TYPE_MORE) return;
        Holder h = (Holder) holder;
        BaoLiaoMeta meta = list.get(position);
        // Empty content falls back to the title.
        h.content.setText(TextUtils.isEmpty(meta.getContent()) ? meta.getTitle() : meta.getContent());
        h.time.setText(meta.getAddTime_format());
        List<String> images = meta.getImage();
        // Only the first image shows. The view is hidden when there is no image, because a
        // recycled holder could still show a previous row's image.
        if (images != null && !images.isEmpty()) {
            h.image.setVisibility(View.VISIBLE);
            GlideUtils.loadUrl(images.get(0), h.image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        } else {
            h.image.setVisibility(View.GONE);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        ImageView image;

        Holder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.my_baoliao_content);
            time = itemView.findViewById(R.id.my_baoliao_time);
            image = itemView.findViewById(R.id.my_baoliao_image);
        }
    }
}
