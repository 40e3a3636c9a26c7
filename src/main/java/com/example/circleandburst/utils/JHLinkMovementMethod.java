/*
 * Lets the user move between, highlight and activate clickable spans in a TextView with the D-pad,
 * arrow keys, Enter or touch. The up, down, left and right handlers all go through action, which
 * searches only spans on the visible lines and moves the selection to the neighbouring span. Enter
 * then clicks the single span the selection covers. Touch maps the pointer to a text offset,
 * selecting the span on press and clicking it on release. onTakeFocus and initialize maintain the
 * FROM_BELOW marker that action reads when nothing is selected.
 */
package com.example.circleandburst.utils;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class JHLinkMovementMethod  extends LinkMovementMethod {
    /**
     * A zero-length marker meaning focus arrived from below. Being a NoCopySpan, it is left out
     * when the text is copied.
     */
    private static Object FROM_BELOW = new NoCopySpan.Concrete();
    private static final int CLICK = 1;
    private static final int UP = 2;
    private static final int DOWN = 3;

    public JHLinkMovementMethod() {
    }

    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only a first, unmodified key press clicks, and only if action succeeds.
                // Otherwise the case falls through to default, so the key still gets normal
                // handling.
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && this.action(CLICK, widget, buffer)) {
                    return true;
                }
            default:
                return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
        }
    }

    protected boolean up(TextView widget, Spannable buffer) {
        return this.action(UP, widget, buffer) ? true : super.up(widget, buffer);
    }

    protected boolean down(TextView widget, Spannable buffer) {
        return this.action(DOWN, widget, buffer) ? true : super.down(widget, buffer);
    }

    protected boolean left(TextView widget, Spannable buffer) {
        return this.action(UP, widget, buffer) ? true : super.left(widget, buffer);
    }

    protected boolean right(TextView widget, Spannable buffer) {
        return this.action(DOWN, widget, buffer) ? true : super.right(widget, buffer);
    }

    /**
     * Returns true only when it clicked or moved the selection, which tells the callers above to
     * skip the default cursor movement.
     */
    private boolean action(int what, TextView widget, Spannable buffer) {
        Layout layout = widget.getLayout();
        // The visible band runs from scrollY to scrollY plus the view height minus vertical
        // padding. Only spans on the lines of that band are candidates.
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int areaTop = widget.getScrollY();
        int areaBot = areaTop + widget.getHeight() - padding;
        int lineTop = layout.getLineForVertical(areaTop);
        int lineBot = layout.getLineForVertical(areaBot);
        int first = layout.getLineStart(lineTop);
        int last = layout.getLineEnd(lineBot);
        ClickableSpan[] candidates = buffer.getSpans(first, last, ClickableSpan.class);
        int a = Selection.getSelectionStart(buffer);
        int b = Selection.getSelectionEnd(buffer);
        int selStart = Math.min(a, b);
        int selEnd = Math.max(a, b);
        // With no selection and focus coming from below, the selection is placed at the end of the
        // text, so UP picks the last visible link.
        if (selStart < 0 && buffer.getSpanStart(FROM_BELOW) >= 0) {
            selEnd = selStart = buffer.length();
        }

        // A selection below the visible lines becomes MAX_VALUE and one above becomes -1, so UP
        // then picks the last visible link and DOWN picks the first.
        if (selStart > last) {
            selEnd = selStart = Integer.MAX_VALUE;
        }

        if (selEnd < first) {
            selEnd = selStart = -1;
        }

        int bestStart;
        int bestEnd;
        int i;
        switch(what) {
            case CLICK:
                // A click needs a non-empty selection that covers exactly one span; a caret, no
                // span or several spans all return false.
                if (selStart == selEnd) {
                    return false;
                }

                ClickableSpan[] link = buffer.getSpans(selStart, selEnd, ClickableSpan.class);
                if (link.length != 1) {
                    return false;
                }

                link[0].onClick(widget);
                break;
            case UP:
                bestStart = -1;
                bestEnd = -1;

                // Picks the span with the greatest end before the selection end, or any span when
                // the selection is empty. For example, with links at 5–9 and 20–25 and 20–25
                // selected, the loop picks 5–9.
                for(i = 0; i < candidates.length; ++i) {
                    int end = buffer.getSpanEnd(candidates[i]);
                    if ((end < selEnd || selStart == selEnd) && end > bestEnd) {
                        bestStart = buffer.getSpanStart(candidates[i]);
                        bestEnd = end;
                    }
                }

                if (bestStart >= 0) {
                    Selection.setSelection(buffer, bestEnd, bestStart);
                    return true;
                }
                break;
            case DOWN:
                bestStart = Integer.MAX_VALUE;
                bestEnd = Integer.MAX_VALUE;

                // Mirrors UP: it picks the smallest start after the selection start, or any start
                // when the selection is empty.
                for(i = 0; i < candidates.length; ++i) {
                    int start = buffer.getSpanStart(candidates[i]);
                    if ((start > selStart || selStart == selEnd) && start < bestStart) {
                        bestStart = start;
                        bestEnd = buffer.getSpanEnd(candidates[i]);
                    }
                }

                if (bestEnd < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, bestStart, bestEnd);
                    return true;
                }
        }

        return false;
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_UP and ACTION_DOWN are handled here; moves, cancels and other actions go
        // straight to the superclass.
        if (action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(widget, buffer, event);
            }
        }

        int x = (int)event.getX();
        int y = (int)event.getY();
        // Converts view coordinates to layout coordinates by removing padding and adding scroll.
        // For example, x=50 with 10 left padding and scrollX 0 becomes 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Finds the spans at that offset; when several match, the first one wins.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length != 0) {

            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            } else if (action == MotionEvent.ACTION_DOWN) {
                //设置背景色 文字颜色
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            return true;
        } else {
            Selection.removeSelection(buffer);
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
        text.removeSpan(FROM_BELOW);
    }

    /**
     * Directions with the lowest bit set, such as View.FOCUS_BACKWARD, FOCUS_UP and FOCUS_LEFT,
     * count as arriving from below. They set the marker as a Spanned.SPAN_POINT_POINT span (34) at
     * offset 0.
     */
    public void onTakeFocus(TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);
        if ((dir & 1) != 0) {
            text.setSpan(FROM_BELOW, 0, 0, 34);
        } else {
            text.removeSpan(FROM_BELOW);
        }

    }

    /**
     * Lazily creates a LinkMovementMethod and caches it in sInstance for all callers.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementMethod();
        }

        return sInstance;
    }

    private static LinkMovementMethod sInstance;

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }
}
