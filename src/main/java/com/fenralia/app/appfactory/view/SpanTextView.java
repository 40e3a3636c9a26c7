/*
 * Builds one styled text from a list of parts. setText appends each part's content in order,
 * treating null as empty. For each ClickSpanModel it covers exactly that part's characters with a
 * ClickableSpan that calls the listener with the part's index. Other parts are appended without a
 * span. LinkMovementMethod is installed so the spans receive taps.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A text built from parts: plain parts and clickable (link-coloured) parts; a click on a clickable part reports
 * its position in the list.
 */
public class SpanTextView extends AppCompatTextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(List<BaseSpanModel> models, final SpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < models.size(); i++) {
            BaseSpanModel model = models.get(i);
            int start = builder.length();
            builder.append(model.getContent() == null ? "" : model.getContent());
            if (model instanceof ClickSpanModel) {
                // The index counts every part, plain ones included; e.g. parts [text, link, text,
                // link] report 1 and 3.
                final int position = i;
                // Exclusive ends: text later inserted at either edge of the part is not part of
                // the link.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.OnClickListener(position);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Colour and underline are set at draw time, overriding the TextView's
                        // default link look.
                        ds.setColor(Color.parseColor("#2E7CF6"));
                        ds.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background LinkMovementMethod draws on the tapped
        // span.
        setHighlightColor(Color.TRANSPARENT);
        // Resolves to the TextView's setText(CharSequence), not to this List overload.
        setText(builder);
    }

    public interface SpanClickListener {
        void OnClickListener(int position);
    }

    public static class BaseSpanModel {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class TextSpanModel extends BaseSpanModel {
    }

    public static class ClickSpanModel extends BaseSpanModel {
    }
}
