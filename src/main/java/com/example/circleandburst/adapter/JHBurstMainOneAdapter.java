/*
 * Extends BaseAdapter directly and keeps its own row list, which setDataList replaces and redraws.
 * Each getView inflates jh_item_burst_main_one only when no row is recycled. It then writes the
 * message, time and count, and shows or hides the picture according to the bean's type.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHBurstMainBean;
import com.example.circleandburst.utils.JHGlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows of the tip-off home; a row of type 1 also shows its picture.
 */
public class JHBurstMainOneAdapter extends BaseAdapter {

    private final Context mContext;
    private List<JHBurstMainBean> mDataList = new ArrayList<>();

    public JHBurstMainOneAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows and redraws.
     */
    public void setDataList(List<JHBurstMainBean> dataList) {
        // Null becomes an empty list, so getCount never dereferences null; a list that is passed
        // in is kept, not copied.
        mDataList = dataList == null ? new ArrayList<JHBurstMainBean>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder here, so each bind looks up its views by id again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jh_item_burst_main_one, parent, false);
        }
        JHBurstMainBean bean = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_burst_message)).setText(bean.getMessage());
        ((TextView) convertView.findViewById(R.id.tv_burst_time)).setText(bean.getTime());
        ((TextView) convertView.findViewById(R.id.tv_burst_num)).setText(bean.getNomber());
        ImageView img = convertView.findViewById(R.id.im_burst_img);
        // Type 1 rows show and load the picture; any other type hides it.
        if (bean.getType() == 1) {
            img.setVisibility(View.VISIBLE);
            JHGlideUtils.loadNetImg(img, bean.getImg());
        } else {
            // Hiding is needed on every bind, because a recycled row may still show a type 1
            // picture.
            img.setVisibility(View.GONE);
        }
        return convertView;
    }
}
