/*
 * Binds organization rows with the name, member and sub-organization counts, and a coloured dot.
 * The constructor flag decides which action button each row shows. Both buttons are registered, so
 * taps reach the host's item-child click listener.
 */
package com.torvarex.project.yunfu.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarex.project.yunfu.model.GroupBean;
import com.fenralia.app.newsmodule.R;

import java.util.List;

public class OrganizationAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

    /**
     * Rows with parentId 0 get the first fill colour; every other row gets the second.
     */
    int fillColor = Color.parseColor("#ff74c57d");
    int fillColor2 = Color.parseColor("#ff8298ec");
    /**
     * A value of 0 shows the look button and 1 shows the join button; any other value hides both.
     */
    private int rightBtn;

    public OrganizationAdapter(List<GroupBean> data, int showRightBtn) {
        super(R.layout.item_my_organization, data);
        this.rightBtn = showRightBtn;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {

        View view = helper.getView(R.id.item_dot);
        // The dot's background must be a GradientDrawable shape, or this cast throws. Because the
        // drawable can be shared, it is mutated first so the colour stays per view.
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        drawable.setColor(item.getParentId() == 0 ? fillColor : fillColor2);

        helper.setText(R.id.tv_item_name, item.getOrgName())
                .setText(R.id.tv_item_content, "成员：" + item.getAllOrgNum() + "   子组织：" + item.getChildStructureNum())
                .setVisible(R.id.btn_item_look, rightBtn == 0)
                .setVisible(R.id.btn_item_join, rightBtn == 1);

        // Registration is repeated on every bind, so a recycled row still forwards taps on either
        // button to the item-child click listener.
        helper.addOnClickListener(R.id.btn_item_join);
        helper.addOnClickListener(R.id.btn_item_look);
    }
}
