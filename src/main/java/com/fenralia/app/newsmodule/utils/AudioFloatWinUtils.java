/*
 * Shows a small floating DesktopLayout window through WindowManager; tapping it reopens the
 * related album or article through NewsItemClickUtils. The constructor builds the window
 * parameters and the view once. showFloatWin adds the view hidden, resetPosition makes it visible
 * half a second later at a computed position, and closeDesk removes it. Callers must set
 * articleItem, catalogItem and isAlbum before a tap, because the click handler reads them at that
 * moment. showImg loads the cover image at once if the image view is shown, or otherwise on its
 * next attach.
 */
package com.fenralia.app.newsmodule.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.DesktopLayout;

@SuppressLint("WrongConstant")
public class AudioFloatWinUtils {

    Context context;


    /**
     * 要显示的View
     */
    public final DesktopLayout topFloatWin;
    public int top;


    protected WindowManager.LayoutParams alertWinLayout;

    protected WindowManager mWindowManager;
    float x;
    float y;
    AppConfig appConfig;
    public ArticleItem articleItem;
    public CatalogItem catalogItem;
    public boolean isAlbum = false;

    public AudioFloatWinUtils(Context context) {
        this.context = context;
        appConfig = new AppConfig(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        alertWinLayout = new WindowManager.LayoutParams();
        alertWinLayout.type = 1999;
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath. START|TOP gravity makes x
        // and y in resetPosition offsets from the top-start corner.
        alertWinLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        alertWinLayout.format = PixelFormat.RGBA_8888;
        alertWinLayout.gravity = Gravity.START | Gravity.TOP;

        alertWinLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        alertWinLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;


        topFloatWin = new DesktopLayout(context);
        topFloatWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An album opens with type 10011 and passes catalogItem as both item arguments.
                // Otherwise articleItem must be set, because its type is read here.
                if (isAlbum) {
                    NewsItemClickUtils.OpenItemNewsHandle(context, 10011, catalogItem, catalogItem);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem, true);

                }
            }
        });
    }

    public void showFloatWin() {
        // A null parent means the view is not added, so repeated calls do not add it twice. It
        // stays INVISIBLE until resetPosition's delayed run shows it.
        if (topFloatWin.getParent() == null) {
            topFloatWin.setDefaultDrawable(context);
            mWindowManager.addView(topFloatWin, alertWinLayout);
            mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);
            topFloatWin.setVisibility(View.INVISIBLE);
            resetPosition();
        }
    }

    public void showImg(final String url) {
        // isShown is true only when the view and all its ancestors are visible and attached.
        // Otherwise loading waits for the next attach and is skipped if the host activity is
        // finishing or destroyed. The listener removes itself on attach or on detach.
        if (topFloatWin.controlFloatImg.isShown()) {
            topFloatWin.controlFloatImg.setDefaultRes();
            topFloatWin.controlFloatImg.load(url);
        } else {
            topFloatWin.controlFloatImg.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewDetachedFromWindow(View view) {
                    topFloatWin.controlFloatImg.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewAttachedToWindow(View view) {
                    topFloatWin.controlFloatImg.removeOnAttachStateChangeListener(this);
                    Activity activity = ViewUtils.searchTintContextHostActivity(view.getContext());
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        topFloatWin.controlFloatImg.setDefaultRes();
                        topFloatWin.controlFloatImg.load(url);
                    }
                }
            });
        }
    }

    public void closeDesk() {
        if (topFloatWin.getParent() != null) {
            mWindowManager.removeView(topFloatWin);
        }
    }


    public void resetPosition() {

        if (topFloatWin != null) {
            topFloatWin.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The window may have been closed during the 500 ms delay, and then nothing is
                    // shown or moved.
                    if (topFloatWin.getParent() == null) return;

                    topFloatWin.setVisibility(View.VISIBLE);
                    int margin_left = context.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                    // When both mirrored-language checks pass, the window sits at the left margin.
                    // Otherwise it is right-aligned: a 1080 px screen, a 200 px view and a 20 px
                    // margin give x = 860.
                    if ("1".equals(context.getResources().getString(R.string.is_bird_language)) && Utility.isBirdLanguageConfig(context)) {
                        alertWinLayout.x = margin_left;
                    } else {
                        alertWinLayout.x = context.getResources().getDisplayMetrics().widthPixels - topFloatWin.getMeasuredWidth() - margin_left;
                    }

                    //调整悬浮窗在播放器上面
                    int margin_toplayout_height = context.getResources().getDimensionPixelSize(R.dimen.dimen50);
                    int margin_width = context.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                    int margin_groun_height = context.getResources().getDimensionPixelSize(R.dimen.dimen40);
                    // With a 1920 px screen height, the three dimensions at 50, 20 and 40 px, and
                    // a 100 px view, y = 1920 - 50 - 40 - 40 - 250 = 1540.
                    float y = context.getResources().getDisplayMetrics().heightPixels - margin_toplayout_height - margin_width * 2 - margin_groun_height - topFloatWin.getMeasuredHeight() * 2.5f;
                    alertWinLayout.y = (int) y;

                    mWindowManager.updateViewLayout(topFloatWin, alertWinLayout);
                }
            }, 500);
        }
    }


}
