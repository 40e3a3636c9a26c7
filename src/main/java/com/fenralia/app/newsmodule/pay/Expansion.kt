/*
 * Adds a one-call, short-duration toast to every Context.
 */
package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.widget.Toast

fun Context.toast(text:CharSequence){
    Toast.makeText(this,text,Toast.LENGTH_SHORT).show()
}
