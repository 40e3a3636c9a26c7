package com.fenralia.live.component.widget;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps a sideways list (the gift pages) to whole pages.
 */
public class PagingScrollHelper extends PagerSnapHelper {
}
