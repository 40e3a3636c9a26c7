/*
 * Holds one piece of paid content as a mutable string.
 */
package com.fenralia.app.newsmodule.pay

data class PaidMeta(var content: String){

}
