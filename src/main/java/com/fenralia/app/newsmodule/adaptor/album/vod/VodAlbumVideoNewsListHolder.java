/*
 * Looks up the four row views once and, on each setViewData, copies the album's name, description
 * and logo into them and keeps the album as catalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.album.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * One on-demand album row of the video group: cover, album name and description; the divider
 * under the last row of a group is hidden.
 */
public class VodAlbumVideoNewsListHolder extends BaseViewHolder {
    public ImageView albumCover;
    public TextView albumName;
    public TextView albumDescription;
    public View albumDivider;

    public VodAlbumVideoNewsListHolder(View itemView) {
        super(itemView);
        albumCover = itemView.findViewById(R.id.albumCover);
        albumName = itemView.findViewById(R.id.albumName);
        albumDescription = itemView.findViewById(R.id.albumDescription);
        albumDivider = itemView.findViewById(R.id.albumDivider);
    }

    public void setViewData(int position, boolean isLastItem, CatalogItem album) {
        catalogItem = album;
        // Every field is set on each bind, so a recycled row shows nothing of the album it held
        // before.
        albumName.setText(album.getCatname());
        String description = album.getDescription();
        albumDescription.setText(description);
        // A null or empty description is set to GONE rather than leaving a blank line.
        albumDescription.setVisibility(description == null || description.length() == 0 ? View.GONE : View.VISIBLE);
        // Visibility is set both ways, as a recycled row may have been a group's last row before.
        albumDivider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        GlideUtils.loadUrl(album.getLogo(), albumCover, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false);
    }
}
