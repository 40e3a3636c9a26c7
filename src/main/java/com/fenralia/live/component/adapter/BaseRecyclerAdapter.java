/*
 * Generic RecyclerView adapter base that keeps a list of items and sends whole-row clicks to one
 * ItemClickListener. Subclasses create and fill the view holders, but they call
 * super.onBindViewHolder. That call stores the adapter position in the row view's tag and installs
 * this adapter as the row's click listener. onClick later reads the tag back to report the
 * position. The context is held only weakly, so getContext can return null once the context has
 * been collected.
 */
package com.fenralia.live.component.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Weak so the adapter does not keep the context alive; subclasses inflate their rows through
     * getContext.
     */
    protected WeakReference<Context> contextRef;

    /**
     * getData returns this same reference and setData stores the caller's list directly, so edits
     * on either side show in the adapter.
     */
    List<T> data;


    /**
     * 设置item点击回调
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemClickListener itemClickListener;


    public BaseRecyclerAdapter(Context mContext) {
        contextRef = new WeakReference<>(mContext);
        this.data = new ArrayList<>();
    }

    /**
     * The given list is stored as is; a null list gives a count of 0 and null from getItem.
     */
    public BaseRecyclerAdapter(List<T> datas, Context mContext) {
        contextRef = new WeakReference<>(mContext);
        this.data = datas;


    }

    public final Context getContext() {
        return contextRef.get();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rewritten on every bind because a recycled view moves to a new position, and onClick
        // depends on the tag being current.
        holder.itemView.setTag(R.id.fenraliaLiveRecyclerViewItemTag, position);
        // The listener is set only once per view, and a listener a subclass already put on
        // itemView is left in place.
        if (holder != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position;
        if (v.getTag(R.id.fenraliaLiveRecyclerViewItemTag) != null) {
            position = (int) v.getTag(R.id.fenraliaLiveRecyclerViewItemTag);
        } else {
            // An untagged view is reported as position 0.
            position = 0;
        }
        if (itemClickListener != null) {
            // isTrigger is always true here, since this class has no long-press path.
            itemClickListener.OnItemClick(position, true, this);
        }

    }

    /**
     * 获取列表的数据
     *
     * @return
     */
    public List<T> getData() {
        return data;
    }

    /**
     * 设置新的data数据
     *
     * @param datas
     */
    public void setData(List<T> datas) {
        // A null list is ignored and the old list stays; the caller still has to notify the
        // adapter to redraw.
        if (datas != null) {
            this.data = datas;
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * 返回指定position的数据
     *
     * @param position
     * @return
     */
    public T getItem(int position) {

        // A position at or past the end gives null, not an exception; with 3 items, getItem(3)
        // returns null.
        if (data != null && getItemCount() > 0 && position < getItemCount()) {
            return data.get(position);
        }
        return null;

    }


    public interface ItemClickListener {
        /**
         * 列表item 点击
         *
         * @param position          点击item索引
         * @param isTrigger         item点击事件，item长按事件
         * @param baseRecyclerAdapter 适配器
         */
        void OnItemClick(int position, boolean isTrigger, BaseRecyclerAdapter baseRecyclerAdapter);

    }


}
