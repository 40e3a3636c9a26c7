package com.dralania.model;

import java.util.List;

/**
 * Pictures and videos attached to a politics item or a reply.
 */
public interface IPoliticsMedia {
    int getMediaCount();

    List<RichMedia> getAlbumUrls();
}
