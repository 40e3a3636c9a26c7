/*
 * Shows five write options plus a close control in a bottom sheet. Tapping an option dismisses the
 * dialog, then reports the option's zero-based position (0 to 4) to the callback set through
 * setCall. The sheet's container is made transparent so the inflated layout's own background
 * shows. The sheet behavior is read by reflection to attach a state callback that forces it back
 * to expanded whenever a drag starts.
 */
package com.fenralia.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.reslib.R

class WriteBottomSheetDialog : BottomSheetDialog
{
	// Optional listener; when it is null, option taps only dismiss the dialog.
	private var call: FunCallBack? = null

	// A theme id of 0 lets BottomSheetDialog resolve its default theme.
	constructor(context: Context) : this(context, 0)

	constructor(context: Context, themeResId: Int) : super(context, themeResId)
	{

		val view: View = LayoutInflater.from(context).inflate(R.layout.write_content_sheet, null)
		setContentView(view)

		// This is the Material container that wraps the content; the safe call covers it being
		// absent.
		val bottomSheet: View? = delegate.findViewById(com.google.android.material.R.id.design_bottom_sheet)
		bottomSheet?.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
		(Reflect.on(this).get("behavior") as BottomSheetBehavior<*>).setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback()
		{
			// Switching to expanded on every drag start keeps the sheet from being swiped down to
			// close.
			override fun onStateChanged(bottomSheet: View, newState: Int)
			{
				// keep the sheet expanded instead of letting it be dragged down
				if (newState == BottomSheetBehavior.STATE_DRAGGING)
				{
					behavior.state = BottomSheetBehavior.STATE_EXPANDED
				}

			}

			override fun onSlide(bottomSheet: View, slideOffset: Float)
			{
			}

		})

		view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }

		// Dismissal runs before the callback, so any UI the listener opens appears after this
		// sheet starts closing.
		view.findViewById<View>(R.id.write1).setOnClickListener {

			dismiss()
			call?.onFun(0)

		}
		view.findViewById<View>(R.id.write2).setOnClickListener {

			dismiss()
			call?.onFun(1)

		}
		view.findViewById<View>(R.id.write3).setOnClickListener {

			dismiss()
			call?.onFun(2)

		}
		view.findViewById<View>(R.id.write4).setOnClickListener {

			dismiss()
			call?.onFun(3)

		}
		view.findViewById<View>(R.id.write5).setOnClickListener {

			dismiss()
			call?.onFun(4)

		}


	}

	fun getCall(): FunCallBack?
	{
		return call
	}

	fun setCall(c: FunCallBack?)
	{
		call = c;
	}

	interface FunCallBack
	{
		fun onFun(position: Int);
	}
}
