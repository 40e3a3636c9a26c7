// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner, jcenter only): one page holder that finds
// its views once (initView) and shows one item (updateUI).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
