// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.wordpressb.aztec.AztecText;
import org.wordpressb.aztec.AztecTextFormat;

/**
 * The editor toolbar. Its buttons come from the layout and are told apart by android:tag:
 * "font" (the font panel, FORMAT_FONT), "media" (the media panel), "bold", "italic", "underline"
 * (applied to the selection of the editor).
 */
public class AztecToolbar extends LinearLayout {

    private IAztecToolbarClickListener listener;
    private AztecText editor;

    public AztecToolbar(Context context) {
        super(context);
    }

    public AztecToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AztecToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToolbarListener(IAztecToolbarClickListener listener) {
        this.listener = listener;
    }

    public void setEditor(AztecText editor) {
        this.editor = editor;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wire(this);
    }

    private void wire(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null) {
                final String name = tag.toString();
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButton(name);
                    }
                });
            } else if (child instanceof ViewGroup) {
                wire((ViewGroup) child);
            }
        }
    }

    private void onButton(String name) {
        switch (name) {
            case "font":
                if (listener != null) {
                    listener.onToolbarFormatButtonClicked(AztecTextFormat.FORMAT_FONT, false);
                }
                break;
            case "media":
                if (listener != null) {
                    listener.onToolbarMediaButtonClicked();
                }
                break;
            case "bold":
                format(AztecTextFormat.FORMAT_BOLD);
                break;
            case "italic":
                format(AztecTextFormat.FORMAT_ITALIC);
                break;
            case "underline":
                format(AztecTextFormat.FORMAT_UNDERLINE);
                break;
            default:
                break;
        }
    }

    private void format(AztecTextFormat format) {
        if (editor != null) {
            editor.toggleFormatting(format);
        }
        if (listener != null) {
            listener.onToolbarFormatButtonClicked(format, false);
        }
    }
}
