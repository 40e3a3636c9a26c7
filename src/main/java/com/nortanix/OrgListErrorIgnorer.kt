/*
 * An RxJava error consumer that accepts any Throwable and silently discards it.
 */
package com.nortanix

import io.reactivex.functions.Consumer

internal object OrgListErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
