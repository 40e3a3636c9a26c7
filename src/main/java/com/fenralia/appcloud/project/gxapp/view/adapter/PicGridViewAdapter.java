/*
 * Shows a grid of image addresses loaded with Glide and sizes each cell through
 * SizeUtils.setLayoutSize34. A tap on any cell opens BigImagePagerActivity with a copy of the
 * whole list and the tapped index, so the pager can start at that image.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.live.BigImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class PicGridViewAdapter extends MyBaseAdapter<String> {
    private SizeUtils sizeUtils;
    private AdapterClickListener adapterClickListener;

    public interface AdapterClickListener {
        void delete(int position);

    }

    public PicGridViewAdapter(Context context, List<String> list) {
        super(context, list);
        // One SizeUtils is built from the hosting activity and reused for every cell.
        sizeUtils=new SizeUtils(getActivity());
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
       if(convertView==null) {
           convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pic_gridview, null);
           holder=new ViewHolder(convertView);
           convertView.setTag(holder);
       }else {
           holder=(ViewHolder)convertView.getTag();
       }
        // Loading into the holder's ImageView on a recycled cell replaces any earlier Glide
        // request for that view.
        Glide.with(getContext()).load(dataList.get(position)).into(holder.iv_image);
        // The size is reapplied on every bind, including recycled cells, so each cell's image view
        // gets it.
        sizeUtils.setLayoutSize34(holder.iv_image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // putStringArrayList needs an ArrayList, so the entries are copied into one. The
                // copy is taken at click time and so reflects the list as it is then.
                ArrayList<String> imgurls=new ArrayList<>();
                imgurls.addAll(dataList);
                bundle.putStringArrayList("imgurls",imgurls);
                // The index refers to the copied list. For example, tapping the third cell passes
                // 2 under the key position.
                bundle.putInt("position",position);
                openActivity(BigImagePagerActivity.class,bundle);
            }
        });
        return convertView;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    class ViewHolder{
        ImageView iv_image;
        public ViewHolder(View view){
            iv_image=view.findViewById(R.id.iv_image);
        }

    }
}
