package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.MyBaoLiaoListFragment;

/**
 * "My tip-offs" screen: the signed-in user's tip-offs of every status (MyBaoLiaoListFragment),
 * titled by the "title" extra.
 */
public class MyBaoLiaoListActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.my_baoliao_title) : title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.baoliao_container, MyBaoLiaoListFragment.newInstance(null))
                    .commitNowAllowingStateLoss();
        }
    }

    /** Empty on purpose: the title bar's more button does nothing here. */
    @Override
    protected void moreClicked() {
    }
}
