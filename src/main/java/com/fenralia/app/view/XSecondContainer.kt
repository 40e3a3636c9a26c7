/*
 * A MagicIndicator that, when needClip is true, clips its drawing to a rounded rectangle before
 * the normal draw runs. The rectangle runs from the offsets sl and st to the measured width and
 * height. Its corner radius is half the measured height, which gives pill-shaped ends. The path is
 * rebuilt on each draw.
 */
package com.fenralia.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import net.lucode.hackware.magicindicator.MagicIndicator

class XSecondContainer  : MagicIndicator
{
          constructor(context: Context?,  attrs: AttributeSet?) : super(context,attrs)
          {

          }

          val path = Path()
          // Changing these fields does not request a redraw; the new clip takes effect on the next
          // onDraw.
          var needClip = false
          var sl: Float = 0f;
          var st: Float = 0f;

          override fun onDraw(canvas: Canvas)
          {

                    if (needClip)
                    {

                              // Integer division, so a height of 45 gives a radius of 22.
                              val radius = measuredHeight / 2;
                              path.reset()
                              val rf = RectF(sl, st, measuredWidth.toFloat(), measuredHeight.toFloat())
                              path.addRoundRect(rf, radius.toFloat(), radius.toFloat(), Path.Direction.CCW)
                              canvas.clipPath(path)

                    }
                    super.onDraw(canvas)

          }
}
