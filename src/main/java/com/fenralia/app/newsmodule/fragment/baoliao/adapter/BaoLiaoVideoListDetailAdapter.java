/*
 * Feeds a RecyclerView with BaoLiaoMeta items, each shown as a 16:9 poster with text, comment and
 * like counts, and a play button. The adapter keeps its own copy of the data, which setList
 * replaces and addList extends. It also owns a BaoLiaoVideoListPlayerUtil bound to the same
 * RecyclerView. Position 0 binds differently from the other rows: its user and recommend rows
 * show, its mengban view is handed to the player util and hidden, while other rows keep their
 * mengban visible. Tapping the play button parses the item's first video entry and passes the
 * row's views and that JSON to the player util.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoLiaoVideoListDetailAdapter extends RecyclerView.Adapter<BaoLiaoVideoListDetailAdapter.MyViewHolder> {
    private Context context;
    private List<BaoLiaoMeta> list;
    /**
     * Created once per adapter with the RecyclerView given to the constructor; it is public so
     * callers reach the same player instance that play taps drive.
     */
    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;

    public BaoLiaoVideoListDetailAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        list = new ArrayList<>();
        videoListPlayerUtil = new BaoLiaoVideoListPlayerUtil(context, recyclerView);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen; a null argument throws from addAll, and each call redraws every row.
     */
    public void setList(List<BaoLiaoMeta> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items but still notifies a full data change, so every visible row is
     * rebound, not just the new range.
     */
    public void addList(List<BaoLiaoMeta> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.baoliao_video_player_item1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BaoLiaoMeta meta = list.get(position);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Height is width times 9 over 16 in integer math; a 1080 px wide screen gives 9720 / 16 =
        // 607 px.
        lp.height = mWidth * 9 / 16;
        holder.imageLayout.setLayoutParams(lp);


        // Row 0 is the only row that shows the user and recommend rows, and its mengban becomes
        // the one the player util holds; the else branch resets recycled views that were once row
        // 0.
        if (position == 0) {
            videoListPlayerUtil.mengban = holder.mengban;//设置蒙版
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.recommendLayout.setVisibility(View.VISIBLE);

            Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.new_user_logo_login1);
            GlideUtils.loadUrl(meta.getAvatar(), holder.avatar, null, placeholder, false, true);
            holder.nickName.setText(meta.getNickName());

        } else {
            holder.userLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);

        }


        // The mengban can only take the container's height after layout, so the listener runs
        // once, copies the measured height, sets visibility by position and then removes itself so
        // later layouts do not repeat the work.
        holder.contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.mengban.getLayoutParams();
                lp1.height = holder.contentContainer.getHeight();
                holder.mengban.setLayoutParams(lp1);
                if (position == 0) {
                    holder.mengban.setVisibility(View.GONE);
                } else {
                    holder.mengban.setVisibility(View.VISIBLE);
                }
                holder.contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Only the first entry of the video list is used; it is expected to be a JSON string with
        // a poster field, and a parse failure just leaves the image empty.
        Glide.with(context).clear(holder.image);
        // Clearing the pending load and the drawable keeps a recycled row from showing the
        // previous item's poster when this item has no video or its JSON fails to parse.
        holder.image.setImageDrawable(null);
        if (meta.getVideo() != null && meta.getVideo().size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(meta.getVideo().get(0));
                String poster = jsonObject.optString("poster");
                Glide.with(context).load(poster).into(holder.image);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        holder.newInfo.setText(meta.getContent());
        // Appending an empty string turns the count into text; passing the int alone would make
        // setText treat it as a string resource id.
        holder.comment.setText(meta.getCommentCount()+"");
        holder.like.setText(meta.getFavorCount()+"");

        holder.playTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (meta.getVideo() != null && meta.getVideo().size() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(meta.getVideo().get(0));
                        // The mengban is hidden and the container set before setVideoData, so the
                        // player has its target views when the data arrives; a parse failure skips
                        // all three steps.
                        holder.mengban.setVisibility(View.GONE);
                        videoListPlayerUtil.setPlayerContainer(((MyViewHolder) holder).itemView, holder.imageLayout, holder.mengban);
                        videoListPlayerUtil.setVideoData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout userLayout;
        ImageView avatar;
        TextView nickName;
        RelativeLayout imageLayout;
        ImageView image;
        ImageView playTag;
        TextView newInfo;
        LinearLayout likeLayout;
        TextView like;
        LinearLayout commentLayout;
        TextView comment;
        ImageView shareImage;
        LinearLayout recommendLayout;
        LinearLayout contentContainer;
        View mengban;

        /**
         * Each view is looked up once per inflated row and reused across binds.
         */
        public MyViewHolder(View view) {
            super(view);
            userLayout = view.findViewById(R.id.userLayout);
            avatar = view.findViewById(R.id.avatar);
            nickName = view.findViewById(R.id.nickName);
            imageLayout = view.findViewById(R.id.imageLayout);
            image = view.findViewById(R.id.image);
            playTag = view.findViewById(R.id.playTag);
            newInfo = view.findViewById(R.id.newInfo);
            likeLayout = view.findViewById(R.id.likeLayout);
            like = view.findViewById(R.id.like);
            commentLayout = view.findViewById(R.id.commentLayout);
            comment = view.findViewById(R.id.comment);
            shareImage = view.findViewById(R.id.shareImage);
            recommendLayout = view.findViewById(R.id.recommendLayout);
            contentContainer = view.findViewById(R.id.contentContainer);
            mengban = view.findViewById(R.id.mengban);
        }
    }


}
