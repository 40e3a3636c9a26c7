/*
 * Maps a list status to the adapter that draws red envelope rows: 0 gets the waiting adapter,
 * while 1 and every other value get the regular one, so an unknown status still yields an adapter.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.content.Context

import com.base.BaseAdapter
import com.fenralia.app.appfactory.adaptor.MyRedEnvelopeAdapter
import com.fenralia.app.appfactory.adaptor.MyWaitRedEnvelopeAdapter
import com.fenralia.app.appfactory.model.RedEnvelopeData

class AdapterStrategy {
    companion object {
        fun createAdapter(context: Context, type: Int): BaseAdapter<RedEnvelopeData> {
            return when (type) {
                0 -> {
                    MyWaitRedEnvelopeAdapter(context)
                }
                1 -> {
                    MyRedEnvelopeAdapter(context)
                }
                else -> {
                    MyRedEnvelopeAdapter(context)
                }
            }
        }
    }
}
