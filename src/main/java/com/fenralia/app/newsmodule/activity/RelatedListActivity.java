/*
 * Hosts a related-list fragment in the comment container. It copies five intent values into the
 * fragment's arguments, commits the fragment during onCreate and clears the title.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.recommend.RelatedListFragment;

public class RelatedListActivity extends BaseBackActivity4NoDetail {
    private RelatedListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment = new RelatedListFragment(); // fragment为自己创建的fragment类, 继承自Fragment
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", getIntent().getParcelableExtra("data"));
        bundle.putString("componentId", getIntent().getStringExtra("componentId"));
        bundle.putString("tipoff_catalogid", getIntent().getStringExtra("tipoff_catalogid"));
        bundle.putString("article_id", getIntent().getStringExtra("article_id"));
        // type defaults to 1 when the extra is absent.
        bundle.putInt("type", getIntent().getIntExtra("type", 1));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.commentContent, fragment);
        transaction.show(fragment);
        // Commits immediately, even after state has been saved, so the fragment is in place before
        // onCreate returns.
        transaction.commitNowAllowingStateLoss();
        setTitle("");

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }
}
