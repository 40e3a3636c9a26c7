package com.fenralia.app.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses build the rows in getView.
 */
public abstract class BaseAdaptor<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mContentListData = new ArrayList<>();

    public BaseAdaptor() {
    }

    public BaseAdaptor(Context context) {
        this.mContext = context;
    }

    public BaseAdaptor(Context context, List<T> listContentData) {
        this.mContext = context;
        if (listContentData != null) {
            this.mContentListData = listContentData;
        }
    }

    public List<T> getListContentData() {
        return mContentListData;
    }

    /** Shows the given list (the adapter keeps and uses the list itself). */
    public void setListContentData(List<T> listContentData) {
        this.mContentListData = listContentData != null ? listContentData : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mContentListData.size();
    }

    @Override
    public T getItem(int position) {
        return mContentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
