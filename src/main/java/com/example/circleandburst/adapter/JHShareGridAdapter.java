/*
 * Binds each share target's icon and name from a JHShareGridBean; taps are not handled here.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHShareGridBean;

/**
 * Share targets of the share dialog: icon and name.
 */
public class JHShareGridAdapter extends JHAbsBaseAdapter<JHShareGridBean> {

    public JHShareGridAdapter(Context context) {
        super(context, R.layout.jh_item_share_grid);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHShareGridBean bean, int position) {
        ImageView icon = (ImageView) holder.getComponentById(R.id.im_share);
        TextView name = (TextView) holder.getComponentById(R.id.tv_share_name);
        // getResImg is used as a resource id set straight on the image view, not as a URL loaded
        // through JHGlideUtils like the images in the other adapters.
        icon.setImageResource(bean.getResImg());
        name.setText(bean.getName());
    }
}
