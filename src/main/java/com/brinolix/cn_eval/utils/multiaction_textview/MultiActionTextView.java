package com.brinolix.cn_eval.utils.multiaction_textview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Colours ranges of a SpannableStringBuilder and shows it in a TextView. */
public class MultiActionTextView {

    /** Sets the object's colour on its range of its builder (no click action). */
    public static void addActionOnTextViewWithoutLink(InputObject inputObject) {
        SpannableStringBuilder builder = inputObject.getStringBuilder();
        builder.setSpan(new ForegroundColorSpan(inputObject.getTextColor()),
                inputObject.getStartSpan(), inputObject.getEndSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setSpannableText(TextView textView, SpannableStringBuilder builder, int highlightColor) {
        textView.setHighlightColor(highlightColor);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }
}
