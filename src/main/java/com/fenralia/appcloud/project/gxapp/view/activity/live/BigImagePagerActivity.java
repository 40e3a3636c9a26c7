/*
 * Shows a list of picture URLs in a full-screen ViewPager built in code, without a layout file.
 * The "imgurls" extra, or an empty list when it is missing, feeds a PagerAdapter. For each page
 * the adapter makes an ImageView, loads it with Glide and closes the activity on tap. Pages are
 * added to and removed from the pager as the pager asks. The "position" extra picks the first page
 * when it is in range.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pictures ("imgurls") to swipe through, starting at "position"; a tap closes it.
 */
public class BigImagePagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, so getCount returns 0 and no page is built.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("imgurls") != null
                ? getIntent().getStringArrayListExtra("imgurls") : new ArrayList<String>();
        int position = getIntent().getIntExtra("position", 0);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key is the ImageView that instantiateItem returns, so comparing
                // identity is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView iv = new ImageView(BigImagePagerActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide.with(activity) ties the load to this activity's lifecycle.
                Glide.with(BigImagePagerActivity.this).load(urls.get(i)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                // Removes the ImageView that instantiateItem added, which is the key object passed
                // back here.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // An out-of-range value leaves the pager on page 0: position 5 with 3 URLs is ignored, and
        // so is a negative value.
        if (position >= 0 && position < urls.size()) pager.setCurrentItem(position);
    }
}
