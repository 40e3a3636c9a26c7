/*
 * Lets a leftward drag on the last page of the inner ViewPager pull viewPagerContainer sideways,
 * then springs it back on release and may notify pullMoreListener. dispatchTouchEvent drives the
 * gesture: DOWN records the start point, MOVE decides whether to intercept and scrolls the
 * container, and UP or CANCEL starts pullScroller back to zero. computeScroll applies the scroller
 * each frame. onDraw paints a rounded backdrop behind moreText and a curve whose bulge follows the
 * container's scrollX. The views found in onFinishInflate must exist before touch or draw, since
 * both dereference viewPager with !!.
 */
package com.fenralia.app.newsmodule.adaptor.topic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import android.widget.Scroller
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R

/**
 * 支持拉动容器中的内容
 */
class TopicHorionalPullContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    /**
     * Animates the container's scrollX back to 0 after release; computeScroll and onDraw read it.
     */
    private val pullScroller: Scroller = Scroller(context)

    //最小滑动单位
    private var minTouchSlop: Int = 0

    init {
        val configuration = ViewConfiguration.get(context)
        // Slop is in pixels; once exceeded a drag may intercept, and three times it is the
        // pull-more threshold.
        minTouchSlop = configuration.scaledTouchSlop
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * position is zero-based, so position + 1 equals the count only on the last page; with 5
     * pages, position 4 shows moreText.
     */
    override fun onPageSelected(position: Int) {
        val i = position + 1
        if (viewPager != null && viewPager?.adapter != null && i == viewPager?.adapter?.count) {
            moreText?.visibility = View.VISIBLE
        } else {
            moreText?.visibility = View.INVISIBLE
        }
    }

    var viewPager: ViewPager? = null
    var moreText: TextView? = null
    var viewPagerContainer: RelativeLayout? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.viewPager)
        moreText = findViewById(R.id.moreText)
        viewPagerContainer = findViewById(R.id.viewPagerContainer)
        // Registering here is what makes onPageSelected toggle moreText.
        viewPager?.addOnPageChangeListener(this)
        val topicFlag = findViewById<TextView>(R.id.topicFlag)
        topicFlag?.let {
            // If the dimension cannot be read the radius falls back to 0.
            it.background = DefaultBgUtil.generateRoundShapeDrawable(
                context?.resources?.getDimensionPixelSize(
                    R.dimen.defaultloading_roundradius
                ) ?: 0, DefaultBgUtil.getTintColor(context)
            )
        }
    }


    //上一次的触摸事件
    var downX = 0f
    var downY = 0f

    //在拦截前是否有滚动
    var intercept = false

    //移动过程中的最后一次事件
    var moveX: Float = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Log.w("APPTAG", "intercept:$intercept  onInterceptTouchEvent  ${ev.action}  x:${ev.x} y:${ev.y}")

        // Once dispatchTouchEvent sets intercept, every later event in the gesture is taken from
        // the children.
        return if (intercept) {
            true
        } else {
            super.onInterceptTouchEvent(ev);
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Log.w("APPTAG", "intercept:$intercept  dispatchTouchEvent  ${ev.action}  x:${ev.x} y:${ev.y}")
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            // Resetting moveX makes the first scroll delta start at the down point.
            moveX = ev.x
            downY = ev.y

        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            Log.w("APPTAG", "intercept:$intercept  dispatchTouchEvent  ${ev.action}  x:${ev.x} y:${ev.y}")
            // The pull only applies when an adapter has pages and the last page is current.
            val count = viewPager!!.adapter?.count ?: 0
            if (count > 0 && viewPager!!.currentItem + 1 == count) {
                // 距离移动量
                val distance = (ev.x - downX).toInt()
                //滑动值
                val value = -(ev.x - moveX)
                //检查是否是继续往左滑动
                if (Math.abs(ev.x - downX) > minTouchSlop && Math.abs(ev.x - downX) > Math.abs(ev.y - downY) && ev.x < downX) {
                    // Intercept only starts once horizontal travel exceeds the touch slop and the
                    // vertical travel, and the finger moved left of the down point; vertical
                    // gestures stay with the parent.
                    intercept = true
                    //禁止父元素所有的View拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                //如果在拦截状态就修改文字
                if (intercept) {
                    // Example with slop 8: leftward travel of 24 px or more shows loadmore, less
                    // shows view_more.
                    if (ev.x < downX) {
                        if (Math.abs(ev.x - downX) >= minTouchSlop * 3) {
                            moreText?.setText(R.string.loadmore)
                        } else {
                            moreText?.setText(R.string.view_more)
                        }
                    }else {
                        moreText?.setText(R.string.view_more)
                    }
                }

                //如果移动距离大于及定距离就移动
                if (intercept && Math.abs(distance) >= minTouchSlop) {
                    // moveX advances only when a scroll is applied, so the next value is measured
                    // from the last applied point; finger at 290 after 300 gives value 10,
                    // scrolling the content 10 px further left.
                    moveX = ev.x
                    Log.w("APPTAG", "来了===============value:$value")
                    viewPagerContainer?.scrollBy(value.toInt(), 0)
                }

                //如果是在刷新就拦截
                if (intercept) {
                    // Consuming the MOVE keeps the ViewPager from paging while the container is
                    // pulled.
                    return true
                }
            }

        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            if (intercept) {
                val intValue = viewPagerContainer!!.scrollX
                // Duration equals the pixel distance in milliseconds, so a scrollX of 60 returns
                // to 0 over 60 ms.
                pullScroller.startScroll(intValue, 0, -intValue, 0, Math.abs(intValue))

                // 允许父元素拦截只能拦截一次，下次拦截需要重新设置
                parent.requestDisallowInterceptTouchEvent(false)
                //移动了一定的距离了就需要执行更详查看
                intercept = false
                // pullMore fires on a leftward, mainly horizontal release while intercepting,
                // once the three-slop label threshold is reached.
                if (Math.abs(ev.x - downX) >= minTouchSlop * 3 && Math.abs(ev.x - downX) > Math.abs(ev.y - downY) && ev.x < downX) {
                    moreText?.setText(R.string.view_more)

                   // Called after intercept is cleared, so the listener sees the container no
                   // longer pulling.
                   pullMoreListener?.pullMore(this)
                }
                //如果在拦截事件那么直接把up事件拦截掉，如果不拦截很有可能产生双击
                return true
            }
        }
        // Events outside an active pull reach the children normally.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * canScrollHorizontally 判断是否可以响应滑动事件
     */

    override fun canScrollHorizontally(direction: Int): Boolean {
        // Positive directions report true whatever the content, so callers asking this view see it
        // as scrollable that way.
        return if (direction > 0) {
            /**
             * direction > 0 代表可以向左滚动
             * direction < 0 代表可以向右滚动
             */
            true
        } else {
            super.canScrollHorizontally(direction)
        }
    }


    interface PullMoreListener {
        fun pullMore(topicHorionalPullContainer: TopicHorionalPullContainer)
    }

    /**
     * When null, a release only springs the container back.
     */
    var pullMoreListener: PullMoreListener? = null

    /**
     * One Paint is reused across draws; onDraw sets its color and style each time.
     */
    var paint = Paint()


    override fun onDraw(canvas: Canvas) {
        val count = viewPager!!.adapter?.count ?: 0

        // Off the last page, or with no pages, only the default drawing happens.
        if (count == 0 || viewPager!!.currentItem + 1 != count) {

            super.onDraw(canvas);

            return
        }
        paint.setColor(0xffeeeeee.toInt())
        paint.setAntiAlias(true) //设置画笔的锯齿效果。

        paint.style = Paint.Style.FILL

        val r = context.resources.getDimension(R.dimen.dimen4)


        // The rectangle runs from moreText's width plus dimen5 left of the right edge to that
        // edge, with the container's top and height.
        val rectF = RectF(
            measuredWidth - moreText!!.measuredWidth - context.resources.getDimension(R.dimen.dimen5),
            viewPagerContainer!!.top.toFloat(),
            (measuredWidth).toFloat(),
            (viewPagerContainer!!.top + viewPagerContainer!!.measuredHeight).toFloat()
        )

        canvas.drawRoundRect(
            rectF, r, r, paint
        )

        // computeScrollOffset also advances the scroller, so the curve stays while dragging or
        // while the spring-back is still running.
        if (intercept || pullScroller.computeScrollOffset()) {
            var path = Path()
            val startX = rectF.left + r / 4f
            path.moveTo(startX, rectF.top) // 此点为多边形的起点

            // Both control points share this x, so a scrollX of 60 puts them 30 px left of startX
            // and the curve's midpoint bulges 22.5 px left.
            val c1X = startX - viewPagerContainer!!.scrollX / 2f

            path.cubicTo(
                c1X, rectF.top + (rectF.bottom - rectF.top) / 4f,
                c1X, rectF.top + (rectF.bottom - rectF.top) / 4f * 3f,
                startX, rectF.bottom
            )

            canvas.drawPath(path, paint);
        }

        super.onDraw(canvas);
    }

    override fun computeScroll() {
        super.computeScroll()
        if (pullScroller.computeScrollOffset()) {
            // Only the container moves; this view's own scroll is untouched.
            viewPagerContainer?.scrollTo(pullScroller.currX, 0)

        }

        // Redraws on every call so onDraw follows the new scrollX and computeScroll runs again
        // next frame.
        postInvalidate()

    }


}
