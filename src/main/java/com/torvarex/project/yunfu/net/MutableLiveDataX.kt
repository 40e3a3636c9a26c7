package com.torvarex.project.yunfu.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * MutableLiveData whose [observe] is not sticky: an observer only gets values set after it subscribed
 * (a result from an earlier screen/request is not replayed). [observeSticky] keeps LiveData's usual
 * behaviour and also delivers the current value.
 */
open class MutableLiveDataX<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, NonStickyObserver(version, observer))
    }

    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    private inner class NonStickyObserver(private val startVersion: Int, private val observer: Observer<in T>) : Observer<T> {
        override fun onChanged(t: T) {
            if (version > startVersion) observer.onChanged(t)
        }
    }
}
