package com.dralania.model;

import java.util.List;

/**
 * One reply of a politics thread, with its sub-replies and attached media.
 */
public interface IPoliticsReplyContent extends IPoliticsDetail {
    String getId();

    String getReplyedId();

    String getInteractionId();

    String getNickName();

    String getAvatar();

    String getCreateTime_format();

    String getContent();

    /** 1 = the question's own text (主问), otherwise a reply */
    int getType();

    List<IPoliticsReplyContent> getReplyList();

    IPoliticsMedia getReplyImage();
}
