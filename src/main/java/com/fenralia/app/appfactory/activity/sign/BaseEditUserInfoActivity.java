/*
 * Base screen for editing user info. It hides the shared title bar and uses its own back image,
 * which closes the screen. It also has a share image whose visibility subclasses choose through
 * shareViewShow, and it asks for a transparent status bar.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;

public abstract class BaseEditUserInfoActivity extends BaseBackActivity4NoDetail {

    protected ImageView imageBack,imageShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageShare = findViewById(R.id.image_share);
        imageShare.setVisibility(shareViewShow());

        // The standard title bar is hidden because imageBack and imageShare take its place.
        mTitileBar.setVisibility(View.GONE);

    }



    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Subclasses return View.VISIBLE to show the share image. The default keeps it hidden.
     */
    protected int shareViewShow(){
        return View.GONE;
    }

}
