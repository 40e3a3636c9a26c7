/*
 * Binds the asker's rating row. The title text depends on the navigation's politics_type, and the
 * stars show the stored score.
 */
package com.dralania.holder.detail

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralania.model.PoliticsAppRaise
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav

/**
 * Shows the score the asker gave (read-only stars), titled like the rating dialog.
 */
class PoliticsRaiseHolder(itemView: View, var navigate: ICatalogNav) : RecyclerView.ViewHolder(itemView) {
    var title: TextView = itemView.findViewById(R.id.raise_left_title)
    var ratingbar: RatingBar = itemView.findViewById(R.id.ratingbar)

    fun updateData(data: PoliticsAppRaise) {
        // Types 4 and 5 append "评分" straight to politics_identification. Any other type formats it
        // into the politic_pingjia string resource.
        title.text = if (navigate.politics_type == 4 || navigate.politics_type == 5) {
            navigate.politics_identification + "评分"
        } else {
            itemView.resources.getString(R.string.politic_pingjia, navigate.politics_identification)
        }
        // Indicator mode keeps the user from changing the stars. A score of 3 shows as 3.0 filled
        // stars.
        ratingbar.setIsIndicator(true)
        ratingbar.rating = data.score.toFloat()
    }
}
