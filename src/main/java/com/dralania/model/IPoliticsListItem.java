package com.dralania.model;

import com.dralania.model.list.PoliticsListItem;

import java.util.List;

/**
 * One politics (问政) entry as list rows and the detail title show it.
 */
public interface IPoliticsListItem extends IPoliticsDetail {
    long getId();

    String getTitle();

    String getContent();

    /** "0" = not pinned */
    String getTopFlag();

    int getOperationStatus();

    List<String> getInteractioninfoImageList();

    String getHitCount_format();

    String getCommentCount_format();

    String getPushTime_format();

    String getCreateTime_format();

    List<PoliticsListItem.PoliticsTask> getPoliticstaskDtoList();

    String getShareUrl();

    /** 2 = row with media, 3 = search header, 4 = empty-search filler, others = base row */
    int getContentType();
}
