/*
 * Wraps SecondNav's mDataList as a Kotlin mutable property reference bound to one SecondNav
 * receiver: get and set cast the stored receiver and read or write the list, while name, owner and
 * signature describe that property.
 */
package com.fenralia.app.fbnavsk

import com.fenralia.app.assembly.adapter.IAdapterTitle
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SecondNavDataListReference(nav: SecondNav) : MutablePropertyReference0(nav) {
    public override fun get(): Any? {
        return (receiver as SecondNav).mDataList
    }

    public override fun set(value: Any?) {
        (receiver as SecondNav).mDataList = value as ArrayList<IAdapterTitle>
    }

    public override val name: String
        get() = "mDataList"

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(SecondNav::class.java)
    }

    public override fun getSignature(): String {
        return "getMDataList()Ljava/util/ArrayList;"
    }
}
