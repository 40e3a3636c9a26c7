// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec;

import android.widget.EditText;

import org.wordpressb.aztec.toolbar.AztecToolbar;
import org.wordpressb.aztec.toolbar.IAztecToolbarClickListener;

/** Ties an editor, its toolbar and the listeners together. */
public class Aztec {

    private final AztecText visualEditor;

    private Aztec(AztecText visualEditor, AztecToolbar toolbar, IAztecToolbarClickListener listener) {
        this.visualEditor = visualEditor;
        if (toolbar != null) {
            // Only the visual editor reaches the toolbar in this stub, while the Aztec library
            // hands the toolbar the source editor as well.
            toolbar.setEditor(visualEditor);
            toolbar.setToolbarListener(listener);
        }
    }

    /** sourceEditor (the HTML source view) is not supported by this stand-in and may be null. */
    public static Aztec with(AztecText visualEditor, EditText sourceEditor, AztecToolbar toolbar,
                             IAztecToolbarClickListener toolbarClickListener) {
        return new Aztec(visualEditor, toolbar, toolbarClickListener);
    }

    public AztecText getVisualEditor() {
        return visualEditor;
    }

    public Aztec setImageGetter(Html.ImageGetter imageGetter) {
        visualEditor.setImageGetter(imageGetter);
        return this;
    }

    public Aztec setVideoThumbnailGetter(Html.VideoThumbnailGetter getter) {
        visualEditor.setVideoThumbnailGetter(getter);
        return this;
    }

    public Aztec setOnImeBackListener(AztecText.OnImeBackListener listener) {
        visualEditor.setOnImeBackListener(listener);
        return this;
    }

    public Aztec setOnImageTappedListener(AztecText.OnImageTappedListener listener) {
        visualEditor.setOnImageTappedListener(listener);
        return this;
    }

    public Aztec setOnVideoTappedListener(AztecText.OnVideoTappedListener listener) {
        visualEditor.setOnVideoTappedListener(listener);
        return this;
    }

    public Aztec setOnAudioTappedListener(AztecText.OnAudioTappedListener listener) {
        visualEditor.setOnAudioTappedListener(listener);
        return this;
    }

    public Aztec setOnMediaDeletedListener(AztecText.OnMediaDeletedListener listener) {
        visualEditor.setOnMediaDeletedListener(listener);
        return this;
    }

    public Aztec setOnVideoInfoRequestedListener(AztecText.OnVideoInfoRequestedListener listener) {
        visualEditor.setOnVideoInfoRequestedListener(listener);
        return this;
    }

    public Aztec setOnTextAttributesListener(AztecText.OnTextAttributesListener listener) {
        visualEditor.setOnTextAttributesListener(listener);
        return this;
    }
}
