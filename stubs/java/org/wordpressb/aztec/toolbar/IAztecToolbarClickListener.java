// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec.toolbar;

import org.wordpressb.aztec.ITextFormat;

/** Receives the clicks of the editor toolbar. */
public interface IAztecToolbarClickListener {
    void onToolbarCollapseButtonClicked();

    void onToolbarExpandButtonClicked();

    void onToolbarFormatButtonClicked(ITextFormat format, boolean isKeyboardShortcut);

    void onToolbarHeadingButtonClicked();

    void onToolbarHtmlButtonClicked();

    void onToolbarListButtonClicked();

    /** @return true when the click was handled */
    boolean onToolbarMediaButtonClicked();
}
