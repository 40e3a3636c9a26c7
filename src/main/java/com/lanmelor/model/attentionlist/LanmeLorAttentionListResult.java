/*
 * Holds the reply's state flag and its dynamics. The list starts empty, so a failed or empty reply
 * still yields a usable list.
 */
package com.lanmelor.model.attentionlist;

import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamics of the followed accounts (api/content/attention/list), built by
 * LanmeLorRxUtils.handleAttentionList().
 */
public class LanmeLorAttentionListResult {
    public boolean state;
    public List<LanmeLorListItem> lanmeLorListItemList = new ArrayList<>();

    public boolean isState() { return state; }

    public List<LanmeLorListItem> getLanmeLorListItemList() { return lanmeLorListItemList; }
}
