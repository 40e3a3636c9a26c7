package com.talberio.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * `load { work } then { use(result) }`: the work runs on the IO dispatcher, the result is handed
 * to `then` on the main thread, and both are cancelled when the owner is destroyed.
 */
@JvmName("loadOn")
fun <T> LifecycleOwner.load(loader: suspend () -> T): Deferred<T> = load(this, loader)

fun <T> load(owner: LifecycleOwner, loader: suspend () -> T): Deferred<T> {
    val deferred = GlobalScope.async(Dispatchers.IO, start = CoroutineStart.LAZY) { loader() }
    owner.lifecycle.addObserver(CancelOnDestroy(deferred))
    return deferred
}

infix fun <T> Deferred<T>.then(block: suspend (T) -> Unit): Job =
    GlobalScope.launch(Dispatchers.Main) { block(this@then.await()) }

private class CancelOnDestroy(private val job: Job) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        if (!job.isCancelled) {
            job.cancel()
        }
    }
}
