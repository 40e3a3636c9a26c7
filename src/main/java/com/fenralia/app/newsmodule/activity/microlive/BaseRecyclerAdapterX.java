package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

import java.util.List;

/**
 * BaseRecyclerAdapter that wires whole-item clicks itself: each bound item view carries its
 * position in the R.id.recyclerItemTag tag and reports clicks to the ItemClickListener.
 */
public abstract class BaseRecyclerAdapterX<T> extends BaseRecyclerAdapter<T> implements View.OnClickListener {

    public BaseRecyclerAdapterX(Context context) {
        super(context);
    }

    public BaseRecyclerAdapterX(List<T> data, Context context) {
        super(data, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are recycled, so the position is stored again on every bind.
        holder.itemView.setTag(R.id.recyclerItemTag, position);
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.recyclerItemTag);
        if (tag instanceof Integer && itemClickListener != null) {
            itemClickListener.onItemClick((Integer) tag, true, this);
        }
        if (tag instanceof Integer) {
            onItemClick((Integer) tag, getItem((Integer) tag));
        }
    }

    /**
     * A whole item was clicked; subclasses that react to it override this.
     */
    protected void onItemClick(int position, T item) {
    }

    /**
     * Inflates an item layout into parent (not attached).
     */
    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
