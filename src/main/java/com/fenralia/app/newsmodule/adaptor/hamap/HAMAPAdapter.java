/*
 * Builds list rows for PageRecords entries, each showing a user avatar, nickname, description and
 * a follow label, and passes taps on to an OnAttentionListener. getView reuses recycled row views
 * through an HMPHolder kept in the view tag, binds the record at the given position, and stores
 * that record in tags on the avatar and follow views. The adapter is the click listener for both
 * views, so onClick reads the record back from the tag rather than from a position.
 * setOnAttentionListener has to be called before any tap reaches onClick.
 */
package com.fenralia.app.newsmodule.adaptor.hamap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;

import java.util.List;

public class HAMAPAdapter extends BaseAdaptor<PageRecords> implements View.OnClickListener {

    public void setOnAttentionListener(OnAttentionListener onAttentionListener) {
        this.onAttentionListener = onAttentionListener;
    }

    /**
     * Receives follow taps and avatar taps; onClick reads it on every click.
     */
    private OnAttentionListener onAttentionListener;

    public HAMAPAdapter(Context context, List<PageRecords> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View convertView = view;
        HMPHolder holder;
        // With no recycled view, the row is inflated and its four views are cached in a new
        // holder. Otherwise the holder tagged on the recycled view is reused, so the view lookups
        // run once per row view.
        if (null == view) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hamapadapter, null);
            holder = new HMPHolder();
            holder.hmpImage = (AppCompatImageView) Utility.findViewById(convertView, R.id.hmpImage);
            holder.hmpName = (AppCompatTextView) Utility.findViewById(convertView, R.id.hmpName);
            holder.hmpSummary = (AppCompatTextView) Utility.findViewById(convertView, R.id.hmpSummary);
            holder.hmpAttention = (AppCompatTextView) Utility.findViewById(convertView, R.id.hmpAttention);
            convertView.setTag(holder);
        } else {
            holder = (HMPHolder) convertView.getTag();
        }
        PageRecords data = mContentListData.get(i);
        // Fetched on every bind and passed to GlideUtils.loadUrl together with the avatar URL.
        Drawable defaultDrawable = ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login);

        GlideUtils.loadUrl(data.getUserImage(), holder.hmpImage, null, defaultDrawable, false, true);

        holder.hmpName.setText(data.getUserNickName());//姓名

        holder.hmpSummary.setText(data.getDescription());//简介

        // Every bind overwrites the label, so a recycled row never keeps another record's follow
        // state.
        if (data.getAttention()) {
            holder.hmpAttention.setText("已关注");
        } else {
            holder.hmpAttention.setText("关注");
        }

        // Tagging the record on the views lets onClick know which row was tapped. The avatar uses
        // the keyed tag R.id.tag_author_ico, and onClick reads it with the same key.
        holder.hmpAttention.setTag(data);
        holder.hmpImage.setTag(R.id.tag_author_ico, data);

        holder.hmpImage.setOnClickListener(this);
        holder.hmpAttention.setOnClickListener(this);


        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A follow tap hands the whole record to Attention. An avatar tap hands only
        // getAuthorIconUrl to AuthorHome. Views with any other id are ignored.
        if (v.getId() == R.id.hmpAttention) {
            PageRecords data = (PageRecords) v.getTag();
            // 点关注
            onAttentionListener.Attention(data);

        } else if (v.getId() == R.id.hmpImage) {
            PageRecords authorData = (PageRecords) v.getTag(R.id.tag_author_ico);
            // 点头像跳转
            onAttentionListener.AuthorHome(authorData.getAuthorIconUrl());
        }
    }


    /**
     * Caches one row's views; it is stored as the row view's tag.
     */
    static class HMPHolder {

        AppCompatImageView hmpImage;

        AppCompatTextView hmpName;

        AppCompatTextView hmpSummary;

        AppCompatTextView hmpAttention;

    }
}
