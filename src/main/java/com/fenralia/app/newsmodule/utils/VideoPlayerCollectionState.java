/*
 * Links a VideoPlayer's collect control to the local collection store. setCollectionState sets the
 * checked state from CollectionUtils and installs a listener that toggles the article in or out of
 * the collection on each click. Both steps are keyed by the user id.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.view.View;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.user.model.UserInfo;

public class VideoPlayerCollectionState {


    public static void setCollectionState(Context context,ArticleItem articleItem,VideoPlayer refrence) {

        UserInfo userInfo = UserInfo.getUserInfo(context);
        // When the user is not logged in, the user id is set to the literal "UserInfo", so guest
        // collections are read and written under that key.
        if (!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }

        refrence.setCollectionchecked(CollectionUtils.hadCollectionNewsItem(context,userInfo.getUserid(), articleItem));

        VideoPlayerCollectionListener vpc = new VideoPlayerCollectionListener();
        vpc.articleItem = articleItem;
        vpc.context = context;
        vpc.refrence = refrence;
        refrence.setonCollectionListener(vpc);


    }



    /**
     * Holds the context, player and article given by setCollectionState; a click does nothing
     * until all three are set.
     */
    public static class VideoPlayerCollectionListener implements CollectionListener {

        Context context;
        VideoPlayer refrence;

        @Override
        public void onClick(View view, int screenAxis, int viewId) {

            if (refrence != null) {

                if (articleItem != null && context != null) {
                    UserInfo userInfo = UserInfo.getUserInfo(context);
                    if (!userInfo.isLogin()){
                        userInfo.setUserid("UserInfo");
                    }
                    // Toggle: an item that is already collected is deleted and the control
                    // unchecked; otherwise the item is added and the control checked.
                    if (CollectionUtils.hadCollectionNewsItem(context,userInfo.getUserid(), articleItem)) {

                        CollectionUtils.deleteCollectionNewsItem(context,userInfo.getUserid(),articleItem);
                        refrence.setCollectionchecked(false);

                    } else {

                        CollectionUtils.addCollectionNewsItem(context, userInfo.getUserid(), articleItem);
                        refrence.setCollectionchecked(true);

                    }

                }

            }


        }

        ArticleItem articleItem;


    }


}
