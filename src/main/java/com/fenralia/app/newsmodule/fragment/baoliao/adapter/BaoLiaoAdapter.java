/*
 * Shows the media picked for a submission as a grid of thumbnails, each with a delete button, a
 * video badge and an upload progress bar. The owner replaces the whole list through setSelectList.
 * Each bind reads the LocalMediaWithState at that position, picks the image source from the
 * media's choose model, and shows the progress bar only for a positive progress. Tapping delete
 * removes the entry from selectList, redraws the grid, then passes the removed entry to the
 * OnDeleteListener.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoAdapter extends RecyclerView.Adapter<BaoLiaoAdapter.BaoLiaoHolder> implements View.OnClickListener {
    private Context context;
    private OnDeleteListener listener;
    /**
     * Public and also returned by getSelectList, so outside code can change it, but the grid only
     * redraws after setSelectList or a delete.
     */
    public List<LocalMediaWithState> selectList;

    public BaoLiaoAdapter(Context context, OnDeleteListener listener) {
        this.context = context;
        this.listener = listener;
        selectList = new ArrayList<>();
    }

    public List<LocalMediaWithState> getSelectList() {
        return selectList;
    }

    /**
     * Copies the given entries into the existing list instead of keeping the caller's list, so any
     * reference obtained from getSelectList stays valid.
     */
    public void setSelectList(List<LocalMediaWithState> list) {
        selectList.clear();
        selectList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaoLiaoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaoLiaoHolder(LayoutInflater.from(context).inflate(R.layout.baoliao_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaoLiaoHolder holder, int position) {
        LocalMedia localMedia = selectList.get(position).getLocalMedia();
        // Videos and audio load from the original path, and only videos show the badge. Any other
        // model uses the compressed file once compression has produced one.
        if (localMedia.getChooseModel()== PictureConfig.TYPE_VIDEO){
            Glide.with(context).load(localMedia.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.VISIBLE);
        }else if (localMedia.getChooseModel()== PictureConfig.TYPE_AUDIO){
            Glide.with(context).load(localMedia.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.GONE);
        }else{
            holder.videoTag.setVisibility(View.GONE);
            if (localMedia.isCompressed()){
                Glide.with(context).load(localMedia.getCompressPath()).into(holder.image);
            }else{
                Glide.with(context).load(localMedia.getPath()).into(holder.image);
            }
        }
        // The position is stored as the tag so the one shared click listener knows which entry to
        // remove. The full redraw after each delete keeps these tags in step with the list.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);

        int progress = selectList.get(position).getProgress();
        // A progress of zero or below hides the bar and resets it, so a recycled holder never
        // shows a value left from an earlier item.
        if (progress>0){
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(progress);
        }else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
        }
    }

    @Override
    public int getItemCount() {
        return selectList.size();
    }

    @Override
    public void onClick(View v) {
        // Removal happens before the listener call, so the listener sees a list that no longer
        // holds the entry.
        int position = (int) v.getTag();
        LocalMediaWithState localMedia = selectList.remove(position);
        notifyDataSetChanged();
        listener.onDelete(localMedia);
    }

    class BaoLiaoHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView videoTag;
        ImageView delete;
        ProgressBar progressBar;
        public BaoLiaoHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            videoTag = itemView.findViewById(R.id.videoTag);
            delete = itemView.findViewById(R.id.delete);
            progressBar = itemView.findViewById(R.id.progress_bar_h);
        }
    }
}
