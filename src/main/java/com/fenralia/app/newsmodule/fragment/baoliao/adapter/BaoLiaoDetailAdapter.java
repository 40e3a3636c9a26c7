/*
 * Lays out the images and video of one submission's detail as a grid, and plays the video in place
 * when it is the only entry. setGridList stores the BaoLiaoMeta alongside the items. Binding hides
 * the delete button and resets click handlers. For a lone video, binding wires taps on the
 * thumbnail or badge to BaoLiaoVideoListPlayerUtil, which receives the row's container and then
 * the first video JSON from the meta. pausePlay, stopPlay, playResume and ondestory forward to
 * that util, while stopVideo and resumeVideo act on the player captured during a lone-video bind.
 * Taps on a whole row report its position to the OnItemClickListener.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoLiaoDetailAdapter extends RecyclerView.Adapter<BaoLiaoDetailAdapter.BaoLiaoHolder> implements View.OnClickListener {
    private Context context;
    private OnItemClickListener clickListener;
    private List<ImageGridItem> list;

    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;

    public BaoLiaoDetailAdapter(Context context, OnItemClickListener listener, View videoContainerParent) {
        this.context = context;
        this.clickListener = listener;
        list = new ArrayList<>();
        videoListPlayerUtil = new BaoLiaoVideoListPlayerUtil(context,videoContainerParent);
    }

    public void pausePlay(){
        if (videoListPlayerUtil!=null){
            videoListPlayerUtil.pausePlay();
        }
    }

    public void ondestory(){
        if (videoListPlayerUtil!=null){
            videoListPlayerUtil.onDestroy();
        }
    }

    public void stopPlay(){
        if (videoListPlayerUtil!=null){
            videoListPlayerUtil.stopPlay();
        }
    }
    /**
     * Resumes through the util's current player rather than through the videoPlayer field that
     * resumeVideo uses.
     */
    public void playResume(){
        if (videoListPlayerUtil!=null){
            videoListPlayerUtil.getPlayer().resume();
        }
    }
    /**
     * The meta is kept because the lone-video click handlers read its first video entry when
     * tapped, not when bound.
     */
    public void setGridList(List<ImageGridItem> list, BaoLiaoMeta meta) {
        this.meta = meta;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Prepares the given player for one video: back button hidden, full screen allowed, error view
     * cleared and poster set. Each entry returned by VideoAddressGet.getAddress becomes one line
     * item, with its url as address and its title as quality label. All items share the object's
     * cdnConfigEncrypt value, and the play object carries the CDN iv and key from the global
     * config. The player's media list is cleared before the new object is added, so it holds only
     * this video. A null object, or any exception while building, shows the error view instead.
     */
    public void setVideoData(JSONObject data, VideoPlayer player) {
        if (data != null) {
            player.hideButtonBack();
            player.toggleFullScreenEnable(true);
            player.setFullScreenBtnVisible(View.VISIBLE);
            player.setErrorViewVisible(View.GONE);
            try {
                player.setPoster(data.optString("poster", ""));
                String cdnConfigEncrypt = data.optString("cdnConfigEncrypt");

                JSONArray jsonArray = VideoAddressGet.getAddress(data);

                VideoPlayObj videoPlayObj = new VideoPlayObj();
                String vmsCdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv;
                String vmsCdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key;
                videoPlayObj.setCdn_iv(vmsCdnIv);
                videoPlayObj.setCdn_key(vmsCdnKey);
                videoPlayObj.setTitle("");
                videoPlayObj.setVID("");
                for (int ii=0;ii<jsonArray.length();ii++){
                    JSONObject oo = jsonArray.optJSONObject(ii);
                    VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
                    item.setAddress(oo.optString("url"));
                    item.setQuality(oo.optString("title"));
                    item.setCdnEncypt(cdnConfigEncrypt);

                    videoPlayObj.getMediaItem().add(item);
                }

                player.getMediaObjs().clear();
                player.addMediaObjs(videoPlayObj);

                if (videoPlayObj.getMediaItem().size()>1){
                }else {
                }
            } catch (Exception e) {
                e.printStackTrace();
                player.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            player.setErrorViewVisible(View.VISIBLE);
        }
    }

    public ImageGridItem getItem(int position) {
        return list.get(position);
    }

    public List<ImageGridItem> getData() {
        return list;
    }

    private BaoLiaoMeta meta;

    @NonNull
    @Override
    public BaoLiaoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaoLiaoHolder(LayoutInflater.from(context).inflate(R.layout.baoliao_media_detail_item, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull BaoLiaoHolder holder, int position) {
        ImageGridItem gridItem = list.get(position);
        // Every click handler and the scale type are reset first because holders are recycled.
        // Without this, a holder that once showed a lone video would keep its play handlers on an
        // image row.
        holder.delete.setVisibility(View.GONE);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setOnClickListener(null);
        holder.image.setClickable(false);
        holder.videoTag.setOnClickListener(null);
        holder.videoTag.setClickable(false);
        if (gridItem.isVideo()) {
            holder.videoTag.setVisibility(View.VISIBLE);
            holder.videoContainer.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.videoTag.getLayoutParams();
            // Only a single-entry grid plays inline. There the badge is pinned to the parent's
            // bottom-start corner with a dimen10 margin (0 is ConstraintLayout's parent id, -1 is
            // unset), and the player handlers are attached. With two or more entries the container
            // is hidden and the badge is centred on all four parent edges with no margin.
            if (getItemCount() ==1) {
                layoutParams.startToStart = 0;
                layoutParams.topToTop = -1;
                layoutParams.endToEnd = -1;
                layoutParams.bottomToBottom = 0;
                int margin = context.getResources().getDimensionPixelOffset(R.dimen.dimen10);
                layoutParams.setMargins(margin,0,0,margin);
                setVideoPlayer(holder);
            } else {
                holder.videoContainer.setVisibility(View.GONE);
                layoutParams.startToStart = 0;
                layoutParams.topToTop = 0;
                layoutParams.endToEnd = 0;
                layoutParams.bottomToBottom = 0;
                layoutParams.setMargins(0,0,0,0);
            }
            holder.videoTag.setLayoutParams(layoutParams);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
            holder.videoTag.setVisibility(View.GONE);
        }


      Drawable placehilder = ContextCompat.getDrawable(context, R.drawable.default_loading);
        GlideUtils.loadUrl(gridItem.getPath(),  holder.image, null, placehilder, false, false);

        // The row keeps its position in the tag so the shared onClick can report it. For a lone
        // video, taps on the image go to the image's own handler instead.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }


    /**
     * The thumbnail and the badge get the same handler. It moves the util's player into this row's
     * container over the image, then parses the first string of meta.getVideo() as JSON and passes
     * it to the util. A parse error is only printed, and with no meta the container is set but no
     * data is given.
     */
    private void setVideoPlayer(BaoLiaoHolder holder) {
        holder.videoContainer.setVisibility(View.VISIBLE);
        holder.videoTag.setVisibility(View.VISIBLE);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.image.setOnClickListener(view -> {
            if (videoListPlayerUtil==null){
                return;
            }
            videoListPlayerUtil.setPlayerContainer(holder.itemView,holder.videoContainer,holder.image);
            if (meta != null) {
                try {
                    JSONObject video = new JSONObject(meta.getVideo().get(0));
                    videoListPlayerUtil.setVideoData(video);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.videoTag.setOnClickListener(view -> {
            if (videoListPlayerUtil==null){
                return;
            }
            videoListPlayerUtil.setPlayerContainer(holder.itemView,holder.videoContainer,holder.image);
            if (meta != null) {
                try {
                    JSONObject video = new JSONObject(meta.getVideo().get(0));
                    videoListPlayerUtil.setVideoData(video);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Captures the util's player at bind time. stopVideo and resumeVideo do nothing until this
        // has run once.
        videoPlayer = videoListPlayerUtil.getPlayer();
    }

    public void stopVideo(){
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void resumeVideo(){
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    /**
     * Sizes a cell so that spancount cells and the gaps between them fill the parent's measured
     * width, with the height being the width divided by the fixed factor. Example: width 1000, gap
     * 10 and spancount 3 give (1000 - 20) / 3 = 326 wide and 326 / 1.3317757 = 244 high after
     * truncation. The parent must already be measured and setSpancount called with a positive
     * value, since a spancount of 0 divides by zero.
     */
    void resize(View parent, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int parentWidth = parent.getMeasuredWidth();
        int space = parent.getResources().getDimensionPixelSize(R.dimen.dime_five);
        int itemWidth = (parentWidth - space * (spancount - 1)) / spancount;
        int itemHeight = (int) (itemWidth / 1.3317757f);

        lp.height = itemHeight;
        lp.width = itemWidth;

        view.setLayoutParams(lp);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, and only row views carry this listener, so the int
        // cast holds.
        int position = (int) v.getTag();
        clickListener.onClick(position);
    }

    class BaoLiaoHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView videoTag;
        ImageView delete;
        RelativeLayout videoContainer;

        public BaoLiaoHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            videoTag = itemView.findViewById(R.id.videoTag);
            delete = itemView.findViewById(R.id.delete);
            videoContainer = itemView.findViewById(R.id.container);
        }
    }

    private int spancount;

    public void setSpancount(int spancount) {
        this.spancount = spancount;
    }
    VideoPlayer videoPlayer;

}
