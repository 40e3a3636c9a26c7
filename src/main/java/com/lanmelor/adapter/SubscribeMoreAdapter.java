/*
 * Adapter for subscription lists that picks a view holder from each item's getType() and delegates
 * binding to that holder. Types 0 and 1 give the title and content rows. Types 2 and 3 both
 * inflate subscribe_more_item but bind through different holders, one for the all-authors list and
 * one for search results.
 */
package com.lanmelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.lanmelor.interfaces.ISubscribeData;

import java.util.List;

/**
 * 自媒体
 * 更多 自媒体显示的Adapter
 */

public class SubscribeMoreAdapter<T extends ISubscribeData> extends BaseRecyclerAdapter<T> {

    public SubscribeMoreAdapter(Context context) {
        super(context);
    }

    public SubscribeMoreAdapter(List<T> data, Context context) {
        super(data, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseSubscribeViewHolder viewHolder = null;
        View view = null;
        // Any type other than 0 to 3 leaves viewHolder null, and that null is returned.
        switch (viewType) {
            case 0://custom by us 自定义的
                view = LayoutInflater.from(context).inflate(R.layout.my_sbuscribe_recycler_view_item_title, viewGroup, false);
                viewHolder = new MySubscribeTitleViewHolder(view);
                break;
            case 1:///自定义的
                view = LayoutInflater.from(context).inflate(R.layout.my_subscribe_recycler_view_item_content, viewGroup, false);

                viewHolder = new MySubscribeContentViewHolder(view);
                break;
            case 2://more_user  自定义的 (所有作者数据)
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_more_item, viewGroup, false);
                viewHolder = new SubscribeMoreViewHolder(view);
                break;
            case 3://more_user_search   自定义的 (搜索数据)
                view = LayoutInflater.from(context).inflate(R.layout.subscribe_more_item, viewGroup, false);
                viewHolder = new SubscribeMoreSearchViewHolder(view);
                break;

        }

        return viewHolder;
    }


    /**
     * Every holder this adapter creates extends BaseSubscribeViewHolder, so the cast holds and
     * each row binds itself from the item at its position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseSubscribeViewHolder) holder).onBindViewHolder((ISubscribeData) getData().get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the item reports, so items must return 0 to 3 to get a holder.
        return ((ISubscribeData) getData().get(position)).getType();
    }

    @Override
    public void setData(List<T> data) {
        // Only passes the list on to the base class.
        super.setData(data);
    }
}
