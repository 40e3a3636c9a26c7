package com.dralania.fragment

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Error side of NeedToAskingPoliticsFragment.getPoliticsCatid: the catalog stays as it was, the
 * failure is logged.
 */
internal object PoliticsCatidErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.w("APPTAG", t.toString())
    }
}
