// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec, a renamed copy of WordPress Aztec); no registry serves it.
package org.wordpressb.aztec;

/** A text format a toolbar button can apply. */
public interface ITextFormat {
}
