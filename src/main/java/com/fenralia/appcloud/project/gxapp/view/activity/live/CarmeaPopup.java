/*
 * Dialog form of the same filter strip. During construction it inflates the shared activity_carmea
 * layout, offsets the horizontal list and fills it from the given FilterBean list.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FilterBean;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.FilterAdapter;
import com.fenralia.appcloud.project.gxapp.view.defindview.HorizontalListView;

import java.util.List;

public class CarmeaPopup extends Dialog {

    HorizontalListView hlist;

    public CarmeaPopup(Context context, List<FilterBean> list) {
        super(context);
        // Content must be set before findViewById, or hlist is not found and the calls below fail.
        setContentView(LayoutInflater.from(context).inflate(R.layout.activity_carmea,null));

        hlist = this.findViewById(R.id.hlist);

        setGallery(context,list);
    }


    private void setGallery(Context context,List<FilterBean> filterBeanList) {
        // Reads element 0 of the list, so an empty list throws before the dialog is usable.
        Drawable drawable = context.getDrawable(filterBeanList.get(0).getIcon());

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) hlist.getLayoutParams();
        // The context is cast to Activity to get the screen width through MyUtils, so the dialog
        // has to be built from an Activity. The offset is negative half that width plus five times
        // the first icon's width.
        params.setMargins(-(MyUtils.getWidth((Activity) context)/2 + drawable.getIntrinsicWidth() * 5), params.topMargin, params.rightMargin, params.bottomMargin);
        hlist.setLayoutParams(params);

        FilterAdapter adapter = new FilterAdapter(filterBeanList,context);
        hlist.setAdapter(adapter);
    }
}
