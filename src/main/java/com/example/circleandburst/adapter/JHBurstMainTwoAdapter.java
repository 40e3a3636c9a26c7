/*
 * Binds JHBurstMainBean cards to a RecyclerView. Each card inflates jh_item_burst_main_two, and
 * its Holder looks up the picture and message views once. Every bind sets the message and loads
 * the picture by url.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHBurstMainBean;
import com.example.circleandburst.utils.JHGlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal picture cards of the tip-off home.
 */
public class JHBurstMainTwoAdapter extends RecyclerView.Adapter<JHBurstMainTwoAdapter.Holder> {

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until setList is called.
     */
    private List<JHBurstMainBean> mList = new ArrayList<>();

    public JHBurstMainTwoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the cards and redraws.
     */
    public void setList(List<JHBurstMainBean> list) {
        // Null becomes an empty list; a list that is passed in is kept by reference, so changing
        // it later needs another redraw.
        mList = list == null ? new ArrayList<JHBurstMainBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached; the RecyclerView attaches it.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.jh_item_burst_main_two, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JHBurstMainBean bean = mList.get(position);
        holder.message.setText(bean.getMessage());
        JHGlideUtils.loadNetImg(holder.img, bean.getImg());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches both views at creation, so binds skip findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView message;

        Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.im_burst_img);
            message = itemView.findViewById(R.id.tv_burst_message);
        }
    }
}
