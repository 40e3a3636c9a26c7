// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec;

/** The formats of the editor toolbar; FORMAT_FONT is the fork's font panel (size and colour). */
public enum AztecTextFormat implements ITextFormat {
    FORMAT_FONT,
    FORMAT_BOLD,
    FORMAT_ITALIC,
    FORMAT_UNDERLINE,
    FORMAT_PARAGRAPH
}
