/*
 * Fills one member row in the add-member list. The nickname goes into the text view, and the
 * avatar URL is loaded into the icon through GlideUtils. The default user logo drawable is taken
 * from the row's context and passed along with it.
 */
package com.torvarex.project.yunfu.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.model.QueryMemberItem
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuAdapterAddmemberBinding

internal class AddMemberItemHolder(itemView: View, var binding: YunfuAdapterAddmemberBinding) : RecyclerView.ViewHolder(itemView) {

    fun setData(item: QueryMemberItem) {
        binding.nickName.text=item.nickname
        val avatar = item.avatar
        GlideUtils.loadUrl(avatar, binding.userIcon, null, ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login), false, true)
    }

}
