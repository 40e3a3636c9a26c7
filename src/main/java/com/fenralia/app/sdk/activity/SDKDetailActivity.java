/*
 * Shows a detail screen whose title comes from the "title" intent extra, using the
 * appsdkdetailactivity layout. onCreate sets the title and then calls setFragment. When the
 * activity finishes, it removes the fragment held in the field, if one has been set.
 */
package com.fenralia.app.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;

public class SDKDetailActivity extends BaseBackActivity {

    Fragment fragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        // A missing or empty extra gives an empty title instead of null.
        setTitle(TextUtils.isEmpty(title)?"":title);
        setFragment();
    }

    void setFragment(){
    }

    @Override
    public int getLayoutResID() {
        return R.layout.appsdkdetailactivity;
    }

    @Override
    public void finish() {
        super.finish();
        if(fragment != null){
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            // Runs the removal at once and does not throw if state was already saved, because
            // finish can run after onSaveInstanceState.
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }
}
