/*
 * Implements the live module's share hook. It copies the title, picture and share URL of an
 * IShareItem into an ArticleItem and opens the app's share grid popup anchored to the activity's
 * window. The three-argument overload does nothing.
 */
package com.fenralia.sdk.live;

import android.app.Activity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.sdk.interfaces.IShareItem;

import javax.inject.Inject;

public class ShareListenerImpl implements ILiveShareListener {

     @Inject
    public ShareListenerImpl(){
    }

    @Override
    public void openShare(Object shareObj, Activity activity) {
        ArticleItem shareItem = new ArticleItem();
            // A null or non-IShareItem object skips the copy, and the popup still opens with an
            // empty ArticleItem.
            if(shareObj!=null&&shareObj instanceof IShareItem){
                IShareItem item = (IShareItem) shareObj;
                shareItem.setTitle(item.getTask_title());
                shareItem.setLogo(item.getTask_pic());
                shareItem.setUrl(item.getShare_url());
                // The summary is set to a single space rather than left unset.
                shareItem.setSummary(" ");

            }
        // The popup is anchored to the activity's decor view and gets a new, empty CatalogItem.
        ShareGridPopUtils.show(activity, shareItem,new CatalogItem(), false, false, activity.getWindow().getDecorView());
    }

    @Override
    public void openShare(Object item, Object item1, Activity activity) {

    }

}
