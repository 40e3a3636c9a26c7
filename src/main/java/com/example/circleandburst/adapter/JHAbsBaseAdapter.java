package com.example.circleandburst.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView adapter over one list of T rows, all inflated from the same layout.
 * Subclasses fill a row in onFillComponentData through the recycled ViewHolder.
 */
public abstract class JHAbsBaseAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    private List<T> mListData = new ArrayList<>();

    /**
     * @param layoutId the row layout
     */
    public JHAbsBaseAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replaces the rows (the list itself is kept, not copied); call notifyDataSetChanged after.
     */
    public void setListData(List<T> listData) {
        mListData = listData == null ? new ArrayList<T>() : listData;
    }

    /**
     * The rows shown; adding to it and calling notifyDataSetChanged adds rows.
     */
    public List<T> getListData() {
        return mListData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onFillComponentData(holder, mListData.get(position), position);
        return convertView;
    }

    /**
     * Shows bean in the row of holder.
     */
    protected abstract void onFillComponentData(ViewHolder holder, T bean, int position);

    /**
     * Views of one row, looked up once by id and kept.
     */
    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public View getComponentById(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
