/*
 * Opens a screen that hosts BaoLiaoFragment under a title bar whose text action submits it. The
 * static startActivity sends a user who is not logged in to the login flow instead, and otherwise
 * passes the title and catalog id as extras. onCreate sets up the title bar, then hands those same
 * extras to the fragment, and moreClicked forwards the text action to the fragment's onSubmit.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;

public class BaoLiaoActivity extends BaseBackActivity {

    BaoLiaoFragment fragment;

    /**
     * Returns without opening anything when no user is logged in, so the caller gets no sign of
     * which path ran.
     */
    public static void startActivity(Context context, String title, String id) {
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, BaoLiaoActivity.class);
        // These extras become the fragment's arguments in onCreate, so their keys must match what
        // BaoLiaoFragment reads.
        intent.putExtra("title",title);
        intent.putExtra("catalogId",id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The more slot shows a text label in place of its icon: the container and text are made
        // visible and the icon is hidden.
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        mMoreText.setVisibility(View.VISIBLE);
        mTitlebar_More.setVisibility(View.GONE);
        setMoreText(R.string.faobiao);
        String title = getIntent().getStringExtra("title");
        // A null or empty title extra falls back to the default string.
        setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.baoliao_i_want) : title);

        if (mTitlebar_name != null) {
            mTitlebar_name.getPaint().setFakeBoldText(false);
            mTitlebar_name.setIncludeFontPadding(false);
            // The dimension is already in pixels, so it is set with the pixel unit to avoid
            // scaling it a second time.
            mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen20sp));
        }

        FragmentManager fm = getSupportFragmentManager();
        // A recreated screen keeps the form that the fragment manager restored.
        fragment = (BaoLiaoFragment) fm.findFragmentById(R.id.baoliao_container);
        if (fragment != null) return;
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new BaoLiaoFragment();
        fragment.setArguments(getIntent().getExtras());
        transaction.add(R.id.baoliao_container, fragment);
        // Committing now attaches the fragment before onCreate returns, so the fragment field is
        // ready for moreClicked; the state-loss variant does not throw if state was already saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void moreClicked() {
        if (fragment != null) {
            fragment.onSubmit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code goes on as the request used it, so the result reaches its requester.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
