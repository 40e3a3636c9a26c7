/*
 * A generic RecyclerView adapter holds an optional item list and, while binding, hands each row's
 * position, item and the adapter itself to an abstract view holder. The holder keeps those three
 * values, and its row click handler reads them to call the adapter's click listener. Clicks
 * therefore do nothing until the holder has been bound and a listener is set. Replacing or
 * appending the list redraws every row.
 */
package com.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T>: RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T>> {
    constructor(context: Context,list:ArrayList<T>?){
        layoutInflater = LayoutInflater.from(context)
        listData = list
    }
    constructor(context: Context) : this(context, null)
    fun interface OnItemClickListener<D>{
        fun onItemClick(clickView:View?, position:Int, data:D?,adapter: BaseAdapter<D>?)
    }

    protected var layoutInflater:LayoutInflater
    var listData: ArrayList<T>? = null
        set(value) {
            field = value
            // Any assignment, null included, redraws all rows; getItemCount then reports 0 for a
            // null list.
            notifyDataSetChanged()
        }
        get() {
            return field;
        }

    var itemClickListener : OnItemClickListener<T>? = null

    fun addListData(list : java.util.ArrayList<T>){
        if(listData == null){
            listData = list
        }else {
            listData?.also {
                // addAll grows the list the adapter already holds, which may be the same object a
                // caller passed in earlier.
                it.addAll(list)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listData?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // The list is expected to be non-null here, since getItemCount returns 0 for null and no
        // row should then be bound.
        holder.onBindViewHolder(position,listData!![position],this)
    }
    abstract class BaseViewHolder<D>(itemView: View):RecyclerView.ViewHolder(itemView){
        var mData : D? = null

        var mPosition : Int = -1
        var mAdapter : BaseAdapter<D>? = null

        val tag: String
        get() {
            return this.javaClass.simpleName
        }
        init {
            itemView.setOnClickListener{
                // mPosition stays -1 until the first bind, so a tap before binding is ignored.
                if(mPosition != -1 && mAdapter != null && mAdapter?.itemClickListener != null){
                    mAdapter?.itemClickListener?.onItemClick(itemView, mPosition, mData, mAdapter ?: throw NullPointerException())
                }
            }
        }
        open fun onBindViewHolder(position: Int, data: D?, adapter: BaseAdapter<D>){
            mData = data
            mAdapter = adapter
            mPosition = position
        }
    }

}
