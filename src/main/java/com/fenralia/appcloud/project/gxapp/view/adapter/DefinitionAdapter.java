package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.appcloud.project.gxapp.model.beans.DefinitionBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The push qualities as a grid of labels; the chosen one is highlighted. A tap makes that quality the only chosen one
 * and posts the whole list on the EventBus (the live set-up screen applies its bit rate).
 */
public class DefinitionAdapter extends SimpleBaseAdapter<DefinitionBean> {
    public DefinitionAdapter(List<DefinitionBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        DefinitionBean bean = mList.get(position);
        tv.setText(bean.getName());
        tv.setTextColor(bean.isCheck() ? Color.parseColor("#FF4081") : Color.WHITE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mList.size(); i++) mList.get(i).setCheck(i == position);
                EventBus.getDefault().post(mList);
            }
        });
        return tv;
    }
}
