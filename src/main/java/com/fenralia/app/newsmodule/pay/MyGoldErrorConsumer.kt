/*
 * Logs a failed gold balance request as an APPTAG warning and does nothing else.
 */
package com.fenralia.app.newsmodule.pay

import android.util.Log
import io.reactivex.functions.Consumer

internal object MyGoldErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.w("APPTAG", e.toString())
    }
}
