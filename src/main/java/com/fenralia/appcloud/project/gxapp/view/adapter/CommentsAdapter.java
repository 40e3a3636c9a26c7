/*
 * Binds CommentBean rows from SimpleBaseAdapter's mList into gx_adapter_comment rows. getView
 * inflates a row and a Holder of its four views only when no recycled view comes in; otherwise it
 * reuses the Holder stored in that view's tag. It then sets the nickname, time and content text
 * and loads the avatar with Glide, with a placeholder and an error icon, cropped to a circle by
 * GlideCircleTransform.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.CommentBean;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;

import java.util.List;

/**
 * Comment rows: avatar, nickname, time and text.
 */
public class CommentsAdapter extends SimpleBaseAdapter<CommentBean> {
    public CommentsAdapter(List<CommentBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gx_adapter_comment, parent, false);
            holder = new Holder(convertView);
            // The tag keeps the Holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommentBean bean = mList.get(position);
        // Every field is set on each call, so a recycled row never keeps the previous comment's
        // text.
        holder.name.setText(bean.getNickname());
        holder.time.setText(bean.getAddtime());
        holder.content.setText(bean.getContent());
        // Loading into a recycled ImageView replaces any Glide request still pending for that
        // view.
        Glide.with(context).load(bean.getAvatar())
                .apply(new RequestOptions().placeholder(R.mipmap.default_error_icon).error(R.mipmap.default_error_icon)
                        .transform(new GlideCircleTransform()))
                .into(holder.avatar);
        return convertView;
    }

    /**
     * Caches the four child views of one row; being static, it holds no reference to the adapter.
     */
    static class Holder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;

        Holder(View view) {
            avatar = view.findViewById(R.id.gx_comment_avatar);
            name = view.findViewById(R.id.gx_comment_name);
            time = view.findViewById(R.id.gx_comment_time);
            content = view.findViewById(R.id.gx_comment_content);
        }
    }
}
