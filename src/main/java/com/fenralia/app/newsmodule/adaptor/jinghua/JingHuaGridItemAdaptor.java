/*
 * Supplies grid cells for a list held by NewsListItemBaseAdaptor, reusing each recycled cell
 * together with its holder.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;

/**
 * Grid of articles (e.g. the past programmes of an on-demand album): cover with duration and a
 * title, bound by JingHuaGridItemViewHolder.
 */
public class JingHuaGridItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem> {

    public JingHuaGridItemAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingHuaGridItemViewHolder holder;
        // The holder is created once per inflated cell and stored as the view's tag, so a recycled
        // convertView skips the findViewById lookups and only gets new data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newsrows2_jinghua_grid_item, parent, false);
            holder = new JingHuaGridItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JingHuaGridItemViewHolder) convertView.getTag();
        }
        // Every call rebinds, because a recycled cell still shows the article of its previous
        // position.
        holder.setGridItemData(getItem(position));
        return convertView;
    }
}
