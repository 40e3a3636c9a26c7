/*
 * Base for sign-in screens that draw their own top bar. It hides the shared title bar, binds the
 * back view and right-hand text inside linear_common_sign_top, and sets a transparent status bar
 * with light-mode icons.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;

public abstract class BaseSignActivity extends BaseBackActivity4NoDetail {

  protected View commonSignTop;

  protected View topBackView;

  protected TextView topRightText,new_detail_title;
  protected View empty_newtitlebarview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    // Applied after initView, once the layout has been bound.
    StatusBarUtil.setLightMode(this);
  }

  private void initView() {
    mTitileBar.setVisibility(View.GONE);
    empty_newtitlebarview = findViewById(R.id.empty_newtitlebarview);
    new_detail_title = findViewById(R.id.new_detail_title);
    commonSignTop = findViewById(R.id.linear_common_sign_top);
    // The back and right-text views are looked up inside the common top bar, so every subclass
    // layout must include linear_common_sign_top, or these lookups fail.
    topBackView = commonSignTop.findViewById(R.id.image_back);
    topBackView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    topRightText = commonSignTop.findViewById(R.id.common_sign_top_right_text);
  }

  @Override
  protected boolean getFitSystemWindow() {
    // Returns false to the base class hook, so the layout does not reserve space for the
    // transparent status bar.
    return false;
  }

  @Override
  public int getStatusBarColor() {
    return Color.TRANSPARENT;
  }
}
