package com.dralania.adapter

import android.util.Log
import com.fenralia.app.newsmodule.utils.HistoryInvoker

/**
 * Result of writing a read-history entry after opening a politics item: only logged.
 */
internal class PoliticsListAdapterOnClickCallback : HistoryInvoker.AddHistoryCallback {
    override fun onSuccess() {
        Log.d("PoliticsListAdapter", "history added")
    }

    override fun onError() {
        Log.d("PoliticsListAdapter", "history failed")
    }
}
