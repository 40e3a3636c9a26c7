/*
 * Shows a video post as a grid card: the user's avatar and nickname over the first video's poster.
 * setData registers a one-shot pre-draw listener that sets the card's height from its width. The
 * poster load reports back to this holder, which switches the image to center-crop once the load
 * succeeds.
 */
package com.lanmelor.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.model.listitem.LanmeLorListItem;

public class LanmeLorVideoStyleHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener, GlideUtils.GlideLoadListener {

    protected CircularImageViewX userIcon;
    protected TextView userName;
    protected ImageView itemImage;

    public LanmeLorVideoStyleHolder(View itemView) {
        super(itemView);
        userName = itemView.findViewById(R.id.userName);
        itemImage = itemView.findViewById(R.id.itemImage);
        userIcon = itemView.findViewById(R.id.userIcon);
        userIcon.setHasBorder(true);
        userIcon.setBorderColor(Color.WHITE);
        userIcon.setBorderWidth(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen0_75));
        itemImage.setBackgroundColor(AppFactoryGlobalConfig.getDefaultImagLoadBackground());
    }

    public void setData(LanmeLorListItem data) {
        itemView.getViewTreeObserver().addOnPreDrawListener(this);
        userName.setText(data.getUserNickName());
        userIcon.defaultBackGroundColor= Color.TRANSPARENT;
        userIcon.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        userIcon.load(data.getUserImage());

        String pathX = null;
        try {

            // A null or empty video list, or any exception on the way, leaves pathX null, so the
            // load runs with only the default drawable.
            if (data.getDynamicContentDto().getDynamicVideoDtoList() != null) {
                if(data.getDynamicContentDto().getDynamicVideoDtoList().size()>0){
                    pathX = data.getDynamicContentDto().getDynamicVideoDtoList().get(0).getPoster();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlideUtils.loadUrl(pathX,itemImage,this,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    @Override
    public boolean onPreDraw() {
        itemView.getViewTreeObserver().removeOnPreDrawListener(this);

        ViewGroup.LayoutParams p = itemView.getLayoutParams();
        p.width = itemView.getMeasuredWidth();
        // The height is the width divided by 0.56041664, so cards are taller than wide: 538 px
        // wide gives about 960 px tall. The image's params get the same size, written directly,
        // and the layout pass requested by setLayoutParams on itemView applies them.
        p.height = (int) (itemView.getMeasuredWidth() / 0.56041664f);
        itemView.setLayoutParams(p);

        itemImage.getLayoutParams().width = p.width;
        itemImage.getLayoutParams().height = p.height;
        return true;
    }

    @Override
    public void success(Drawable resource) {

    }

    @Override
    public void success() {
        // Center-crop is set only after a load succeeds, followed by a new layout pass.
        itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemImage.requestLayout();
    }

    @Override
    public void failed() {

    }
}
