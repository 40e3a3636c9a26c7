/*
 * Shows text either folded to its first four laid-out lines with a tappable tip, or whole with a
 * tappable label at its end. The spans get taps because the constructor installs
 * LinkMovementMethod. linkString must be set before setShowText, because withLink reads it when
 * the text is set.
 */
package com.lanmelor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text of a self-media dynamic: folded to 4 lines with a "全文" tip that unfolds it (reported to
 * {@link #expandListener}); a trailing link label ({@link #setLinkString}) opens
 * {@link #setLinkAddress the link} through {@link #lickClickListener}.
 */
public class CollapsedTextView extends AppCompatTextView {

    public interface ExpandListener {
        void isExpand(boolean isExpand);
    }

    public interface LinkClickListener {
        void linkClick(View v, String linkaddress);
    }

    public ExpandListener expandListener;
    public LinkClickListener lickClickListener;

    private static final int COLLAPSED_LINES = 4;
    private static final String EXPAND_TIP = "...全文";
    private String linkString;
    private String linkAddress;
    /**
     * Holds the text last passed to setShowText. A posted fold checks it to skip stale requests,
     * and a tap on the tip shows it in full.
     */
    private CharSequence showText;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** label of the link at the end of the text (e.g. "网页链接") */
    public void setLinkString(String linkString) {
        this.linkString = linkString;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    /** Shows content folded; the full text appears after a tap on the tip. */
    public void setShowText(CharSequence content) {
        showText = content;
        // Before the first layout getWidth() is 0, so the text cannot be measured yet.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(withLink(content));
            post(() -> {
                // Runs after layout. The reference check skips this fold if setShowText was called
                // again with other content in between.
                if (showText == content) fold(getWidth() - getPaddingLeft() - getPaddingRight());
            });
        } else {
            fold(width);
        }
    }

    private void fold(int width) {
        if (width <= 0 || showText == null) return;
        Layout layout = new StaticLayout(showText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            setText(withLink(showText));
            return;
        }
        int end = layout.getLineEnd(COLLAPSED_LINES - 1);
        // Keeps the text up to the end of the fourth line minus the tip's 5 characters and one
        // more. If that line ends at offset 120, cut is 114 and the tip goes there. The max() call
        // keeps a short text from giving a negative cut.
        int cut = Math.max(0, end - EXPAND_TIP.length() - 1);
        SpannableStringBuilder sb = new SpannableStringBuilder(showText.subSequence(0, cut));
        int start = sb.length();
        sb.append(EXPAND_TIP);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The folded text carries no link span. The label becomes tappable only after this
                // tap swaps in the whole current text.
                setText(withLink(showText));
                if (expandListener != null) expandListener.isExpand(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(sb);
    }

    private CharSequence withLink(CharSequence content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // Adds a span only when the text ends with the label. For "see 网页链接" with label "网页链接",
        // start is 4 and the last 4 characters are marked.
        if (!TextUtils.isEmpty(linkString) && content.toString().endsWith(linkString)) {
            int start = content.length() - linkString.length();
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // linkAddress is read at tap time, so it may be set after the text. With no
                    // listener set, the tap does nothing.
                    if (lickClickListener != null) lickClickListener.linkClick(widget, linkAddress);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#4A90E2"));
                    ds.setUnderlineText(false);
                }
            }, start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
