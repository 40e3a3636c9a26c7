/*
 * Reuses the image-text default row for micro-live items and changes only the style it reads: the
 * server's micro-live style number, turned into a string so the base class's string comparisons
 * apply to it.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.content.Context;
import android.view.View;

import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveDefaultStyleHolder extends ImageTxtListViewDefaultStyleHolder {
    public MicroLiveDefaultStyleHolder(View itemView) {
        super(itemView);
    }





    @Override
    public String getNewsTypeListStyle(Context mContext) {

        return ""+AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_micro_live();

    }
}
