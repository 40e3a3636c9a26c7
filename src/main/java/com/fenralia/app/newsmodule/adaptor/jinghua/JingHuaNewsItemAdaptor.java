package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.newsmodule.R;

/**
 * "Essence" column list: one block per sub-column (JingHuaItem), each a title bar over a grid of
 * that column's articles.
 */
public class JingHuaNewsItemAdaptor extends BaseAdaptor<JingHuaItem> {

    public JingHuaNewsItemAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingHuaItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_jinghualist_itemgridview, null);
            holder = new JingHuaItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JingHuaItemViewHolder) convertView.getTag();
        }
        JingHuaItem item = getItem(position);
        // Articles of the block open with their own sub-column as parent.
        holder.catalogItem = item.catalogItem;
        holder.setItemJingHuaData(item, mContext);
        return convertView;
    }
}
