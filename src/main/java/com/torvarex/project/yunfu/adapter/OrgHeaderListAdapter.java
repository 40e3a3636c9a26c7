package com.torvarex.project.yunfu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.project.yunfu.model.GroupBean;
import com.fenralia.app.newsmodule.R;
import com.utils.DisplayUtil;

import java.util.List;

/**
 * 组织header
 */
public class OrgHeaderListAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

    /**
     * Each GroupBean is one level of the organization path shown in the header.
     */
    public OrgHeaderListAdapter(List<GroupBean> data) {
        super(R.layout.item_group_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        // Only the first item gets a 15dp left padding, so the path lines up with the page margin.
        if (mData != null && helper.getAdapterPosition() == 0) {
            helper.getView(R.id.tv_name).setPadding(DisplayUtil.dip2px(mContext, 15), 0, 0, 0);
        } else {
            helper.getView(R.id.tv_name).setPadding(0, 0, 0, 0);
        }
        helper.setText(R.id.tv_name, item.getOrgName());

        // The last item is the current level: it is shown in red and its right arrow is hidden.
        // Other rows set the colour and show the arrow again, since views are recycled.
        if (mData != null && mData.size() - 1 == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_ed4a4a));
            helper.setVisible(R.id.iv_right, false);
        } else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_333333));
            helper.setVisible(R.id.iv_right, true);
        }
    }
}
