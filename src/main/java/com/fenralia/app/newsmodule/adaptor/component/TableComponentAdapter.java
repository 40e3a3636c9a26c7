/*
 * Drives a RecyclerView of tab cells from a list of ArticleItem. The setters for plainText, table
 * and selectIndex do not notify, so their values show only on the next bind; table affects only
 * holders created after it is set. setListContentData does notify a full rebind. A tap does not
 * move selectIndex here: it only hands the position to the listener, so the highlight moves only
 * once the index is set again and the list is rebound.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a table component: one cell per element, as a picture or (plain text mode) its title.
 * In table mode four cells fill the list width. The selected cell is drawn in the theme colour;
 * a tap reports the position to the PositionListener.
 */
public class TableComponentAdapter extends RecyclerView.Adapter<TableComponentAdapter.TabHolder> {
    private final Context context;
    private final PositionListener positionListener;
    private List<ArticleItem> listContentData = new ArrayList<>();
    private boolean plainText;
    private boolean table;
    private int selectIndex;

    public TableComponentAdapter(Context context, PositionListener positionListener) {
        this.context = context;
        this.positionListener = positionListener;
    }

    public void setPlainText(boolean plainText) {
        this.plainText = plainText;
    }

    public void setTable(boolean table) {
        this.table = table;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setListContentData(List<ArticleItem> list) {
        // A null list is replaced by an empty one so that getItemCount can call size without a
        // check.
        this.listContentData = list != null ? list : new ArrayList<ArticleItem>();
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.newsrows_table_tab_item, parent, false);
        // The width is known only after the RecyclerView has been measured; before that, cells
        // keep the layout's own width. With a 1080 px list, each cell gets 1080 / 4 = 270 px.
        if (table && parent.getMeasuredWidth() > 0) {
            view.getLayoutParams().width = parent.getMeasuredWidth() / 4;
        }
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        ArticleItem item = listContentData.get(position);
        boolean selected = position == selectIndex;
        if (plainText) {
            holder.tabImage.setVisibility(View.GONE);
            holder.tabTitle.setVisibility(View.VISIBLE);
            holder.tabTitle.setText(item.getTitle());
            holder.tabTitle.setTextColor(selected ? DefaultBgUtil.getTintColor(context)
                    : context.getResources().getColor(R.color.newsrows_tab_text));
        } else {
            holder.tabTitle.setVisibility(View.GONE);
            holder.tabImage.setVisibility(View.VISIBLE);
            holder.tabImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            holder.tabImage.setDefaultRes();
            holder.tabImage.load(item.getLogo());
        }
        // INVISIBLE rather than GONE keeps the line's space in the layout, so cells do not change
        // size when the selection moves.
        holder.selectLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.selectLine.setBackgroundColor(DefaultBgUtil.getTintColor(context));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, because the cell
                // may have moved since. NO_POSITION means the cell is being removed, and in that
                // case nothing is reported.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && positionListener != null) {
                    positionListener.onPosition(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listContentData.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView tabTitle;
        final NetImageViewX tabImage;
        final View selectLine;

        TabHolder(View itemView) {
            super(itemView);
            tabTitle = itemView.findViewById(R.id.tabTitle);
            tabImage = itemView.findViewById(R.id.tabImage);
            selectLine = itemView.findViewById(R.id.selectLine);
        }
    }
}
