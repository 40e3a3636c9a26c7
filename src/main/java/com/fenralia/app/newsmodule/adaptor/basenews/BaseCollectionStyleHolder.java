/*
 * Extends BaseViewHolder with one public flag, isEssenceList, which starts false and which callers
 * can set per holder.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;

import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;

public class BaseCollectionStyleHolder extends BaseViewHolder {

    public  boolean isEssenceList=false;

    public BaseCollectionStyleHolder(View itemView) {
        super(itemView);
    }
}
