/*
 * Shows the details of one ArticleItem that arrives as the "data" fragment argument. initView
 * looks up four text views in mRootView, initArgs reads the parcelable item, and initOther copies
 * the title, hit count, summary and, when present, the movie's enName into those views. initOther
 * relies on both earlier steps having run, since it uses the views and the item.
 */
package com.fenralia.app.newsmodule.adaptor.movie;

import android.widget.TextView;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

public class MovieDetailFragment extends BaseFragment {
    protected ArticleItem articleItem;
    protected TextView cnName;
    protected TextView enName;
    protected TextView popularity;
    protected TextView summary;

    @Override
    public int getLayoutResID() {
        return R.layout.yod_activity_video_detail;
    }

    @Override
    public void initView() {
        cnName = (TextView) mRootView.findViewById(R.id.video_cnName);
        enName = (TextView) mRootView.findViewById(R.id.video_enName);
        popularity = (TextView) mRootView.findViewById(R.id.video_popularity);
        summary = (TextView) mRootView.findViewById(R.id.video_summary);

    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // getArguments() returns null for a fragment created without arguments, and this line
        // would then throw. A missing "data" key leaves articleItem null, and initOther then shows
        // nothing.
        articleItem = getArguments().getParcelable("data");
    }

    @Override
    protected void initOther() {
        if (articleItem != null) {
            cnName.setText(articleItem.getTitle());
            popularity.setText(articleItem.getHitCount() + "");
            summary.setText(articleItem.getSummary());
            // When the movie or its enName is null, enName keeps whatever text the layout gave it.
            if (articleItem.getMovie() != null) {
                if (articleItem.getMovie().getEnName() != null) {
                    enName.setText(articleItem.getMovie().getEnName());
                }
            }
        }

    }

}
