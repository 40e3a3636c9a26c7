/*
 * Shows a full-screen bottom sheet listing caller-supplied labels, either literal strings or
 * string resource ids, as centered tappable rows. Each show overload looks up its views through
 * initView, rebuilds one row per item with createTextView and createLp, then displays the dialog.
 * A row tap dismisses the dialog first and then passes the row's index and the current tagData to
 * listener; the close view only dismisses. onCreate stretches the window to full screen and clears
 * the status bar colour.
 */
package com.fenralia.app.newsmodule.fragment

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.newsmodule.R

class SimpleBottomSheetDialog(
    context: Context,
    var listener: ItemClickListener? = null
) :
    BottomSheetDialog(context, R.style.ProgressDialogStyle), OnClickListener {
    var bitemContainer: LinearLayout? = null
    private var tvClose: TextView? = null
    /**
     * Read at tap time, so a value set after show still reaches the listener.
     */
    var tagData: Any? = null

    interface ItemClickListener {
        fun itemClicked(index: Int, tagData: Any?)
    }

    init {
        // Set at construction so that initView's lookups find the views when show runs them before
        // the dialog is created.
        setContentView(R.layout.bts_litm)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            val attributes = window.attributes
            attributes?.let {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = it
                setTranslucentStatus()
            }
        }
    }

    /**
     * Needs a non-null window, since the !! calls throw otherwise; below Lollipop the
     * translucent-status flag replaces the transparent colour.
     */
    fun setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window!!.statusBarColor = Color.TRANSPARENT
        } else {
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Called by each show, so the views are looked up and the close listener is replaced every
     * time.
     */
    private fun initView() {
        bitemContainer = findViewById(R.id.bitemContainer)
        tvClose = findViewById(R.id.tv_close)
        tvClose?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

    }

    override fun onClick(v: View) {
        dismiss()
    }

    fun show(items: Array<String>) {
        initView()
        if (bitemContainer != null) {
            bitemContainer?.removeAllViews()
            for ((index, item) in items.withIndex()) {
                val tv = createTextView()
                tv.text = item
                bitemContainer?.addView(tv, createLp())
                tv.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                        listener?.itemClicked(index,tagData)
                    }
                })
            }
        }
        // Items are added before the dialog is shown; rows from an earlier call on the same
        // instance are cleared from the container first.
        super.show()
    }

    fun show(itemsResId: Array<Int>) {
        initView()
        if (bitemContainer != null) {
            bitemContainer?.removeAllViews()
            for ((index, item) in itemsResId.withIndex()) {
                val tv = createTextView()
                // Each item is a string resource id, not a number to print.
                tv.setText(item)
                bitemContainer?.addView(tv, createLp())
                tv.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                        listener?.itemClicked(index,tagData)
                    }
                })
            }
        }
        super.show()
    }

    fun createLp(): LinearLayout.LayoutParams {
        // Rows fill the container width and take their height from the dimen57 resource.
        val barHeight = context.resources.getDimensionPixelOffset(R.dimen.dimen57)
        val lp: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(MATCH_PARENT, barHeight)
        lp.gravity = Gravity.CENTER
        return lp
    }


    fun createTextView(): TextView {

        var tv = TextView(context)
        tv.setTextColor(0xFF007AFF.toInt())
        tv.isFocusable = true
        tv.isClickable = true
        tv.gravity = Gravity.CENTER
        // getDimension already returns display-scaled pixels, so the PX unit stops the size from
        // being scaled twice.
        tv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen20sp)
        )
        return tv
    }


}
