/*
 * Folds a text view's content to a set number of lines by cutting it and adding an ellipsis and a
 * clickable tip, and shows the whole text again when the tip is tapped. Each public setter and
 * each outside setText call stores its value and calls render, which needs a layout width; if the
 * view has no width yet, render posts one retry to the view's queue. renderWithWidth lays the
 * stored original text out in a StaticLayout and builds the text to show. It writes that text back
 * through setText with mInnerSet raised, so the override does not take it as new original text.
 * The tip's click handler flips mIsExpanded, tells the listener and renders again.
 */
package com.lanmelor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that folds its text to {@link #setCollapsedLines collapsedLines} lines (default 3) and
 * appends a tip ("expand" text and/or drawable) that unfolds it; when unfolded the tip folds it
 * again if {@link #setShowTipsTextAndDrawable} is on. {@link #showHideAllListener} hears each toggle.
 */
public class CollapsedTextViewAppfac extends AppCompatTextView {

    /**
     * Called from the tip's click handler with the new state, after the flag flips and before the
     * text is rebuilt.
     */
    public interface ShowHideAllListener {
        void appfacShowHide(boolean isExpanded);
    }

    /**
     * May stay null; the click handler checks for null before calling it.
     */
    public ShowHideAllListener showHideAllListener;
    /** width used to lay out the folded text; 0 = the view's own width */
    public int mShowWidth = 0;
    /**
     * Writing this field directly does not re-render; the new value is only used at the next
     * render, and only when the text has more lines than mCollapsedLines.
     */
    public boolean mIsExpanded = false;

    private static final String ELLIPSIS = "...";
    /**
     * Text that lays out in at most this many lines is shown whole with no tip, whatever
     * mIsExpanded holds.
     */
    private int mCollapsedLines = 3;
    private String mCollapsedText = "展开";
    private String mExpandedText = "收起";
    private Drawable mCollapsedDrawable;
    private Drawable mExpandedDrawable;
    private int mTipsColor = Color.parseColor("#3F51B5");
    private boolean mTipsClickable = true;
    private boolean mShowTipsTextAndDrawable = false;
    /**
     * The full text from the last outside setText call; while it is null, render does nothing.
     */
    private CharSequence mOriginalText;
    /**
     * True only around the setText call inside renderWithWidth.
     */
    private boolean mInnerSet;

    public CollapsedTextViewAppfac(Context context) {
        this(context, null);
    }

    public CollapsedTextViewAppfac(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setCollapsedLines(int lines) {
        mCollapsedLines = lines;
        render();
    }

    public void setCollapsedText(String text) { mCollapsedText = text; render(); }

    public void setExpandedText(String text) { mExpandedText = text; render(); }

    public void setCollapsedDrawable(Drawable drawable) { mCollapsedDrawable = drawable; render(); }

    public void setExpandedDrawable(Drawable drawable) { mExpandedDrawable = drawable; render(); }

    public void setTipsColor(int color) { mTipsColor = color; render(); }

    public void setTipsClickable(boolean clickable) { mTipsClickable = clickable; render(); }

    public void setShowTipsTextAndDrawable(boolean show) { mShowTipsTextAndDrawable = show; render(); }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Internal writes go straight to the view, so mOriginalText keeps the full text and render
        // is not entered again.
        if (mInnerSet) {
            super.setText(text, type);
            return;
        }
        // Null is stored as an empty string, so later renders still run.
        mOriginalText = text == null ? "" : text;
        super.setText(text, type);
        render();
    }

    private void render() {
        if (mOriginalText == null) return;
        // A positive mShowWidth wins; otherwise the content width is used, e.g. a 1080 px view
        // with 32 px padding on each side gives 1016.
        int width = mShowWidth > 0 ? mShowWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // not measured yet
            post(this::layoutAndRender);
            return;
        }
        renderWithWidth(width);
    }

    /**
     * Computes the width again after the posted delay; if it is still not positive, it gives up
     * with no further retry.
     */
    private void layoutAndRender() {
        int width = mShowWidth > 0 ? mShowWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) renderWithWidth(width);
    }

    private void renderWithWidth(int width) {
        // Line spacing multiplier 1, extra 0 and no font padding, with the view's own paint, so
        // line breaks follow the same width and text size as the view.
        Layout layout = new android.text.StaticLayout(mOriginalText, getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Three cases: short text is shown as is, long expanded text gets the optional "collapse"
        // tip, and long folded text is cut.
        if (layout.getLineCount() <= mCollapsedLines) {
            sb.append(mOriginalText);
        } else if (mIsExpanded) {
            sb.append(mOriginalText);
            if (mShowTipsTextAndDrawable) appendTip(sb, mExpandedText, mExpandedDrawable);
        } else {
            // Character offset just past the last line allowed; getLineEnd is zero-based, hence
            // the minus one.
            int end = layout.getLineEnd(mCollapsedLines - 1);
            String tip = ELLIPSIS + (mCollapsedText == null ? "" : mCollapsedText);
            // Makes room on the last line for the ellipsis and tip text plus one spare character.
            // E.g. end 120 with a five-character tip gives 120 - 5 - 1 = 114 characters kept. A
            // drawable is not counted, and the result is clamped at 0.
            int cut = Math.max(0, end - tip.length() - 1);
            // The ellipsis is appended here; appendTip then adds only the tip text and drawable.
            sb.append(mOriginalText.subSequence(0, cut)).append(ELLIPSIS);
            appendTip(sb, mCollapsedText, mCollapsedDrawable);
        }
        // The flag makes the overridden setText pass the built text straight through.
        mInnerSet = true;
        setText(sb);
        mInnerSet = false;
    }

    private void appendTip(SpannableStringBuilder sb, String text, Drawable drawable) {
        // The click span starts here, so it covers both the tip text and the image placeholder.
        int start = sb.length();
        if (text != null) sb.append(text);
        if (drawable != null) {
            // ImageSpan draws the drawable inside its bounds, so they are set to its intrinsic
            // size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int imageStart = sb.length();
            // One space serves as the character that the ImageSpan replaces with the image.
            sb.append(" ");
            sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), imageStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Taps reach this span through the LinkMovementMethod set in the constructor.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // With clicks turned off, the tip still shows in its color but taps change
                // nothing.
                if (!mTipsClickable) return;
                mIsExpanded = !mIsExpanded;
                if (showHideAllListener != null) showHideAllListener.appfacShowHide(mIsExpanded);
                render();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Paints the tip in mTipsColor and drops the usual link underline.
                ds.setColor(mTipsColor);
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
