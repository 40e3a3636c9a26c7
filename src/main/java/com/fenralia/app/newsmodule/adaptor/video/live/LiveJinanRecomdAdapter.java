/*
 * Supplies the rows of an AdapterView from a list of ArticleItem. getCount and getItem read the
 * held list. getView inflates a row only when no recycled view is passed in, keeps its image and
 * title views in a Holder stored as the row's tag, then sets the title text and loads the logo
 * through GlideUtils.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended-channel grid under the Jinan live detail player: picture and title of each
 * article. Keeps the list it is given, so the caller appends to it and calls notifyDataSetChanged.
 */
public class LiveJinanRecomdAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setData is ever called.
     */
    private List<ArticleItem> mData = new ArrayList<>();

    /**
     * A null argument becomes a fresh empty list, so getCount and getView never dereference null;
     * a non-null list is kept by reference, not copied.
     */
    public void setData(List<ArticleItem> data) {
        mData = data != null ? data : new ArrayList<ArticleItem>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ArticleItem getItem(int position) {
        // No bounds check: a position outside 0..size-1 throws IndexOutOfBoundsException from the
        // list.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no row can be recycled, so a new one is inflated and its child
        // views are looked up once here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsrows2_live_jinan_recomd_item, parent, false);
            holder = new Holder();
            holder.image = convertView.findViewById(R.id.recomdImage);
            holder.title = convertView.findViewById(R.id.recomdTitle);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the Holder set by setTag, which skips the
            // findViewById lookups.
            holder = (Holder) convertView.getTag();
        }
        ArticleItem item = getItem(position);
        holder.title.setText(item.getTitle());
        // Runs on every bind, recycled or not, so a reused row shows the current item's logo
        // rather than the previous one.
        GlideUtils.loadUrl(item.getLogo(), holder.image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false);
        return convertView;
    }

    static class Holder {
        ImageView image;
        TextView title;
    }
}
