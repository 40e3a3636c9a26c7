/*
 * Generic list adapter base over dataList with an optional row cap. getCount shows min(cap, size)
 * when the cap is zero or more, and the full list otherwise. Items and ids come straight from
 * dataList by position. getActivity unwraps the context to its Activity, and openActivity starts a
 * screen from the adapter's context.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataList; setCount caps how many rows are shown (-1 = all).
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected List<T> dataList;
    private final Context context;
    private int count = -1;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount never dereferences null.
        this.dataList = list == null ? new ArrayList<T>() : list;
    }

    public Context getContext() {
        return context;
    }

    /** The activity the adapter's context belongs to (null if none). */
    public Activity getActivity() {
        Context c = context;
        // Walks down the wrapper chain (for example a theme wrapper around an activity); reaching
        // a context that is not a wrapper without passing an activity returns null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        // With 10 items, a cap of 3 shows 3, a cap of 20 shows 10, 0 shows none and -1 shows all
        // 10.
        return count >= 0 ? Math.min(count, dataList.size()) : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
