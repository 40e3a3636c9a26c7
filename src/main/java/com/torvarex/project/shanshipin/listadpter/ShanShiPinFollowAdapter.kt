/*
 * Shows followed accounts as a row of circular avatars, and tapping one opens that account's
 * author detail page. Each bind tags the avatar with its PublicNumber. The click listener is set
 * once per holder and reads the tag at tap time, so a recycled holder always opens the account it
 * currently shows.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.newsmodule.R
import com.lanmelor.model.attentionlist.PublicNumber

class ShanShiPinFollowAdapter(private val context: Context, var data: List<PublicNumber>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById(R.id.iv)
        init {
            iv.setOnClickListener {
                // Opens MediaAuthorDetailActivity with the userId converted to a string.
                val publicNumber = iv.getTag(R.id.tagSaveId) as PublicNumber?
                com.lanmelor.details.MediaAuthorDetailActivity.start(it.context, "${publicNumber?.userId}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_headimg, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        // Read on every call, so the count follows whatever list data currently holds.
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val publicNumber = data[position]
        if (holder is VH) {
            // CircleCrop crops each avatar to a circle.
            Glide.with(context)
                .load(publicNumber.userImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.iv)
            holder.iv.setTag(R.id.tagSaveId, data[position])
        }
    }
}
