/*
 * Shows local videos as thumbnails that ImageTools.thumbImage builds from each VideoInfo path. A
 * tap on an item starts ChooseVideoResult with that VideoInfo as an extra, then finishes the
 * hosting activity, so the picker closes once a video is chosen. Rows are recycled through a
 * VideoViewHolder stored in each row's tag.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.ChooseVideoResult;

import java.util.List;

public class VideoAdapter extends SimpleBaseAdapter<VideoInfo> {
    public VideoAdapter(List<VideoInfo> list, Context context) {
        super(list, context);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout parameters from the
            // row's XML. The list still attaches the row itself.
            convertView = mInflater.inflate(R.layout.adapter_video, parent, false);
            holder = new VideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        ImageTools.thumbImage(context, mList.get(position).getPath(), holder.ivVideo);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentvideo=new Intent();
                // The ACTION_ATTACH_DATA constant is used here only as the extra's name, and
                // ChooseVideoResult must read the same key. The item is looked up by the captured
                // position at click time.
                intentvideo.putExtra(Intent.ACTION_ATTACH_DATA, mList.get(position));
                intentvideo.setClass(context, ChooseVideoResult.class);
                context.startActivity(intentvideo);
                ((Activity)context).finish();
            }
        });
        return convertView;
    }

    static class VideoViewHolder {
        ImageView ivVideo;

        public VideoViewHolder(View view) {
            ivVideo = (ImageView) view.findViewById(R.id.iv_video);
        }
    }
}
