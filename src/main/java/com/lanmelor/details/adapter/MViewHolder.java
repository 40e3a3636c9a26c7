/*
 * Holds the views of one self-media article row. They are looked up by id once, when the holder is
 * created, so binding can set them directly.
 */
package com.lanmelor.details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

/**
 * Row of a self-media article list: title, cover, publish time and the photo-count flag.
 */
public class MViewHolder extends RecyclerView.ViewHolder {
    public TextView mTitle;
    public ImageView mLogo;
    public TextView mPublishTime;
    public View photoFlag;
    public TextView photoNumb;

    public MViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.mTitle);
        mLogo = itemView.findViewById(R.id.mLogo);
        mPublishTime = itemView.findViewById(R.id.mPublishTime);
        // In a row layout without these ids, findViewById gives null, so binding code has to check
        // them before use.
        photoFlag = itemView.findViewById(R.id.photoFlag);
        photoNumb = itemView.findViewById(R.id.photoNumb);
    }
}
