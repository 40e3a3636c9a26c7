/*
 * Gives the module its own round image view type. All three standard view constructors pass
 * straight to CircleImageView, and nothing else is added.
 */
package com.example.circleandburst.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round avatar image of the circle screens.
 */
public class JHCircleImageView extends CircleImageView {

    public JHCircleImageView(Context context) {
        super(context);
    }

    public JHCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JHCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
