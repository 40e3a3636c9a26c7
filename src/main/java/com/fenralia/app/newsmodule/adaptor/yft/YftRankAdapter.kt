/*
 * Fills rank list rows with a position number, avatar, nickname and tinted points label taken from
 * each RankModel.
 */
package com.fenralia.app.newsmodule.adaptor.yft

import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.nortanix.mod.RankModel

class YftRankAdapter(layoutResId: Int) : BaseQuickAdapter<RankModel, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: RankModel?) {
        // The rank number comes from indexOf on data, so index 0 shows 4 and index 2 shows 6;
        // items that compare equal all get the first match's number.
        if (item != null) {
            // Ranks start at 4; the top three are shown elsewhere
            helper.setText(R.id.text_num, "" + (4 + data.indexOf(item)))
            GlideUtils.loadUrl(item.avatar, helper.getView<ImageView>(R.id.image_head), null, mContext.getDrawable(R.drawable.new_user_logo_login))
            helper.setText(R.id.text_name, item.nickName)
            val point_yft = ContextCompat.getDrawable(helper.itemView.context, R.drawable.point_yft)
            point_yft?.setColorFilter(DefaultBgUtil.getTintColor(helper.itemView.context), PorterDuff.Mode.SRC_ATOP)
            val textView = helper.getView<TextView>(R.id.text_point)
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(point_yft, null, null, null)
            helper.setTextColor(R.id.text_point, DefaultBgUtil.getTintColor(helper.itemView.context))
            // Points are shown as the value followed by 分, so 120 shows as "120分".
            helper.setText(R.id.text_point, item.getStudyintegral().toString() + "分")
        }
    }
}
