/*
 * Holder read by MultiActionTextView.addActionOnTextViewWithoutLink: the builder to mark, the
 * start and exclusive end of the range, and an ARGB colour. Both ends must lie within the
 * builder's length, or setSpan throws.
 */
package com.brinolix.cn_eval.utils.multiaction_textview;

import android.text.SpannableStringBuilder;

/** A span to colour: its range in a builder and its text colour. */
public class InputObject {
    private int startSpan;
    private int endSpan;
    private SpannableStringBuilder stringBuilder;
    private int textColor;

    public int getStartSpan() { return startSpan; }
    public void setStartSpan(int startSpan) { this.startSpan = startSpan; }
    public int getEndSpan() { return endSpan; }
    public void setEndSpan(int endSpan) { this.endSpan = endSpan; }
    public SpannableStringBuilder getStringBuilder() { return stringBuilder; }
    public void setStringBuilder(SpannableStringBuilder stringBuilder) { this.stringBuilder = stringBuilder; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
}
