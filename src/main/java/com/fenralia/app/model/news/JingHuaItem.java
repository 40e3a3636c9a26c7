package com.fenralia.app.model.news;

import java.util.ArrayList;

/**
 * One block of an "essence" column: a sub-column and the articles shown in its grid.
 */
public class JingHuaItem {
    public CatalogItem catalogItem;
    public ArrayList<ArticleItem> articleItems = new ArrayList<>();
}
