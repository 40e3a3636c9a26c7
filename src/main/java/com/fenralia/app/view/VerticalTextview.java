/*
 * Shows one text of a list at a time in a TextSwitcher and, while auto-scrolling is on, moves to
 * the next every stillTime milliseconds with a slide-up animation. The next runnable on a
 * main-looper Handler drives the cycle: it advances currentId modulo the list size, animates the
 * new text in and posts itself again. currentId is shared by the cycle, the click listener and
 * getCurrentIndex, and setTextList resets it. Detaching pauses the handler without clearing the
 * scrolling flag, so a view put back on screen resumes.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text that scrolls vertically through a list of texts (e.g. the hot search words),
 * staying on each for the still time; tapping tells the listener the index shown. With isSetHtml
 * the texts are read as HTML (for coloured words).
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Read by format each time a text is shown, so changing it affects only texts shown
     * afterwards.
     */
    public boolean isSetHtml = false;
    private final List<String> textList = new ArrayList<>();
    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xff999999;
    private long stillTime = 3000;
    private long animTime = 300;
    /**
     * -1 while the list is empty; otherwise a valid index into textList.
     */
    private int currentId = -1;
    private boolean scrolling = false;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Ends the cycle if auto-scroll was turned off or the list emptied after posting; the
            // runnable then does not repost.
            if (!scrolling || textList.isEmpty()) return;
            // Wraps to the start: with three texts and currentId 2, (2 + 1) % 3 gives 0.
            currentId = (currentId + 1) % textList.size();
            show(textList.get(currentId));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory builds the switcher's child TextViews through makeView at once, so they take
        // the default style fields until setText(float, int, int) restyles them.
        setFactory(this);
        setAnimTime(animTime);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps without a valid index, e.g. with an empty list, are ignored.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
    }

    /** Text size (sp), padding (px) and colour of the text. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Restyles the children makeView already built; otherwise new values would reach only
        // views made later.
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    public void setAnimTime(long animDuration) {
        animTime = animDuration;
        // The incoming text slides from one view height below into place while the outgoing one
        // moves one height up, giving the upward scroll.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** The texts to scroll through; the first is shown at once. */
    public void setTextList(List<String> titles) {
        textList.clear();
        if (titles != null) textList.addAll(titles);
        currentId = textList.isEmpty() ? -1 : 0;
        // setCurrentText swaps without animation, so a new list appears at once; the cycle then
        // continues from index 0.
        if (currentId == 0) setCurrentText(format(textList.get(0)));
    }

    public void startAutoScroll() {
        scrolling = true;
        // Removing first keeps a single pending runnable, so repeated calls do not speed up the
        // cycle.
        handler.removeCallbacks(next);
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    /** Index of the text shown, or -1. */
    public int getCurrentIndex() {
        return currentId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void show(String text) {
        setText(format(text));
    }

    private CharSequence format(String text) {
        // Empty or null texts skip Html.fromHtml and are shown as given.
        if (isSetHtml && !TextUtils.isEmpty(text)) return Html.fromHtml(text);
        return text;
    }

    private void style(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        style(t);
        return t;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // scrolling stays true, so onAttachedToWindow can restart the cycle.
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) startAutoScroll();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
