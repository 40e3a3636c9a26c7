/*
 * A RelativeLayout whose constructors chain down to the three-argument super call, passing
 * defstyle 0 when no style is given.
 */
package com.fenralia.app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class XRelativeLayout : RelativeLayout
{
          constructor(context: Context) : this(context, null)
          constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

          constructor(context: Context, set: AttributeSet?, defstyle: Int) : super(context, set, defstyle)


          // This only delegates to the parent, so it behaves exactly like RelativeLayout.
          override fun setBackgroundColor(color: Int)
          {
                    super.setBackgroundColor(color)
          }
}
