/*
 * Builds a self-contained banner. The setters store the images, titles, loader, click listener,
 * style, auto-play flag and delay, each returning this for chaining, and nothing is built until
 * start creates the adapter and the dots. Pages do not loop: auto play returns from the last page
 * to the first with an ordinary scroll. A WeakHandler posts the auto task, which posts itself
 * again after each move; attaching to a window restarts it and detaching stops it. The image list
 * only sets the page count, because the loader is handed the page index rather than the list
 * element.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.BannerConfig;
import com.youth.banner.WeakHandler;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner in the manner of youth Banner: a ViewPager of pages made by the ImageLoaderInterface, each
 * page handed its Integer index as the "path" to display, with an indicator strip (dots, and the
 * page's title in the *_TITLE styles) at the bottom of the view. Auto play moves one page every
 * delayTime ms while attached.
 */
public class PreviewCarouselView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    /** The indicator strip: a LinearLayout laid out by RelativeLayout.LayoutParams. */
    public LinearLayout indicator;

    private final LinearLayout dots;
    private final TextView title;
    /**
     * Carries the auto task; startAutoPlay removes any pending post before adding its own, so only
     * one chain of posts runs.
     */
    private final WeakHandler handler = new WeakHandler();
    private List<?> images = new ArrayList<>();
    private List<CharSequence> titles = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private boolean autoPlay = BannerConfig.IS_AUTO_PLAY;
    private int delayTime = BannerConfig.TIME;

    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            // Example: with three images on page 2, (2 + 1) % 3 gives page 0. Once the count drops
            // to 1 or autoPlay is off, the task stops posting itself, and only startAutoPlay
            // begins it again.
            int count = images.size();
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public PreviewCarouselView(Context context) {
        this(context, null);
    }

    public PreviewCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        // The pager is added first, so the indicator added after it draws on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        // The strip gets 8 dp of padding on the left and right and 4 dp on the top and bottom.
        int pad = dp(8);
        indicator.setPadding(pad, pad / 2, pad, pad / 2);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        // The title takes the remaining width, so when it is shown the dots sit at its right.
        indicator.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        indicator.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the strip to the bottom edge, over the pages.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicator, lp);
    }

    public PreviewCarouselView setImages(List<?> images) {
        // A null list counts as empty, which gives zero pages; a new list takes effect only at the
        // next start.
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public PreviewCarouselView setBannerTitles(List<CharSequence> titles) {
        this.titles = titles == null ? new ArrayList<CharSequence>() : titles;
        return this;
    }

    public PreviewCarouselView setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public PreviewCarouselView setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public PreviewCarouselView setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public PreviewCarouselView isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PreviewCarouselView setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** BannerConfig.LEFT, CENTER or RIGHT: where the dots sit in the strip. */
    public PreviewCarouselView setIndicatorGravity(int type) {
        // Any other value, CENTER included, centres the dots.
        int gravity = type == BannerConfig.LEFT ? Gravity.LEFT : type == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        indicator.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return this;
    }

    /** Builds the pages and the indicator from the current settings and starts auto play. */
    public PreviewCarouselView start() {
        // Only these three styles show the title; every other style except NOT_INDICATOR still
        // draws dots and shows no number.
        boolean showTitle = bannerStyle == BannerConfig.NUM_INDICATOR_TITLE || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        title.setVisibility(showTitle ? VISIBLE : GONE);
        ((LinearLayout.LayoutParams) dots.getLayoutParams()).weight = showTitle ? 0 : 1;
        // Copies the gravity set by setIndicatorGravity, so that call must come before start to
        // affect the dots.
        dots.setGravity(indicator.getGravity());
        dots.removeAllViews();
        // Adds one dot per image, and none when there is only one image or the style is
        // NOT_INDICATOR.
        if (bannerStyle != BannerConfig.NOT_INDICATOR && images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                dots.addView(dot, lp);
            }
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        // Called directly so the first dot and the title are set at once, without waiting for a
        // page change.
        onPageSelected(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoTask);
        // Posted with a delay, so the first move comes delayTime ms later; with one image or fewer
        // nothing is posted.
        if (autoPlay && images.size() > 1) handler.postDelayed(autoTask, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageSelected(int position) {
        // Rebuilds each dot's oval: white for the selected page and half-transparent white for the
        // rest.
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
        // Clears the title when the page has no title in the list, rather than throwing.
        title.setText(position < titles.size() ? titles.get(position) : null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5 gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A null page from the loader is replaced by a plain View, so the page still exists
            // and can be clicked.
            View page = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (page == null) page = new View(getContext());
            // The loader receives the Integer page index, not images.get(position).
            if (imageLoader != null) imageLoader.displayImage(getContext(), Integer.valueOf(position), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the page index of the clicked page.
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is itself the key object, which matches isViewFromObject.
            container.removeView((View) object);
        }
    }
}
