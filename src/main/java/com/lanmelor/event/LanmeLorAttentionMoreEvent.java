package com.lanmelor.event;

import com.lanmelor.model.listitem.LanmeLorListItem;

/**
 * "More" of a dynamic in the followed feed was tapped.
 */
public class LanmeLorAttentionMoreEvent {
    /** position of the row */
    public int index;
    public LanmeLorListItem lanmeLorListItem;
}
