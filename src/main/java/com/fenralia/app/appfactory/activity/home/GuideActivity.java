/*
 * Shows a full-screen ViewPager of guide pages and then sends the user to the home activity.
 * onCreate clears the "guide looked" preference, and goHome sets it again. loadNativieGuide
 * decides where the pages come from: drawables bundled in the app if every configured guide URL
 * has a matching resource, otherwise images loaded from those URLs. Both paths end in setAdaptor,
 * which fills the pager. A page listener keeps currentItem up to date, and the touch listener
 * reads it to detect a leftward swipe on the last page, which opens home.
 */
package com.fenralia.app.appfactory.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends FragmentActivity4ChangeTheme {
    protected ViewPager guideSwitch;
    protected TextView mashangtiyan;
    protected Handler handler = new Handler();
    boolean isNative = false;
    int currentItem = 0;

    /**
     * Returns true only when both values are equal and server is non-empty; an empty bundle is
     * compared as "old", so ("", "old") gives true while ("old", "") gives false.
     */
    public static boolean compareGuideImage(String bundle,String server){
        if (TextUtils.isEmpty(bundle))
            bundle = "old";
        if (TextUtils.isEmpty(server))
            return false;

        return bundle.equals(server);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Stores false here so the flag stays false until goHome runs, even if the user leaves the
        // guide part-way.
        Map map = new HashMap();
        map.put(NativeDataSaveKey.GuideImageLooked, false);
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, map, this);
        guideSwitch = (ViewPager) Utility.findViewById(mRootView, R.id.guideSwitch);
        mashangtiyan = findViewById(R.id.mashangtiyan);
        guideSwitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Kept so the touch listener in setAdaptor can tell when the last page is showing.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mashangtiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        loadNativieGuide();
    }


    /**
     * Marks the guide as seen, starts whatever activity HomePageEntrance picks, and closes this
     * one after a 1000 ms delay posted on the activity's handler.
     */
    protected void goHome() {
        Map map = new HashMap();
        map.put(NativeDataSaveKey.GuideImageLooked, true);
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, map, this);
        Intent intent = HomePageEntrance.getHomeActivity(this);


        startActivity(intent);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Maps each guide URL to a drawable id by its file name without suffix; a result of 0 or less
     * means no such resource and is skipped.
     */
    protected void loadNativieGuide() {

        ArrayList<Integer> list = new ArrayList<>();
        for (String url : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img()) {
            int res = Utility.getResId(this, FileUtil.getFileNameNoSuffix(url), "drawable");
            if (res > 0) {
                list.add(res);
            }
        }

        // The bundled images are used only when every URL resolved. For example, 3 URLs with 2
        // matches fall through to loadServerGuide, and so does an empty URL list.
        if (list.size() > 0 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == list.size()) {

            List<Drawable> nativeDrawableList = new ArrayList();

            for (int res_id : list) {
                Drawable drawable = getResources().getDrawable(res_id);
                if (drawable != null) {
                    nativeDrawableList.add(drawable);
                }
            }
            // isNative records which source was chosen.
            isNative = true;
            showNativeGuideImages(nativeDrawableList);
        } else {
            isNative = false;
            loadServerGuide();
        }

    }

    /**
     * Wraps each drawable in a NetImageView stretched over the whole page; the array is sized from
     * the list, so slots line up with positions.
     */
    protected void showNativeGuideImages(List<Drawable> nativeDrawableList) {
        ImageView[] imageViews = new ImageView[nativeDrawableList.size()];
        int position = 0;

        for (Drawable drawable : nativeDrawableList) {
            NetImageView imageView = new NetImageView(GuideActivity.this);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setImageDrawable(drawable);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageViews[position] = imageView;
            ++position;
        }
        setAdaptor(imageViews);

        // With only one page there is no last-page swipe to make, so the button is shown straight
        // away.
        if (nativeDrawableList.size() == 1) {

            mashangtiyan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the swipe-to-home touch handling and an adapter that serves the given views by
     * position; the array must stay unchanged, since both listeners capture it.
     */
    protected final void setAdaptor(final ImageView[] imageViews) {

        guideSwitch.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;
            float startY;
            float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP: {
                        float xOffset = 0.0f;
                        endX = event.getX();
                        endY = event.getY();

                        // 屏幕宽度
                        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        windowManager.getDefaultDisplay().getSize(point);
                        // Screen width in pixels; the threshold is width / 10 in integer division,
                        // e.g. 1080 gives 108.
                        int windowWidth = point.x;

                        // 最后一页左滑超过屏幕宽度的十分之一时进入首页
                        if (currentItem == imageViews.length-1) {

                            // A positive offset means the finger moved right to left; on a
                            // 1080-wide screen, going from 900 to 780 gives 120, which is at least
                            // 108, so home opens.
                            xOffset = startX - endX;
                            if (xOffset > 0) {
                                if (xOffset >=  (windowWidth / 10) ) {
                                    // The listener is removed first so a later touch cannot call
                                    // goHome a second time.
                                    guideSwitch.setOnTouchListener(null);
                                    goHome();
                                    break;
                                }
                            }
                        }

                    }
                    // ACTION_UP has no trailing break and runs on into this case, which just
                    // breaks.
                    case MotionEvent.ACTION_MOVE:
                        break;
                }

                return false;
            }
        });

        guideSwitch.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                try {
                    // A View can have only one parent. Server-loaded pages were already added to
                    // the pager in loadServerGuide, so they are detached before being added to the
                    // container.
                    ViewParent vp = imageViews[position].getParent();
                    if (vp != null) {
                        ViewGroup parent = (ViewGroup) vp;
                        parent.removeView(imageViews[position]);
                    }
                    container.addView(imageViews[position]);
                } catch (Exception e) {

                }
                imageViews[position].requestLayout();
                imageViews[position].invalidate();
                return imageViews[position];
            }
        });
        // A limit equal to the page count keeps every page alive beside the current one.
        guideSwitch.setOffscreenPageLimit(imageViews.length);

    }

    /**
     * Builds one GuideImage per configured URL, shows the default background colour and drawable
     * while it loads, and then hands the array to setAdaptor.
     */
    protected void loadServerGuide() {
        final int size = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size();
        ImageView[] imageViews = new ImageView[size];
        for (int i = 0; i < AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size(); i++) {
            GuideImage imageView = new GuideImage(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guideSwitch.addView(imageView);
            imageView.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            imageView.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            imageView.setDefaultRes();
            imageView.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().get(i));
            imageViews[i] = imageView;
            // Tapping the last image also opens home, on top of the swipe handled in setAdaptor.
            if (i == size - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goHome();
                    }
                });

            }
        }

        setAdaptor(imageViews);

        // As with bundled images, a single page shows the button immediately.
        if (size == 1) {
            mashangtiyan.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onBackPressed() {
        // Besides the usual back handling, this ends the whole app process instead of returning to
        // an earlier screen.
        super.onBackPressed();
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    protected boolean getFitSystemWindow() {
        // Returns false, which fits the translucent-navigation flag set in onCreate.
        return false;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_guide;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }


    /**
     * An image view that swaps its placeholder look for the loaded bitmap's look once loading
     * completes.
     */
    protected class GuideImage extends NetImageViewX {

        public GuideImage(Context context) {
            super(context);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // Colour 0 is fully transparent, which removes the placeholder background; FIT_XY
            // stretches the bitmap over the whole page.
            setBackgroundColor(0);
            setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

}
