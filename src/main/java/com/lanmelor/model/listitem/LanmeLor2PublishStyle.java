/*
 * Turns a feed item into a list view type code, built by NewsType.GenerateappfacType from a group
 * number, 2018 for custom CMS styles or 2019 for default ones, plus an index within that group.
 */
package com.lanmelor.model.listitem;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.NewsType;

public final class LanmeLor2PublishStyle {
    static final int CMS_SPECIAL = 2018;
    static final int CMS_DEFAULT = 2019;

    public final static int CMSBigImg = NewsType.GenerateappfacType(CMS_SPECIAL, 1);
    public final static int CMSThreeImg = NewsType.GenerateappfacType(CMS_SPECIAL, 2);
    public final static int CMS3OnlyTitle = NewsType.GenerateappfacType(CMS_SPECIAL, 3);

    public final static int CMS_IMG_TXT = NewsType.GenerateappfacType(CMS_DEFAULT, 1);
    public final static int CMS_PHOTOS = NewsType.GenerateappfacType(CMS_DEFAULT, 2);
    public final static int CMS_VIDEO = NewsType.GenerateappfacType(CMS_DEFAULT, 5);


    /**
     * Items that are not article items, or have no parsed articleItem, get 0. A positive custom
     * style picks a 2018 code: 1, 11, 4 and 7 map to the big image style, 2 to three images, 3 to
     * title only, and any other positive style, such as 5, falls out of the switch and returns 0.
     * Without a custom style, an article type above 9999 is used unchanged; otherwise the business
     * type becomes the index in group 2019.
     */
    public static int GetLanmeLorItemType(LanmeLorListItem listItem) {
        if (listItem.isappfacArticleItem() && listItem.articleItem != null) {
            ArticleItem ai = listItem.articleItem;

            if (ai.getCmsCustomStyle() != null && ai.getCmsCustomStyle().type > 0) {
                switch (ai.getCmsCustomStyle().type) {
                    case 1:
                    case 11:
                    case 4: //模板四
                    case 7: //模板七
                        return CMSBigImg;

                    case 2:
                        return CMSThreeImg;
                    case 3:
                        return CMS3OnlyTitle;
                }
            } else if (ai.getType() > 9999) {
                return ai.getType();
            } else {
                return NewsType.GenerateappfacType(CMS_DEFAULT, listItem.getBussnissType());
            }
        }
        return 0;
    }
}
