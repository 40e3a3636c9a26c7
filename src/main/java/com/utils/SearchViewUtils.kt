/*
 * Inflates a search bar from a layout, wires its start icon, clear icon and text field to an
 * optional listener, and switches it between an idle state and an active search state.
 * SearchViewBuilder creates the instance, looks up the views, attaches their listeners and can add
 * a dimming overlay over the activity window once the bar has been laid out. Touching the field
 * calls showRelativeSearch, which shows the cursor, keyboard and overlay and freezes the nearest
 * enclosing SBRecyclerView. An editor action or cancelSearch leads to closeRelativeSearch, which
 * undoes these steps. searchString keeps the last submitted query so that cancelling can put it
 * back.
 */
package com.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.model.view.SBRecyclerView
import com.fenralia.app.newsmodule.R

/**
 * The private constructor means instances come only from SearchViewBuilder.build, which fills in
 * the views and listener before returning.
 */
class SearchViewUtils private constructor() {
    var listenerOn: OnSearchViewEventListener? = null
    /**
     * This is the overlay LinearLayout added to the activity's decor view. It stays null until the
     * search view's first layout pass, and also when no overlay was requested.
     */
    private var searchSuspensionView: View? = null
    var searchView: View? = null
        private set
    var searchEdit: EditText? = null
        private set
    var imageClose: ImageView? = null
        private set
    var imageStart: ImageView? = null
        private set
    /**
     * This holds the text from the last editor action. Because it starts empty, cancelling before
     * any submit clears the field.
     */
    private var searchString: String = ""

    /**
     * The close icon is shown here only if the field already has text. After that,
     * afterTextChanged keeps its visibility in step with the text.
     */
    fun showRelativeSearch() {
        if (imageStart != null) {
            imageStart!!.isClickable = false
        }
        if (searchEdit != null) {
            searchEdit!!.isCursorVisible = true
        }
        if (searchEdit!!.text.length > 0) {
            if (imageClose != null) {
                imageClose!!.visibility = View.VISIBLE
            }
        }
        if (searchEdit != null) {
            searchEdit!!.requestFocus()
        }
        showKeyBoard()
        // The enclosing list is frozen while the overlay is up, because the overlay's gap is
        // placed by the bar's screen position and a scroll would move the bar out of it.
        val searchParent = findSearchParent()
        if (searchParent != null) {
            searchParent.isLayoutFrozen = true
        }
        //searchSuspensionView locate under line ,can not get height after build ,
        updateSearchViewSuspensionPosition()
        if (searchSuspensionView != null) {
            searchSuspensionView!!.visibility = View.VISIBLE
        }
        if (listenerOn != null) {
            listenerOn!!.onShowSearchRelativeView()
        }
    }

    /**
     * Walks up the parents from the edit text and returns the nearest SBRecyclerView. It returns
     * null when there is none or when searchEdit is null.
     */
    private fun findSearchParent(): SBRecyclerView? {
        var target: ViewParent? = null
        if (searchEdit != null) {
            var parent = searchEdit!!.parent
            while (parent != null) {
                if (parent is SBRecyclerView) {
                    target = parent
                    break
                } else {
                    parent = parent.parent
                }
            }
        }
        if (target != null) {
            return target as SBRecyclerView?
        }
        return null
    }

    /**
     * Reverses showRelativeSearch. The start icon becomes clickable again, and the close icon is
     * hidden whatever the text. It is reached from the editor action and from cancelSearch.
     */
    fun closeRelativeSearch() {
        if (imageStart != null) {
            imageStart!!.isClickable = true
        }
        if (imageClose != null) {
            imageClose!!.visibility = View.GONE
        }
        if (searchEdit != null) {
            searchEdit!!.isCursorVisible = false
        }
        closeKeyBoard()
        if (searchSuspensionView != null) {
            searchSuspensionView!!.visibility = View.GONE
        }
        val searchParent = findSearchParent()
        if (searchParent != null) {
            searchParent.isLayoutFrozen = false
        }
        if (listenerOn != null) {
            listenerOn!!.onCloseSearchRelativeView()
        }
    }

    /**
     * Both keyboard helpers take the InputMethodManager from searchView's context and act on
     * searchEdit.
     */
    private fun closeKeyBoard() {
        val context = searchView?.context
        val inputMethodManager = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchEdit!!.windowToken, 0)
    }

    private fun showKeyBoard() {
        val context = searchView?.context
        val inputMethodManager = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Any earlier overlay is removed from its parent first, so building again does not stack
     * overlays. Creation itself waits for the next layout of searchView.
     */
    private fun buildSearchViewSuspension(activity: Activity, topColor: Int = 0, bottomColor: Int = Color.parseColor("#80000000")) {
        if (searchSuspensionView != null && searchSuspensionView!!.parent != null) {
            (searchSuspensionView!!.parent as ViewGroup).removeView(searchSuspensionView)
        }
        if (searchView != null) {
            // The overlay is built once the search view has been laid out, so its position and height are known
            searchView!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oleft: Int, otop: Int, oright: Int, obottom: Int) {
                    // The overlay is a transparent vertical LinearLayout that fills the decor
                    // view. The top strip is as tall as the bar's screen y. The bottom view fills
                    // the rest below a top margin equal to the bar's height, which leaves a hole
                    // exactly over the bar. For example, with the bar at y=200 and 120 px tall,
                    // the strip covers 0–200, the hole covers 200–320, and the tint starts at 320.
                    val window = activity.window
                    val parent = window.decorView as ViewGroup
                    val flp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    val linearLayout = LinearLayout(activity)
                    linearLayout.orientation = LinearLayout.VERTICAL
                    linearLayout.setBackgroundColor(0x00000000)
                    parent.addView(linearLayout, flp)
                    val topView = View(activity)
                    // The empty click listeners make both parts clickable, so taps on them are
                    // consumed instead of reaching the views underneath.
                    topView.setOnClickListener { }
                    topView.setBackgroundColor(topColor)
                    val location = intArrayOf(0, 0)
                    searchView?.getLocationOnScreen(location)
                    linearLayout.addView(topView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, location[1]))
                    val blowView = View(activity)
                    blowView.setBackgroundColor(bottomColor)
                    val llp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    llp.topMargin = searchView!!.height
                    blowView.setOnClickListener { }
                    linearLayout.addView(blowView, llp)
                    // The overlay stays hidden until showRelativeSearch is called. The listener
                    // removes itself, so each build call creates only one overlay.
                    searchSuspensionView = linearLayout
                    searchSuspensionView?.visibility = View.GONE
                    searchView?.removeOnLayoutChangeListener(this)
                }
            })
        }
    }

    /**
     * Recomputes the strip height and the bottom margin from the bar's current position. It relies
     * on the child order set at build time: the top strip at index 0 and the tinted view at index
     * 1. It does nothing before the overlay exists.
     */
    fun updateSearchViewSuspensionPosition() {
        if (searchSuspensionView == null) return
        val linearLayout = searchSuspensionView as LinearLayout?
        val location = intArrayOf(0, 0)
        searchView?.getLocationOnScreen(location)
        val topView = linearLayout!!.getChildAt(0)
        topView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, location[1])
        val bottomLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        bottomLayoutParam.topMargin = searchView!!.height
        val bottomView = linearLayout.getChildAt(1)
        bottomView.layoutParams = bottomLayoutParam
    }

    /**
     * The field gets back the last submitted query, not the typed draft. That setText fires
     * afterTextChanged, so the listener receives onTextChange before the search closes.
     */
    fun cancelSearch() {
        if (searchEdit != null) {
            searchEdit!!.setText(searchString)
        }
        if (searchEdit != null) {
            searchEdit!!.clearFocus()
        }
        closeRelativeSearch()
    }

    /**
     * By default no overlay is built and both colours are 0, which is fully transparent.
     */
    class SearchViewBuilder(private val context: Context) {
        private var parent: ViewGroup? = null
        private var attentionParent = false
        private var needSuspensionView = false
        private var topColor = 0
        private var bottomColor = 0
        private var listenerOn: OnSearchViewEventListener? = null
        private var activity: Activity? = null
        /**
         * attentionParent is passed as inflate's attachToRoot. When it is true, inflate returns
         * the parent itself, so searchView becomes the parent, and the overlay is then sized from
         * the parent.
         */
        fun setSearchParent(parent: ViewGroup, attentionParent: Boolean = false): SearchViewBuilder {
            this.parent = parent
            this.attentionParent = attentionParent
            return this
        }

        fun setSearchViewEventListener(listenerOn: OnSearchViewEventListener): SearchViewBuilder {
            this.listenerOn = listenerOn
            return this
        }

        /**
         * The overlay is built only when the flag is true. The default bottom colour is
         * translucent black.
         */
        fun needSuspensionView(activity: Activity, needSuspensionView: Boolean=false, topColor: Int=0, bottomColor: Int=Color.parseColor("#80000000")): SearchViewBuilder {
            this.activity = activity
            this.needSuspensionView = needSuspensionView
            this.topColor = topColor
            this.bottomColor = bottomColor
            return this
        }

        fun build(): SearchViewUtils {
            val searchViewUtils = SearchViewUtils()
            searchViewUtils.listenerOn = listenerOn
            searchViewUtils.searchView = LayoutInflater.from(context).inflate(R.layout.lib_search, parent, attentionParent)
            searchViewUtils.imageStart = searchViewUtils.searchView?.findViewById(R.id.image_start)
            // The icon listeners capture the builder's listener, while the watcher, touch and
            // action listeners read searchViewUtils.listenerOn. Replacing listenerOn later
            // therefore affects the last three but not the icon clicks.
            searchViewUtils.imageStart?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A start icon click is only forwarded. showRelativeSearch turns off the
                    // icon's clickability while search is active.
                    listenerOn?.onStartImageClick()
                }
            })
            searchViewUtils.imageClose = searchViewUtils.searchView?.findViewById(R.id.image_close)
            searchViewUtils.imageClose?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Clearing the text runs afterTextChanged first. That hides this icon and
                    // sends onTextChange with an empty string before onCloseImageClick.
                    if (searchViewUtils.searchEdit != null) {
                        searchViewUtils.searchEdit!!.setText("")
                    }
                    listenerOn?.onCloseImageClick()
                }
            })
            searchViewUtils.searchEdit = searchViewUtils.searchView?.findViewById(R.id.searchText)
            searchViewUtils.searchEdit?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // The close icon is visible only when the text is not empty. Every change,
                // including a programmatic setText, is reported through onTextChange.
                override fun afterTextChanged(s: Editable) {
                    if (searchViewUtils.searchEdit!!.text.length == 0) {
                        if (searchViewUtils.imageClose != null) {
                            searchViewUtils.imageClose!!.visibility = View.GONE
                        }
                    } else {
                        if (searchViewUtils.imageClose != null) {
                            searchViewUtils.imageClose!!.visibility = View.VISIBLE
                        }
                    }
                    if (searchViewUtils.listenerOn != null) {
                        searchViewUtils.listenerOn!!.onTextChange(searchViewUtils.searchEdit!!.text.toString())
                    }
                }
            })
            // This runs for every touch event of a gesture (down, move, up), so showRelativeSearch
            // can run several times per tap. Returning false lets the EditText still handle the
            // touch for focus and the cursor.
            searchViewUtils.searchEdit?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    // The listener is optional, so it is only notified when one has been set.
                    searchViewUtils.listenerOn?.onSearchEditTouch()
                    searchViewUtils.showRelativeSearch()
                    return false
                }
            })
            searchViewUtils.searchEdit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                // Every action id is handled the same way: the text is saved as searchString,
                // reported, and the search is closed. Returning true consumes the action.
                override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                    if (textView != null) {
                        searchViewUtils.searchString = textView.text.toString()
                        searchViewUtils.listenerOn?.onSearchAction(textView.text.toString())
                        searchViewUtils.closeRelativeSearch()
                    }
                    return true
                }
            })

            // When the activity is missing, build only logs. It still returns a working instance,
            // just without an overlay.
            if (needSuspensionView) {
                if (activity != null) {
                    searchViewUtils.buildSearchViewSuspension(activity!!, topColor, bottomColor)
                }else{
                    Log.e("SearchViewUtils","needSuspensionView is true but activity is null")
                }
            }
            return searchViewUtils
        }
    }
}
