/*
 * Shows a table component as a horizontal strip whose entries are parsed from the component's
 * "element" JSON array. The strip's height is set to a quarter of its width unless title_type is
 * 1. Each bind builds a new TableComponentAdapter with this holder as its PositionListener.
 * onPosition then moves the selection and passes the matching raw element JSON to
 * ComponentClickUtils. componentItem and mAdapter are kept from the last bind for that callback.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Table1ListHolder extends BaseViewHolder implements PositionListener {


    private RecyclerView tableRecyclerView;
    private TextView GongGeTitle;
    private View title_view_down;
    private TableComponentAdapter mAdapter;
    private ComponentItem componentItem;

    public Table1ListHolder(View itemView) {
        super(itemView);
        GongGeTitle = (TextView) Utility.findViewById(itemView, R.id.gongge_title);
        title_view_down = Utility.findViewById(itemView, R.id.title_view_down);
        tableRecyclerView = (RecyclerView) Utility.findViewById(itemView, R.id.table1List);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;

        // With a measured width and non-plain text the height is set now, e.g. a width of 1080 px
        // gives 270 px. Otherwise a pre-draw listener sets it once layout has run.
        if (tableRecyclerView.getMeasuredWidth() > 0 && componentItem.getTitle_type() != 1) {
            tableRecyclerView.getLayoutParams().height = tableRecyclerView.getMeasuredWidth() / 4;
            tableRecyclerView.requestLayout();
        } else {
            // 尚未测量时，等到绘制前再设置高度
            tableRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The else branch is also taken for title_type 1, so the check is repeated
                    // here; plain-text strips only get a relayout.
                    if (componentItem.getTitle_type() != 1) {
                        tableRecyclerView.getLayoutParams().height = tableRecyclerView.getMeasuredWidth() / 4;
                    }
                    tableRecyclerView.requestLayout();
                    // Removing itself makes the listener run once per registration; returning true
                    // lets the pending draw go ahead.
                    tableRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }


        // The title and the line under it are hidden for this style.
        title_view_down.setVisibility(View.GONE);
        GongGeTitle.setVisibility(View.GONE);

        List<ArticleItem> list = new ArrayList<>();
        try {
            JSONArray array = componentItem.orginDataObject.optJSONArray("element");
            // A missing array gives an empty list, and entries that are not objects are skipped.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject dj = array.optJSONObject(i);
                if (dj != null) {
                    list.add(ArticleItem.parse(dj));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh adapter on each bind starts with the first entry selected.
        mAdapter = new TableComponentAdapter(getContext(), this);
        mAdapter.setPlainText(componentItem.getTitle_type() == 1);
        mAdapter.setTable(true);
        mAdapter.setSelectIndex(0);
        mAdapter.setListContentData(list);

        tableRecyclerView.setAdapter(mAdapter);
        tableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void onPosition(int position) {

        mAdapter.setSelectIndex(position);
        mAdapter.notifyDataSetChanged();

        JSONObject urlData = null;
        try {
            // The element is read from the raw string rather than orginDataObject; if parsing
            // throws, urlData stays null and is still passed on.
            urlData = new JSONObject(componentItem.getOrginData()).optJSONArray("element").optJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String concatenation turns otherData into text, which gives "null" when the field is
        // null.
        ComponentClickUtils.handleTableComponentClick(
                getContext(),
                componentItem,
                urlData,
                "" + otherData,
                true
        );
    }
}
