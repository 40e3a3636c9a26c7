/*
 * Shows the user's locally picked media as thumbnails, each with a delete icon, loading files from
 * their local paths with Glide. Tapping the delete icon hands the item to the OnDeleteImg
 * listener. Removing the item from the list and refreshing the grid are left to that listener.
 */
package com.example.circleandburst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.app.utils.PictureAndVideoSelectUtils;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.LocalMediaWithState;

public class JHShowImgDeleteAdapter extends JHAbsBaseAdapter<LocalMediaWithState> {


    /**
     * 初始化
     *
     * @param context 上下文
     */
    public JHShowImgDeleteAdapter(Context context) {
        super(context, R.layout.jh_item_show_img_delete);
    }

    @Override
    protected void onFillComponentData(ViewHolder holder, final LocalMediaWithState bean, int position) {
        RelativeLayout reLayout = (RelativeLayout) holder.getComponentById(R.id.fm_lay);
        ImageView imageView = (ImageView) holder.getComponentById(R.id.im_img);
        ImageView imDelete = (ImageView) holder.getComponentById(R.id.im_delete);
        ImageView videoTag = (ImageView) holder.getComponentById(R.id.videoTag);

        // Videos always load from their original path. Images load from the compressed path when
        // they are marked compressed, and from the original path otherwise.
        if (PictureAndVideoSelectUtils.isVideo(bean.getLocalMedia())){
            Glide.with(getContext()).load(bean.getLocalMedia().getPath()).into(imageView);
            videoTag.setVisibility(View.VISIBLE);
        }else {
            videoTag.setVisibility(View.GONE);
            if (bean.getLocalMedia().isCompressed()){
                Glide.with(getContext()).load(bean.getLocalMedia().getCompressPath()).into(imageView);
            }else {
                Glide.with(getContext()).load(bean.getLocalMedia().getPath()).into(imageView);
            }

        }

        imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // setOnClickDeleteImg must be called before the first tap, because the listener is
               // used without a null check.
               onClickDeleteImg.onDeleteImg(bean);
            }
        });
    }


    public interface OnDeleteImg{
        void onDeleteImg(LocalMediaWithState bean);
    }

    public void setOnClickDeleteImg(OnDeleteImg onClickDeleteImg) {
        this.onClickDeleteImg = onClickDeleteImg;
    }

    /**
     * Holds the single delete listener. Setting it again replaces the previous one.
     */
    private OnDeleteImg onClickDeleteImg;
}
