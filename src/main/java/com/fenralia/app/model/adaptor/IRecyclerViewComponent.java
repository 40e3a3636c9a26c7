/*
 * Lets a list entry report whether it is a component or an article item, plus its view type, its
 * raw source text and its ComponentItem model.
 */
package com.fenralia.app.model.adaptor;

import com.fenralia.app.model.component.ComponentItem;

public interface IRecyclerViewComponent {

    boolean isappfacComponent();

    boolean isappfacArticleItem();

    int getItemType();

    String getComponentOriginData();

    ComponentItem getComponentModel();
}
