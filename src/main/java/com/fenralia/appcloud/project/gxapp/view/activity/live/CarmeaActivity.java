/*
 * Shows a horizontal strip of FilterBean items taken from the launching Intent. initView reads the
 * list and finds the strip, then setGallery shifts the strip left and attaches a FilterAdapter.
 * The size of that shift comes from the screen width and the first item's icon.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FilterBean;
import com.fenralia.appcloud.project.gxapp.view.adapter.FilterAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.HorizontalListView;

import java.util.ArrayList;

public class CarmeaActivity extends BaseActivity{
    /**
     * Read once in initView; setGallery needs it non-null and non-empty, since it reads element 0.
     */
    ArrayList<FilterBean> filterBeanList;
    HorizontalListView hlist;


    @Override
    protected int getLayout() {
        return R.layout.activity_carmea;
    }

    @Override
    public void initView() {
        filterBeanList = getIntent().getParcelableArrayListExtra("");

        hlist = this.findViewById(R.id.hlist);

        setGallery();
    }

    private void setGallery() {
        // Only the first item's icon is measured. An empty list throws here, before any adapter is
        // set.
        Drawable drawable = getDrawable(filterBeanList.get(0).getIcon());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) hlist.getLayoutParams();
        // The left margin becomes negative half the screen width plus five icon widths. For
        // example, a width of 1080 and an icon 60 wide give -(540 + 300) = -840. The other margins
        // are kept.
        params.setMargins(-(dm.widthPixels/2 + drawable.getIntrinsicWidth() * 5), params.topMargin, params.rightMargin, params.bottomMargin);
        hlist.setLayoutParams(params);

        FilterAdapter adapter = new FilterAdapter(filterBeanList,this);
        hlist.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }
}
