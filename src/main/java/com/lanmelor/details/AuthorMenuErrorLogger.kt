/*
 * A function object that logs the message of any Throwable as an error under APPTAG.
 */
package com.lanmelor.details

import android.util.Log

internal object AuthorMenuErrorLogger  : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("APPTAG", "error:" + error.message)
    }
}
