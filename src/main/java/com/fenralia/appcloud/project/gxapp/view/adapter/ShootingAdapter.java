/*
 * Shows ShootingBean entries as TextViews with the bean's icon above its name, highlighted in pink
 * when checked. A tap sets check on the tapped bean and clears it on all the others. It then posts
 * a ShootingResponse with the list and the tapped position on the default EventBus. The views are
 * not refreshed here.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.appcloud.project.gxapp.model.beans.ShootingBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The shooting directions (icon above label); a tap makes that one the only chosen one and posts a ShootingResponse
 * (list and tapped position) on the EventBus.
 */
public class ShootingAdapter extends SimpleBaseAdapter<ShootingBean> {
    public ShootingAdapter(List<ShootingBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise a new one is built, and
        // every property below is set again so nothing carries over.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        ShootingBean bean = mList.get(position);
        tv.setText(bean.getName());
        // The bean's icon resource goes in the top slot, above the text.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIcon(), 0, 0);
        tv.setTextColor(bean.isCheck() ? Color.parseColor("#FF4081") : Color.WHITE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this call's position, so a recycled view's old listener is
                // replaced by one for the current row.
                for (int i = 0; i < mList.size(); i++) mList.get(i).setCheck(i == position);
                // The posted list is mList itself, so subscribers see the same bean objects with
                // their new check states.
                EventBus.getDefault().post(new ShootingResponse(mList, position));
            }
        });
        return tv;
    }
}
