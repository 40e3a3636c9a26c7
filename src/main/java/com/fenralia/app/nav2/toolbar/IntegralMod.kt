/*
 * Pairs a view with the top bar item it shows; both properties can be reassigned.
 */
package com.fenralia.app.nav2.toolbar

import android.view.View
import com.fenralia.app.reslib.model.TopBarItem

class IntegralMod(var view: View, var bar: TopBarItem) {

}
