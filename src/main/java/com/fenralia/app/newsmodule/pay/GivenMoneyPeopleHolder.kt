/*
 * Shows one person's avatar in a given-money list, loading it through GlideUtils with a default
 * user logo as the fallback image.
 */
package com.fenralia.app.newsmodule.pay

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo

class GivenMoneyPeopleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var userHead: ImageView = itemView.findViewById(R.id.userHead)
    /**
     * Fetched once per holder; it is passed to GlideUtils and also set directly when loading
     * throws.
     */
    var drawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login)
    /**
     * Starts from the bill source avatar, but if the item's user_id equals the logged-in user's
     * id, that user's locally stored avatar replaces it. Any exception is logged and the default
     * drawable is shown.
     */
    fun loadAV(av: GivenMoneyItem) {
        try {
            var avatar: String?
            avatar = av.bill_source.avatar
            val userInfo: UserInfo = UserInfo.getUserInfo(itemView.context)
            if (userInfo.userid == av.user_id) avatar = userInfo.avatar
            GlideUtils.loadUrl(avatar, userHead, null, drawable, false, true)
        } catch (e: Exception) {
            e.printStackTrace()
            userHead.setImageDrawable(drawable)
        }
    }
}
