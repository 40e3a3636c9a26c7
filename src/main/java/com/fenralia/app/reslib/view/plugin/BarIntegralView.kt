/*
 * Builds a horizontal row holding an empty image followed by a white, centered score label on a
 * drawable background, with both children vertically centered. The label starts with the text
 * "250", and setIntegral later replaces that text. The image view is not kept in a field, so it
 * cannot be reached after construction.
 */
package com.fenralia.app.reslib.view.plugin

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenralia.app.reslib.R
import org.jetbrains.anko.backgroundDrawable

class BarIntegralView : LinearLayout
{
	// The label built in the constructor, where the only writes to its text happen.
	var textView: TextView
	constructor(context: Context) : this(context, null)

	constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
	{

		orientation = HORIZONTAL;
		val imageView = ImageView(context)
		var params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		params.gravity=Gravity.CENTER_VERTICAL

		addView(imageView, params)


		textView = TextView(context)
		textView.gravity = Gravity.CENTER
		textView.setTextColor(Color.WHITE)
		// The dimension is read as whole pixels and passed with COMPLEX_UNIT_PX, so the user's
		// font scale setting does not scale it again.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resources.getDimensionPixelSize(R.dimen.dimen17) * 1.0f)
		textView.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable._score_shape)
		textView.text = "250"
		var params2 = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		params2.gravity=Gravity.CENTER_VERTICAL

		addView(textView, params2)

	}

	// Sets the given string as is, with no formatting or checks.
	fun setIntegral(integral: String)
	{
		textView.text = integral;

	}
}
