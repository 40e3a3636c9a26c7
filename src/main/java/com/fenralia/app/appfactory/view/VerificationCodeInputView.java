/*
 * Collects a short numeric code in a row of EditTexts built in code, each limited to one
 * character. A TextWatcher on each box moves focus forward once a character arrives, then reports
 * progress. A key listener on each box handles delete: it clears the current box or, if that box
 * is already empty, clears and focuses the previous one. getTextContent joins the boxes, and its
 * length decides whether the listener hears inputComplete or inputCompleteAll.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Row of one-digit boxes for an SMS code (4 by default). Typing a digit moves to the next box,
 * delete on an empty box goes back. The listener hears every entered digit (inputComplete), every
 * deletion (deleteContent) and the moment all boxes are filled (inputCompleteAll).
 */
public class VerificationCodeInputView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();

        void inputCompleteAll();
    }

    private static final int DEFAULT_COUNT = 4;
    private final EditText[] boxes;
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        boxes = new EditText[DEFAULT_COUNT];
        // 48dp square boxes with 8dp on each side; e.g. at density 2 that is 96px boxes and 16px
        // margins, so four boxes take 4 * (96 + 32) = 512px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < DEFAULT_COUNT; i++) {
            // A final copy for the anonymous listeners, which must know which box they belong to.
            final int index = i;
            EditText box = new EditText(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            box.setLayoutParams(lp);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Cuts each box to one character, so a second key press in a full box has no effect.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only non-empty text counts as input. Clearing a box also fires
                    // afterTextChanged with length 0 and is ignored here, so deletions are
                    // reported only by the key listener.
                    if (s.length() > 0) {
                        // The last box keeps focus after its digit.
                        if (index < boxes.length - 1) {
                            boxes[index + 1].requestFocus();
                        }
                        notifyInput();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Handles DEL once per press (ACTION_DOWN) and returns true, so the EditText
                    // does not delete as well.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        EditText current = boxes[index];
                        // Steps back from an empty box. For example, with 1 and 2 in the first two
                        // boxes and focus in the empty third, delete clears the 2 and focuses the
                        // second box.
                        if (current.getText().length() == 0 && index > 0) {
                            boxes[index - 1].setText("");
                            boxes[index - 1].requestFocus();
                        } else {
                            current.setText("");
                        }
                        // Called on every DEL press, even when nothing was cleared, such as in an
                        // empty first box.
                        if (inputCompleteListener != null) {
                            inputCompleteListener.deleteContent();
                        }
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            addView(box);
        }
    }

    private void notifyInput() {
        if (inputCompleteListener == null) {
            return;
        }
        // Full means every box holds a character, e.g. four boxes and "1234". Filling the last box
        // first still reports inputComplete until the others are filled.
        if (getTextContent().length() == boxes.length) {
            inputCompleteListener.inputCompleteAll();
        } else {
            inputCompleteListener.inputComplete();
        }
    }

    /** The digits entered so far, in box order. */
    public String getTextContent() {
        StringBuilder sb = new StringBuilder();
        // Empty boxes add nothing, so gaps close up: boxes holding 1, empty, 3, empty give "13".
        for (EditText box : boxes) {
            sb.append(box.getText().toString());
        }
        return sb.toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
