/*
 * Builds a divider decoration backed by a DividerLookupImpl of the given width and colour. The
 * constructor is private, so create is the only way in, and it takes colour before width.
 */
package com.example.circleandburst.recycler;

import com.choices.divider.DividerItemDecoration;

public class BaseDecoration extends DividerItemDecoration {

    private BaseDecoration(int width, int color) {
        DividerLookupImpl dividerLookup = new DividerLookupImpl(width, color);
        setDividerLookup(dividerLookup);
    }

    public static BaseDecoration create(int color, int width) {
        return new BaseDecoration(width, color);
    }
}
