/*
 * Displays ChannelInfo entries as rows showing each channel's number, device type and device
 * detail. getView reuses a recycled row when the list offers one and keeps a ChannelViewHolder in
 * the row's tag, so the three text views are looked up only once per inflated row.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.dorvimex.flive.model.ChannelInfo;

import java.util.List;

public class ChannelAdapter extends SimpleBaseAdapter<ChannelInfo> {
    public ChannelAdapter(List<ChannelInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder stored in the tag; otherwise the tag is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_channel, null);
            holder = new ChannelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        ChannelInfo channelInfo = mList.get(position);
        holder.tvEquipmentContent.setText(channelInfo.getDevice_detail());
        holder.tvEquipmentName.setText(channelInfo.getChannel_no());
        // Concatenating with a string turns the device type into a String before it is displayed.
        holder.tvEquipmentType.setText(channelInfo.getDevice_type()+"");
        return convertView;
    }

    static class ChannelViewHolder {
        TextView tvEquipmentName;
        TextView tvEquipmentType;
        TextView tvEquipmentContent;

        public ChannelViewHolder(View view) {
            tvEquipmentName = (TextView) view.findViewById(R.id.tv_equipment_name);
            tvEquipmentType = (TextView) view.findViewById(R.id.tv_equipment_type);
            tvEquipmentContent = (TextView) view.findViewById(R.id.tv_equipment_content);
        }
    }
}
