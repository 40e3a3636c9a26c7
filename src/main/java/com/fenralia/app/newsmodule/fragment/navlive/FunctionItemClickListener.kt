/*
 * Each onItemClick call is forwarded unchanged, with its index, flag and adapter, to the wrapped
 * function, so callers can pass a lambda.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter

// Adapts a Kotlin function to BaseRecyclerAdapter.ItemClickListener
internal class FunctionItemClickListener(private val function: (Int, Boolean, BaseRecyclerAdapter<*>) -> Unit) :
    BaseRecyclerAdapter.ItemClickListener {

    override fun onItemClick(i: Int, flag: Boolean, adapter: BaseRecyclerAdapter<*>) {
        function.invoke(i, flag, adapter)
    }
}
