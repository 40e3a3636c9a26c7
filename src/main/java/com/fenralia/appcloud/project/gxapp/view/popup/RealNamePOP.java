/*
 * Shows the author type names from setData in a full-width ListView popup. Names are added in list
 * order, so the position handed to choose is the index of the bean in the list last passed to
 * setData. The popup dismisses itself before calling the listener.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the author types; a tap closes it and hands the tapped position to the listener.
 */
public class RealNamePOP extends PopupWindow {
    public interface AdapterClickListener {
        void choose(int postion);
    }

    private final ArrayAdapter<String> adapter;
    private AdapterClickListener adapterClickListener;

    public RealNamePOP(Activity activity) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // Starts empty; the backing list belongs to the adapter and is refilled by setData.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes first, then reports; without a listener a tap only closes the popup.
                dismiss();
                if (adapterClickListener != null) adapterClickListener.choose(position);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * The list must not be null, and an empty list leaves the popup with no rows. Each call
     * replaces all earlier names.
     */
    public void setData(List<RealNameTypeBean> list) {
        adapter.clear();
        for (RealNameTypeBean bean : list) adapter.add(bean.getAuthorTypeName());
        adapter.notifyDataSetChanged();
    }
}
