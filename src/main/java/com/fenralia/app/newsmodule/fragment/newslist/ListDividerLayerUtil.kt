/*
 * Draws a list divider into a transparent ARGB bitmap as wide as the list and returns it as a
 * BitmapDrawable. A short line in the given colour sits just inside the left margin, and a grey
 * line runs between the same offset from each side.
 */
package com.fenralia.app.newsmodule.fragment.newslist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.fenralia.app.newsmodule.R

@JvmOverloads
fun generateDividerDrawable(context: Context, listWidth: Int, color:Int = Color.RED, dotWith:Int=2):Drawable {

    // The height is dimen1 truncated to whole pixels; createBitmap throws if either listWidth or
    // that height is zero.
    val bitmap = Bitmap.createBitmap(listWidth, context.resources.getDimensionPixelOffset(R.dimen.dimen1), Bitmap.Config.ARGB_8888);
    val drawable = BitmapDrawable(context.resources, bitmap)
    val canvas = Canvas(bitmap)
    // ADD with a fully transparent colour leaves every pixel unchanged, so the bitmap stays
    // transparent.
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.ADD)
    val mTexyPaint = Paint()
    mTexyPaint.color = color
    mTexyPaint.isFilterBitmap = true
    mTexyPaint.style = Paint.Style.FILL
    mTexyPaint.strokeWidth = dotWith.toFloat()
    mTexyPaint.isAntiAlias = true
    // With a 15px margin and dotWith 2, left is 13, so the coloured line is at x=13 and the grey
    // line spans x=26 to listWidth-13.
    val left = context.resources.getDimension(R.dimen.appfactory_liststyle_marginlr)-dotWith
    canvas.drawLine(left , 0f, left , context.resources.getDimension(R.dimen.dimen1), mTexyPaint)

    val mTexyPaint2 = Paint()
    mTexyPaint2.color = 0xffcccccc.toInt()
    mTexyPaint2.isFilterBitmap = true
    mTexyPaint2.style = Paint.Style.FILL
    mTexyPaint2.strokeWidth = dotWith.toFloat()
    mTexyPaint2.isAntiAlias = true
    canvas.drawLine((left*2), 0f, listWidth-left, context.resources.getDimension(R.dimen.dimen1), mTexyPaint2)
    drawable.draw(canvas)
    return drawable;
}
