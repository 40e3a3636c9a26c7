/*
 * Binds each hot-topic card in a BaseQuickAdapter list, showing the topic's network image, its
 * title between # marks and its people count. The caller supplies both the item layout and the
 * list data.
 */
package com.example.circleandburst.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCommunityMainHotBean;
import com.example.circleandburst.utils.JHGlideUtils;

import java.util.List;

public class JHCommunityMainHotAdapter extends BaseQuickAdapter<JHCommunityMainHotBean.DataBean.PageRecordsBean, BaseViewHolder> {
    public JHCommunityMainHotAdapter(int layoutResId, List<JHCommunityMainHotBean.DataBean.PageRecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JHCommunityMainHotBean.DataBean.PageRecordsBean item) {
        JHGlideUtils.loadNetImg((ImageView) helper.itemView.findViewById(R.id.im_picture),item.getImg());
        // A title "Travel" is shown as "#Travel#"; a null title would appear as "#null#".
        helper.setText(R.id.tv_title,"#"+item.getTitle()+"#");
        TextView textView=helper.itemView.findViewById(R.id.tv_num);
        helper.setText(R.id.tv_num,item.getPeopleCount()+"");
    }


}
