/*
 * Binds each hot-topic row in the pick list from the topic's image, title and people count; there
 * is no click handling here.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCommunityMainHotBean;
import com.example.circleandburst.utils.JHGlideUtils;

/**
 * Hot topics to choose from before posting: picture, "#title#" and the people count.
 */
public class JHCommunityHotDiscussSelectAdapter extends JHAbsBaseAdapter<JHCommunityMainHotBean.DataBean.PageRecordsBean> {

    public JHCommunityHotDiscussSelectAdapter(Context context) {
        super(context, R.layout.jh_item_hot_select);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, JHCommunityMainHotBean.DataBean.PageRecordsBean bean, int position) {
        JHGlideUtils.loadNetImg((ImageView) holder.getComponentById(R.id.im_hot_img), bean.getImg());
        ((TextView) holder.getComponentById(R.id.tv_hot_name)).setText("#" + bean.getTitle() + "#");
        ((TextView) holder.getComponentById(R.id.tv_hot_people)).setText(bean.getPeopleCount() + "");
    }
}
