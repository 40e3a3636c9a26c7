/*
 * Opens a screen that hosts BaoLiaoRankListFragment, fed with the title and id extras set by
 * startActivity. onCreate shows the notice text, sets up the title bar the same way as
 * BaoLiaoActivity, and adds the fragment; the title bar's more action does nothing on this screen.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoRankListFragment;

public class BaoLiaoRankActivity extends BaseBackActivity {

    BaoLiaoRankListFragment fragment;

    TextView textView;

    /**
     * No login check runs here, and the id goes under the key "id" rather than "catalogId".
     */
    public static void startActivity(Context context, String title, String id) {
        Intent intent = new Intent();
        intent.setClass(context, BaoLiaoRankActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The notice view comes from the same layout BaoLiaoActivity uses and is made visible only
        // on this screen.
        textView = findViewById(R.id.text_notice);
        textView.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        // A null or empty title extra falls back to the default string.
        setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.baoliao_i_want) : title);

        if (mTitlebar_name != null) {
            mTitlebar_name.getPaint().setFakeBoldText(false);
            mTitlebar_name.setIncludeFontPadding(false);
            // The dimension is already in pixels, so the pixel unit keeps it from being scaled
            // twice.
            mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen20sp));
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new BaoLiaoRankListFragment();
        fragment.setArguments(getIntent().getExtras());
        transaction.add(R.id.baoliao_container, fragment);
        // Committing now attaches the fragment before onCreate returns; the state-loss variant
        // does not throw if state was already saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Left empty without calling super, so the more action has no effect here.
     */
    @Override
    protected void moreClicked() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code goes on as the request used it, so the result reaches its requester.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
