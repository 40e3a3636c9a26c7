package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter of the news module: keeps the item list and the one ItemClickListener
 * that subclasses report item clicks to.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    protected List<T> data;

    public ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * The given list is kept as is (not copied); a null list counts as zero items.
     */
    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the list (a null list is ignored); the caller refreshes the view.
     */
    public void setData(List<T> data) {
        if (data != null) {
            this.data = data;
        }
    }

    /**
     * Appends one item and refreshes the list.
     */
    public void add(T item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Appends the items (a null collection adds nothing) and refreshes the list.
     */
    public void addAll(java.util.Collection<? extends T> items) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The item at position, or null past the end.
     */
    public T getItem(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public interface ItemClickListener {
        /**
         * @param position item index
         * @param flag     true for a click on the whole item
         * @param adapter  the adapter the item belongs to
         */
        void onItemClick(int position, boolean flag, BaseRecyclerAdapter adapter);
    }
}
