/*
 * Binds one member row for a multi-type list. It shows the member's user name and loads the
 * portrait through GlideUtils with the app's default placeholder drawable. The label button is
 * shown only when getIsAdmin is 1 or 2. The viewType of 2 is the key the multi-type adapter uses
 * to send items to this provider.
 */
package com.torvarex.project.yunfu.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.torvarex.project.yunfu.model.MemberBean;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MemberItemProvider extends BaseItemProvider<MemberBean, BaseViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_member_list;
    }

    @Override
    public void convert(BaseViewHolder helper, MemberBean item, int position) {
        helper.setText(R.id.tv_item_name, item.getUserName());
        if (item.getIsAdmin() == 1 || item.getIsAdmin() == 2) {
            helper.setGone(R.id.btn_item_label, true);
        } else {
            helper.setGone(R.id.btn_item_label, false);
        }
        GlideUtils.loadUrl(item.getImgUrl(), ((ImageView) helper.getView(R.id.iv_item_portrait)), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    @Override
    public int viewType() {
        return 2;
    }
}
