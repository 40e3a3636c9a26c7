package com.fenralia.app.newsmodule.addnewslike.v;

import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;

/**
 * A view showing an article's likes: the count, and the outcome of the user's like / unlike.
 */
public interface ILikesNumUpdate {
    void updateLikesNum(int num);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver reciver);

    void updateLikesFault(Object error);
}
