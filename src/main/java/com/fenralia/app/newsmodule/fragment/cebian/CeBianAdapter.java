/*
 * Adapter for the side navigation list: each DataBean is drawn as a name row whose look depends
 * only on its isSelected flag. Selection itself is kept in the data by the caller, which has to
 * refresh the adapter after changing the flags.
 */
package com.fenralia.app.newsmodule.fragment.cebian;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.newsmodule.R;

import java.util.List;

/**
 * 功能描述   侧边界面适配器
 */
public class CeBianAdapter extends BaseQuickAdapter<NavigateBean.DataBean, BaseViewHolder> {

    public CeBianAdapter(int layoutResId, List<NavigateBean.DataBean> data) {
        super(layoutResId, data);
    }

    public CeBianAdapter(List<NavigateBean.DataBean> data) {
        super(data);
    }

    public CeBianAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NavigateBean.DataBean item) {
        TextView tv = helper.getView(R.id.text_name);
        RelativeLayout layout = helper.getView(R.id.layout_content);
        View viewFlag = helper.getView(R.id.view_flag);
        tv.setText(item.name);

        // Selected rows get dark text, a white background and a visible marker view; unselected
        // rows get grey text on a light grey background with the marker gone.
        if (item.isSelected) {
            tv.setTextColor(Color.parseColor("#FF333333"));
            layout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            viewFlag.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(Color.parseColor("#FF666666"));
            layout.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
            viewFlag.setVisibility(View.GONE);
        }
    }
}
