// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec, a renamed copy of WordPress Aztec); no registry serves it.
package org.wordpressb.aztec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.wordpressb.aztec.util.AudioTool;
import org.wordpressb.aztec.util.ColorConverter;
import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rich-text EditText: text with colour / size / bold / italic / underline, and media elements
 * (img, video, audio) that each hold their HTML attributes and are drawn as images with optional
 * overlays (e.g. an "uploading" mark). Reads and writes a plain HTML subset: p, br, span style
 * (color, font-size), b/strong, i/em, u, img, video, audio.
 */
public class AztecText extends EditText {

    public interface OnImeBackListener {
        void onImeBack();
    }

    public interface OnImageTappedListener {
        void onImageTapped(AztecAttributes attrs, int naturalWidth, int naturalHeight);
    }

    public interface OnVideoTappedListener {
        void onVideoTapped(AztecAttributes attrs);
    }

    public interface OnAudioTappedListener {
        void onAudioTapped(AztecAttributes attrs);
    }

    public interface OnMediaDeletedListener {
        void onMediaDeleted(AztecAttributes attrs);
    }

    public interface OnVideoInfoRequestedListener {
        void onVideoInfoRequested(AztecAttributes attrs);
    }

    /** Reports the style at the cursor: "color" (#RRGGBB) and "size" (the font size, e.g. "18.0"). */
    public interface OnTextAttributesListener {
        void onTextAttributes(AztecAttributes attrs);
    }

    public interface AttributePredicate {
        boolean matches(Attributes attrs);
    }

    private static final char OBJ = '\uFFFC';

    private Html.ImageGetter imageGetter;
    private Html.VideoThumbnailGetter videoThumbnailGetter;
    private OnImeBackListener onImeBackListener;
    private OnImageTappedListener onImageTappedListener;
    private OnVideoTappedListener onVideoTappedListener;
    private OnAudioTappedListener onAudioTappedListener;
    private OnMediaDeletedListener onMediaDeletedListener;
    private OnVideoInfoRequestedListener onVideoInfoRequestedListener;
    private OnTextAttributesListener onTextAttributesListener;

    private float fontSize = 0f;
    private Integer fontColor = null;
    private boolean styling = false;
    private final List<MediaSpan> removing = new ArrayList<>();

    public AztecText(Context context) {
        super(context);
        init();
    }

    public AztecText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AztecText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                removing.clear();
                if (count > 0 && s instanceof Spanned) {
                    MediaSpan[] spans = ((Spanned) s).getSpans(start, start + count, MediaSpan.class);
                    for (MediaSpan span : spans) {
                        int spanStart = ((Spanned) s).getSpanStart(span);
                        if (spanStart >= start && spanStart < start + count) {
                            removing.add(span);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (styling || count <= 0 || !(s instanceof Editable)) {
                    return;
                }
                // typed text takes the current font size and colour
                Editable editable = (Editable) s;
                if (fontSize > 0) {
                    editable.setSpan(new FontSizeSpan(fontSize), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (fontColor != null) {
                    editable.setSpan(new ForegroundColorSpan(fontColor), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (removing.isEmpty()) {
                    return;
                }
                List<MediaSpan> gone = new ArrayList<>(removing);
                removing.clear();
                for (MediaSpan span : gone) {
                    if (s.getSpanStart(span) < 0 && onMediaDeletedListener != null) {
                        onMediaDeletedListener.onMediaDeleted(span.attributes);
                    }
                }
            }
        });
    }

    // ---- listeners and loaders

    public void setImageGetter(Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }

    public void setVideoThumbnailGetter(Html.VideoThumbnailGetter videoThumbnailGetter) {
        this.videoThumbnailGetter = videoThumbnailGetter;
    }

    public Html.VideoThumbnailGetter getVideoThumbnailGetter() {
        return videoThumbnailGetter;
    }

    public void setOnImeBackListener(OnImeBackListener l) {
        onImeBackListener = l;
    }

    public void setOnImageTappedListener(OnImageTappedListener l) {
        onImageTappedListener = l;
    }

    public void setOnVideoTappedListener(OnVideoTappedListener l) {
        onVideoTappedListener = l;
    }

    public void setOnAudioTappedListener(OnAudioTappedListener l) {
        onAudioTappedListener = l;
    }

    public void setOnMediaDeletedListener(OnMediaDeletedListener l) {
        onMediaDeletedListener = l;
    }

    public void setOnVideoInfoRequestedListener(OnVideoInfoRequestedListener l) {
        onVideoInfoRequestedListener = l;
    }

    public void setOnTextAttributesListener(OnTextAttributesListener l) {
        onTextAttributesListener = l;
    }

    // ---- text style

    /** Font size in sp for the selection and for text typed from now on. */
    public void setFonSize(float size) {
        fontSize = size;
        applyToSelection(new FontSizeSpan(size), FontSizeSpan.class);
    }

    /** Font colour for the selection and for text typed from now on. */
    public void setFontColor(int color) {
        fontColor = color;
        applyToSelection(new ForegroundColorSpan(color), ForegroundColorSpan.class);
    }

    /** Bold / italic / underline on the selection, off when the selection start already has it. */
    public void toggleFormatting(ITextFormat format) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (text == null || start < 0 || start == end) {
            return;
        }
        // Only underline, bold and italic do anything in this stub, and any other format is
        // silently ignored; the Aztec library also toggles formats such as strikethrough,
        // headings, lists and quotes.
        if (format == AztecTextFormat.FORMAT_UNDERLINE) {
            toggle(text, start, end, UnderlineSpan.class, new UnderlineSpan());
        } else if (format == AztecTextFormat.FORMAT_BOLD || format == AztecTextFormat.FORMAT_ITALIC) {
            int style = format == AztecTextFormat.FORMAT_BOLD ? Typeface.BOLD : Typeface.ITALIC;
            boolean has = false;
            for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
                if (span.getStyle() == style) {
                    text.removeSpan(span);
                    has = true;
                }
            }
            if (!has) {
                text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    private <T> void toggle(Editable text, int start, int end, Class<T> type, Object span) {
        T[] spans = text.getSpans(start, end, type);
        if (spans.length > 0) {
            for (T s : spans) {
                text.removeSpan(s);
            }
        } else {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private <T> void applyToSelection(Object span, Class<T> type) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (text == null || start < 0 || start == end) {
            return;
        }
        for (T old : text.getSpans(start, end, type)) {
            int oldStart = text.getSpanStart(old);
            int oldEnd = text.getSpanEnd(old);
            text.removeSpan(old);
            // keep the parts outside the selection
            if (oldStart < start) {
                text.setSpan(copyOf(old), oldStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (oldEnd > end) {
                text.setSpan(copyOf(old), end, oldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static Object copyOf(Object span) {
        if (span instanceof FontSizeSpan) {
            return new FontSizeSpan(((FontSizeSpan) span).sizeSp);
        }
        if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        }
        return span;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (onTextAttributesListener == null || getText() == null) {
            return;
        }
        Editable text = getText();
        int at = Math.max(0, selStart - 1);
        int to = Math.min(text.length(), at + 1);
        AztecAttributes attrs = new AztecAttributes();
        ForegroundColorSpan[] colors = text.getSpans(at, to, ForegroundColorSpan.class);
        int color = colors.length > 0 ? colors[colors.length - 1].getForegroundColor() : getCurrentTextColor();
        attrs.setValue("color", ColorConverter.toHex(color));
        FontSizeSpan[] sizes = text.getSpans(at, to, FontSizeSpan.class);
        float size = sizes.length > 0 ? sizes[sizes.length - 1].sizeSp
                : getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        attrs.setValue("size", String.valueOf(size));
        onTextAttributesListener.onTextAttributes(attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onImeBackListener != null) {
            onImeBackListener.onImeBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    // ---- media

    /** Widest an image may be drawn: the text width of the editor (the screen width before layout). */
    public int getMaxImagesWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        return width;
    }

    public void insertImage(Drawable drawable, Attributes attributes) {
        insertMedia("img", drawable, attributes);
    }

    public void insertVideo(Drawable drawable, Attributes attributes) {
        insertMedia("video", drawable, attributes);
    }

    public void insertAudio(Drawable drawable, Attributes attributes) {
        insertMedia("audio", drawable, attributes);
    }

    private void insertMedia(String tag, Drawable drawable, Attributes attributes) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        MediaSpan span = new MediaSpan(tag, prepare(drawable), new AztecAttributes(attributes));
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(start, getSelectionEnd());
        SpannableStringBuilder insert = new SpannableStringBuilder();
        if (start > 0 && text.charAt(start - 1) != '\n') {
            insert.append('\n');
        }
        int at = insert.length();
        insert.append(OBJ);
        insert.setSpan(span, at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert.append('\n');
        styling = true;
        text.replace(start, end, insert);
        styling = false;
        setSelection(Math.min(text.length(), start + insert.length()));
    }

    private Drawable prepare(Drawable drawable) {
        Drawable d = drawable != null ? drawable : new ColorDrawable(Color.LTGRAY);
        int max = getMaxImagesWidth();
        Rect b = d.getBounds();
        int w = b.width() > 0 ? b.width() : d.getIntrinsicWidth();
        int h = b.height() > 0 ? b.height() : d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = max;
            h = max * 9 / 16;
        }
        if (w > max) {
            h = h * max / w;
            w = max;
        }
        d.setBounds(0, 0, w, h);
        return d;
    }

    private List<MediaSpan> mediaSpans(AttributePredicate predicate) {
        List<MediaSpan> list = new ArrayList<>();
        Editable text = getText();
        if (text == null) {
            return list;
        }
        MediaSpan[] spans = text.getSpans(0, text.length(), MediaSpan.class);
        for (MediaSpan span : spans) {
            if (predicate == null || predicate.matches(span.attributes)) {
                list.add(span);
            }
        }
        return list;
    }

    public List<AztecAttributes> getAllElementAttributes(AttributePredicate predicate) {
        List<AztecAttributes> list = new ArrayList<>();
        for (MediaSpan span : mediaSpans(predicate)) {
            list.add(span.attributes);
        }
        return list;
    }

    /** The attributes of the first element that matches (empty attributes when none does). */
    public AztecAttributes getElementAttributes(AttributePredicate predicate) {
        List<MediaSpan> spans = mediaSpans(predicate);
        return spans.isEmpty() ? new AztecAttributes() : spans.get(0).attributes;
    }

    public void updateElementAttributes(AttributePredicate predicate, AztecAttributes attrs) {
        for (MediaSpan span : mediaSpans(predicate)) {
            if (span.attributes != attrs) {
                span.attributes = new AztecAttributes(attrs);
            }
        }
    }

    /** Draws overlay on the matching elements (index = stacking order, gravity as in Gravity). */
    public void setOverlay(AttributePredicate predicate, int index, Drawable overlay, int gravity) {
        for (MediaSpan span : mediaSpans(predicate)) {
            while (span.overlays.size() <= index) {
                span.overlays.add(null);
                span.gravities.add(Gravity.CENTER);
            }
            span.overlays.set(index, overlay);
            span.gravities.set(index, gravity);
        }
        invalidate();
    }

    public void clearOverlays(AttributePredicate predicate) {
        for (MediaSpan span : mediaSpans(predicate)) {
            span.overlays.clear();
            span.gravities.clear();
        }
        invalidate();
    }

    /** Re-attaches the matching spans so their new look is laid out and drawn. */
    public void resetAttributedMediaSpan(AttributePredicate predicate) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        for (MediaSpan span : mediaSpans(predicate)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void refreshText() {
        invalidate();
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getText() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            MediaSpan[] spans = text.getSpans(Math.max(0, offset - 1), Math.min(text.length(), offset + 1), MediaSpan.class);
            if (spans.length > 0) {
                MediaSpan span = spans[0];
                switch (span.tag) {
                    case "img":
                        if (onImageTappedListener != null) {
                            onImageTappedListener.onImageTapped(span.attributes,
                                    span.getDrawable().getIntrinsicWidth(), span.getDrawable().getIntrinsicHeight());
                        }
                        break;
                    case "video":
                        if (onVideoTappedListener != null) {
                            onVideoTappedListener.onVideoTapped(span.attributes);
                        }
                        break;
                    default:
                        if (onAudioTappedListener != null) {
                            onAudioTappedListener.onAudioTapped(span.attributes);
                        }
                        break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    // ---- HTML

    public void fromHtml(String source) {
        fromHtml(source, true);
    }

    /** Replaces the content with the given HTML; images and posters are loaded by the getters. */
    public void fromHtml(String source, boolean isInit) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(source)) {
            Element body = Jsoup.parseBodyFragment(source).body();
            appendChildren(builder, body);
        }
        // no trailing empty paragraph
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        styling = true;
        setText(builder);
        styling = false;
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    private void appendChildren(SpannableStringBuilder builder, Element element) {
        for (Node node : element.childNodes()) {
            if (node instanceof TextNode) {
                builder.append(((TextNode) node).text());
            } else if (node instanceof Element) {
                appendElement(builder, (Element) node);
            }
        }
    }

    private void appendElement(SpannableStringBuilder builder, Element element) {
        String tag = element.tagName().toLowerCase(Locale.ROOT);
        switch (tag) {
            case "br":
                builder.append('\n');
                return;
            case "img":
            case "video":
            case "audio":
                appendMedia(builder, tag, element);
                return;
            default:
                break;
        }
        // Headings and list items only get their own line in this stub and are written back as
        // plain p lines, whereas the Aztec library keeps them as heading and list formatting.
        boolean block = tag.equals("p") || tag.equals("div") || tag.matches("h[1-6]") || tag.equals("li");
        if (block && builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
        int start = builder.length();
        appendChildren(builder, element);
        int end = builder.length();
        if (end > start) {
            if (tag.equals("b") || tag.equals("strong")) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tag.equals("i") || tag.equals("em")) {
                builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tag.equals("u")) {
                builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String style = element.attr("style");
            Integer color = parseColor(style, element.attr("color"));
            if (color != null) {
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Float size = parseSize(style);
            if (size != null) {
                builder.setSpan(new FontSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (block) {
            builder.append('\n');
        }
    }

    private void appendMedia(SpannableStringBuilder builder, String tag, Element element) {
        AztecAttributes attrs = new AztecAttributes();
        for (org.jsoup.nodes.Attribute attribute : element.attributes()) {
            attrs.setValue(attribute.getKey(), attribute.getValue());
        }
        if (tag.equals("video") && !attrs.hasAttribute("video")) {
            attrs.setValue("video", "true");
        }
        if (tag.equals("audio") && !attrs.hasAttribute("audio")) {
            attrs.setValue("audio", "true");
        }
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
        Drawable placeholder;
        if (tag.equals("audio")) {
            placeholder = AudioTool.createAudioSpanDrawable(getContext(), getMaxImagesWidth(), attrs.getValue("title"), "");
        } else {
            placeholder = new ColorDrawable(Color.LTGRAY);
            placeholder.setBounds(0, 0, getMaxImagesWidth(), getMaxImagesWidth() * 9 / 16);
        }
        final MediaSpan span = new MediaSpan(tag, placeholder, attrs);
        int at = builder.length();
        builder.append(OBJ);
        builder.setSpan(span, at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append('\n');
        // A video's picture comes from its poster attribute through imageGetter in this stub, and
        // videoThumbnailGetter is never called; the Aztec library asks videoThumbnailGetter for a
        // thumbnail of the video source.
        String picture = tag.equals("video") ? attrs.getValue("poster") : attrs.getValue("src");
        if (!tag.equals("audio") && imageGetter != null && !TextUtils.isEmpty(picture)) {
            imageGetter.loadImage(picture, new Html.ImageGetter.Callbacks() {
                // A failed load leaves the grey placeholder in place in this stub; the Aztec
                // library swaps in its failed-media drawable.
                @Override
                public void onImageFailed() {
                }

                @Override
                public void onImageLoaded(Drawable drawable) {
                    if (drawable != null) {
                        span.setDrawable(prepare(drawable));
                        resetAttributedMediaSpan(new AttributePredicate() {
                            @Override
                            public boolean matches(Attributes a) {
                                return a == span.attributes;
                            }
                        });
                    }
                }

                // Nothing is shown while loading in this stub; the Aztec library draws its loading
                // drawable until the picture arrives.
                @Override
                public void onImageLoading(Drawable drawable) {
                }
            }, getMaxImagesWidth());
        }
    }

    private static final Pattern COLOR = Pattern.compile("color\\s*:\\s*(#[0-9a-fA-F]{6}|#[0-9a-fA-F]{3})");
    private static final Pattern SIZE = Pattern.compile("font-size\\s*:\\s*([0-9.]+)");

    private static Integer parseColor(String style, String colorAttr) {
        String value = null;
        if (style != null) {
            Matcher m = COLOR.matcher(style);
            if (m.find()) {
                value = m.group(1);
            }
        }
        if (value == null && colorAttr != null && colorAttr.startsWith("#")) {
            value = colorAttr;
        }
        if (value == null) {
            return null;
        }
        if (value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Float parseSize(String style) {
        if (style == null) {
            return null;
        }
        Matcher m = SIZE.matcher(style);
        if (m.find()) {
            try {
                return Float.parseFloat(m.group(1));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public String toHtml() {
        return toHtml(false);
    }

    /** The content as HTML: one p per line, styled runs as span / b / i / u, media as their tags. */
    public String toHtml(boolean withCursorTag) {
        // withCursorTag is not read in this stub, while the Aztec library marks the cursor
        // position in the output when it is true.
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        int lineStart = 0;
        while (lineStart <= text.length()) {
            int lineEnd = TextUtils.indexOf(text, '\n', lineStart);
            if (lineEnd < 0) {
                lineEnd = text.length();
            }
            appendLine(html, text, lineStart, lineEnd);
            lineStart = lineEnd + 1;
        }
        return html.toString();
    }

    public String toPlainHtml() {
        return toHtml(false);
    }

    public String toPlainHtml(boolean withCursorTag) {
        return toHtml(withCursorTag);
    }

    private void appendLine(StringBuilder html, Spanned text, int start, int end) {
        MediaSpan[] media = text.getSpans(start, end, MediaSpan.class);
        if (media.length == 1 && end - start == 1 && text.charAt(start) == OBJ) {
            appendMediaTag(html, media[0]);
            return;
        }
        if (start == end) {
            return;
        }
        html.append("<p>");
        int i = start;
        while (i < end) {
            int next = text.nextSpanTransition(i, end, Object.class);
            MediaSpan[] here = text.getSpans(i, next, MediaSpan.class);
            if (here.length > 0 && text.charAt(i) == OBJ) {
                appendMediaTag(html, here[0]);
                i = i + 1;
                continue;
            }
            String run = TextUtils.htmlEncode(text.subSequence(i, next).toString().replace(String.valueOf(OBJ), ""));
            StringBuilder open = new StringBuilder();
            StringBuilder close = new StringBuilder();
            StringBuilder style = new StringBuilder();
            for (CharacterStyle span : text.getSpans(i, next, CharacterStyle.class)) {
                if (span instanceof ForegroundColorSpan) {
                    style.append("color:").append(ColorConverter.toHex(((ForegroundColorSpan) span).getForegroundColor())).append(';');
                } else if (span instanceof FontSizeSpan) {
                    style.append("font-size:").append(((FontSizeSpan) span).sizeSp).append("px;");
                } else if (span instanceof StyleSpan) {
                    int s = ((StyleSpan) span).getStyle();
                    if ((s & Typeface.BOLD) != 0) {
                        open.append("<b>");
                        close.insert(0, "</b>");
                    }
                    if ((s & Typeface.ITALIC) != 0) {
                        open.append("<i>");
                        close.insert(0, "</i>");
                    }
                } else if (span instanceof UnderlineSpan) {
                    open.append("<u>");
                    close.insert(0, "</u>");
                }
            }
            if (style.length() > 0) {
                html.append("<span style=\"").append(style).append("\">").append(open).append(run).append(close).append("</span>");
            } else {
                html.append(open).append(run).append(close);
            }
            i = next;
        }
        html.append("</p>");
    }

    private static void appendMediaTag(StringBuilder html, MediaSpan span) {
        html.append('<').append(span.tag);
        AztecAttributes attrs = span.attributes;
        for (int i = 0; i < attrs.getLength(); i++) {
            html.append(' ').append(attrs.getQName(i)).append("=\"")
                    .append(TextUtils.htmlEncode(attrs.getValue(i) == null ? "" : attrs.getValue(i))).append('"');
        }
        if (span.tag.equals("img")) {
            html.append(" />");
        } else {
            html.append("></").append(span.tag).append('>');
        }
    }

    // ---- spans

    /** A font size that remembers its value in sp (the editor compares sizes as numbers). */
    static class FontSizeSpan extends AbsoluteSizeSpan {
        final float sizeSp;

        FontSizeSpan(float sizeSp) {
            super(Math.round(sizeSp), true);
            this.sizeSp = sizeSp;
        }
    }

    /** A media element: its tag, attributes, picture and overlays. */
    static class MediaSpan extends ImageSpan {
        final String tag;
        AztecAttributes attributes;
        private Drawable drawable;
        final List<Drawable> overlays = new ArrayList<>();
        final List<Integer> gravities = new ArrayList<>();

        MediaSpan(String tag, Drawable drawable, AztecAttributes attributes) {
            super(drawable);
            this.tag = tag;
            this.drawable = drawable;
            this.attributes = attributes;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // measured from the current picture (ImageSpan would keep measuring the first one)
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                fm.ascent = -rect.bottom;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            Rect bounds = d.getBounds();
            canvas.save();
            int transY = bottom - bounds.bottom;
            canvas.translate(x, transY);
            d.draw(canvas);
            for (int i = 0; i < overlays.size(); i++) {
                Drawable overlay = overlays.get(i);
                if (overlay == null) {
                    continue;
                }
                Rect out = new Rect();
                int w = overlay.getIntrinsicWidth() > 0 ? overlay.getIntrinsicWidth() : bounds.width();
                int h = overlay.getIntrinsicHeight() > 0 ? overlay.getIntrinsicHeight() : bounds.height();
                Gravity.apply(gravities.get(i), Math.min(w, bounds.width()), Math.min(h, bounds.height()), bounds, out);
                overlay.setBounds(out);
                overlay.draw(canvas);
            }
            canvas.restore();
        }
    }
}
