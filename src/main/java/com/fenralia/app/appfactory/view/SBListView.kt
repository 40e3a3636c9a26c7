/*
 * A ListView that sets a default item selector when XML gives none, makes flings stop sooner,
 * removes all dividers and fans scroll events out to several listeners. Each setOnScrollListener
 * call installs the view itself as the single platform listener and adds the argument to
 * scrollListeners. onScroll and onScrollStateChanged then relay every event to each registered
 * listener in registration order.
 */
package com.fenralia.app.appfactory.view

import android.graphics.drawable.Drawable
import android.content.Context
import android.util.AttributeSet
import android.view.ViewConfiguration
import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener
import android.widget.ListView

import androidx.collection.SparseArrayCompat
import androidx.core.content.ContextCompat

import com.fenralia.app.reslib.R

/**
 * 替换系统listview
 */
class SBListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr), OnScrollListener {

    /**
     * Keys are the insertion indices 0, 1, 2 and so on, so iterating by position keeps
     * registration order. The initial capacity of 3 grows as needed.
     */
    val scrollListeners: SparseArrayCompat<OnScrollListener>

    init {
        // Scans the XML attributes for android:listSelector. No attrs, no such attribute, or a
        // value that is not a resource reference all give -1, and -1 installs the default
        // selector.
        val selector =
            attrs?.let { set ->
                (0 until set.attributeCount)
                    .firstOrNull { set.getAttributeNameResource(it) == android.R.attr.listSelector }
                    ?.let { set.getAttributeResourceValue(it, -1) }
            } ?: -1
        if (selector == -1) {
            setSelector(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.listviewdefault_itemselector
                )
            )
        }
        // Friction 2.5 times the platform default shortens flings.
        setFriction(ViewConfiguration.getScrollFriction() * 2.5f)
        scrollListeners = SparseArrayCompat(3)
    }

    override fun onScroll(
        view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int
    ) {
        for (i in 0 until scrollListeners.size()) {
            val onScrollListener = scrollListeners[i]
            onScrollListener?.onScroll(
                view, firstVisibleItem, visibleItemCount, totalItemCount
            )
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        for (i in 0 until scrollListeners.size()) {
            val onScrollListener = scrollListeners[i]
            onScrollListener?.onScrollStateChanged(view, scrollState)
        }
    }

    // The view listens to itself and forwards events to every registered listener
    override fun setOnScrollListener(l: OnScrollListener?) {
        super.setOnScrollListener(this)
        // Null and an already registered listener are skipped, so registering the same listener
        // twice does not double its events. Passing null removes nothing.
        if (scrollListeners.indexOfValue(l) == -1 && l != null) {
            scrollListeners.append(scrollListeners.size(), l)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach the list holds no listeners, so a re-attached view forwards nothing until
        // listeners register again.
        scrollListeners.clear()
    }

    /**
     * The argument is ignored: dividers are always cleared and their height held at 0, whatever a
     * caller or XML asks for.
     */
    override fun setDivider(divider: Drawable?) {
        super.setDivider(null)
        super.setDividerHeight(0)
    }

    override fun setDividerHeight(height: Int) {
        super.setDividerHeight(0)
    }

    override fun setHeaderDividersEnabled(headerDividersEnabled: Boolean) {
        super.setHeaderDividersEnabled(headerDividersEnabled)
    }

    override fun setFooterDividersEnabled(footerDividersEnabled: Boolean) {
        super.setFooterDividersEnabled(footerDividersEnabled)
    }

}
