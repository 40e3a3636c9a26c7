/*
 * Lays out children like a RelativeLayout unless some ancestor is tagged as part of a time line
 * navigation. In that case it shifts every visible child right by leftGap and draws a vertical
 * line with a ringed dot in the gap, in the colour stored on that ancestor. onMeasure runs the
 * ancestor search, which sets appfacFlag and drawColor, and onMeasure, onLayout and
 * onDrawForeground all branch on that flag. The search runs at most once, so a view moved to
 * another parent keeps its first result.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.reslib.R

open class TimeLineRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Width in pixels of the strip kept free on the left for the line; children are narrowed and
     * shifted by it.
     */
    var leftGap =  context.resources.getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr)
    var lineWith = 2f
    /**
     * Starts red and is replaced by the ancestor's timeLineColor tag when a marker is found.
     */
    var drawColor:Int = 0
    /**
     * True only after the search finds a time line marker; until then every override behaves like
     * a plain RelativeLayout.
     */
    var appfacFlag = false
    var haveChecked = false
    var linePaint :Paint?= null
    var circleTopOffset = context.resources.getDimensionPixelOffset(R.dimen.dime_17dp)
    var circleSize = context.resources.getDimensionPixelOffset(R.dimen.dime_tendp)
    var outterCirclePaint :Paint?= null
    var innerCirclePaint :Paint?= null
    init {
        // Layouts skip their own drawing by default; clearing this flag keeps the draw pass,
        // including onDrawForeground, from being skipped.
        setWillNotDraw(false)
        drawColor = Color.RED
    }

    // Walks up the parents once to see whether this view sits inside a time line navigation
    fun findParentInTimeLine() {
        // With no parent yet, haveChecked stays false so a later measure can try again.
        if(parent == null)return
        if (!haveChecked){
            haveChecked = true
            var parent = parent
            var markTag = false
            while (parent != null){
                if (markTag)break
                var v = parent as? View

                if (v == null){
                    Log.w("APPTAG","到头了")
                    break
                }else{
                    try {
                        // A ComponentContainer ancestor ends the search with the flag off, even if
                        // a marker sits further up.
                        if(v.javaClass.simpleName.equals("ComponentContainer",true)){
                            appfacFlag = false
                            break
                        }
                        // Only a Boolean true tag counts; a missing or non-Boolean tag reads as
                        // false.
                        markTag = v.getTag(R.id.isFromTimeLineNav)?.let { if (it is Boolean)it else false } ?: false
                        if (markTag) {
                            appfacFlag = true
                            // If this cast fails, appfacFlag is already true and drawColor stays
                            // red. The exception is caught below, and markTag ends the loop on the
                            // next pass.
                            drawColor = v.getTag(R.id.timeLineColor) as Int
                            postInvalidate()
                            break
                        }
                        parent = v.parent
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * In time line mode it skips RelativeLayout's child layout and reuses the bounds
     * super.onMeasure stored in each LayoutParams' private fields, read by reflection. Only the
     * left edge moves, so a child at 0..300 becomes leftGap..300, matching the narrower width set
     * in onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if(!appfacFlag){
            super.onLayout(changed, l, t, r, b)
        }else {
            var childNum = childCount
            for (i in 0 until childNum) {
                var chlidV = getChildAt(i)
                // GONE children have no bounds to place, so they are skipped.
                if (chlidV.visibility == GONE) continue
                var lp = chlidV.layoutParams as LayoutParams
                var lpReflection = Reflect.on(lp)
                var mLeft = lpReflection.field("mLeft").get() as Int
                var mTop = lpReflection.field("mTop").get() as Int
                var mRight = lpReflection.field("mRight").get() as Int
                var mBottom = lpReflection.field("mBottom").get() as Int

                chlidV.layout(mLeft+leftGap, mTop, mRight, mBottom)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures normally first so each child's size and LayoutParams bounds exist before the
        // search decides whether to shrink them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        findParentInTimeLine()
        if (!appfacFlag)return
        var childNum = childCount
        for (i in 0 until childNum) {
            var chlidV = getChildAt(i)
            // Re-measures each child leftGap narrower, never below zero, so it still fits once shifted
            // right in onLayout; e.g. a 300px child becomes 300 - leftGap.
            chlidV.measure(MeasureSpec.makeMeasureSpec((chlidV.measuredWidth-leftGap).coerceAtLeast(0),MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(chlidV.measuredHeight, MeasureSpec.EXACTLY))
        }
    }


    /**
     * Draws over the children a full-height line just left of leftGap, a filled dot of diameter
     * circleSize centred on it at circleTopOffset, and a white ring of radius circleSize/4 inside
     * the dot.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        if (!appfacFlag)return
        // Paints are built on first draw and then kept, so they hold drawColor as it was then; a
        // later colour change does not reach them.
        if (linePaint == null){
            linePaint = Paint().also {
                it.color = drawColor
                it.isAntiAlias = true
                it.strokeWidth = lineWith
                it.style = Paint.Style.FILL
            }
        }
        // With leftGap 40 and lineWith 2, the line and the dot's centre sit at x = 38.
        var startX = leftGap.toFloat() - linePaint!!.strokeWidth
        canvas.drawLine(startX,0f,startX,measuredHeight.toFloat(),linePaint!!)


        if (outterCirclePaint == null){
            outterCirclePaint = Paint().also {
                it.color = drawColor
                it.isAntiAlias = true
                it.style = Paint.Style.FILL
                it.strokeWidth = circleSize.toFloat()
            }
        }

        canvas.drawCircle(startX,circleTopOffset.toFloat(), circleSize/2f,outterCirclePaint!!)

        if (innerCirclePaint == null){
            innerCirclePaint = Paint().also {
                it.color = Color.WHITE
                it.isAntiAlias = true
                it.style = Paint.Style.STROKE
                it.strokeWidth = 2f
            }
        }

        canvas.drawCircle(startX,circleTopOffset.toFloat(), circleSize/4f,innerCirclePaint!!)
    }
}
