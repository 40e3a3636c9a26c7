/*
 * A RelativeLayout that, when needClip is true, clips its drawing to a rounded rectangle from (sl,
 * st) to its measured size. Its corner radius is half the measured height, and the path is rebuilt
 * on every draw.
 */
package com.fenralia.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

class XThirdContainer  : RelativeLayout
{
          constructor(context: Context?,  attrs: AttributeSet?) : super(context,attrs)
          {

          }

          val path = Path()
          // Setting these does not trigger invalidate; the change shows on the next draw pass.
          var needClip = false
          var sl: Float = 0f;
          var st: Float = 0f;

          // As a ViewGroup, it runs onDraw only when it has something to draw, such as a
          // background, or after setWillNotDraw(false).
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
