/*
 * Holds the views of one gift entry in a RecyclerView list. The constructor looks up the gift
 * image, the selection border, the name and coin text views and the content layout once.
 * setGiftItemRes fills the image and text from a GiftModel.GoodsListBean, and setSelected shows or
 * hides the border. A recycled holder keeps the text and border state it last received until these
 * methods are called again for the new position.
 */
package com.fenralia.live.component.view.holder.giftlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.live.component.R;
import com.fenralia.live.component.model.callback.GiftModel;
import com.fenralia.live.component.utils.GlideUtils;

public class FenraliaLiveGiftListHolder extends RecyclerView.ViewHolder {

    ImageView fenraliaLiveGiftItemImg;  //礼物image
    View fenraliaLiveGiftItemBorder;    //礼物border

    TextView giftNameTv;
    TextView giftCoinTv;

    /**
     * Public, unlike the other view fields, so code outside this package can reach the content
     * layout directly.
     */
    public ConstraintLayout constraintLayout;


    public FenraliaLiveGiftListHolder(View itemView) {
        super(itemView);
        this.fenraliaLiveGiftItemImg=itemView.findViewById(R.id.fenraliaLiveGiftItemImg);
        this.fenraliaLiveGiftItemBorder=itemView.findViewById(R.id.fenraliaLiveGiftItemBorder);

        this.giftNameTv=itemView.findViewById(R.id.text_gift_name);
        this.giftCoinTv=itemView.findViewById(R.id.text_gift_coin);

        this.constraintLayout = itemView.findViewById(R.id.layout_content);

    }


    /**
     * 设置礼物选择状态
     * @param selected
     */
    public void setSelected(boolean selected){
        // GONE rather than INVISIBLE, so an unselected border takes no layout space at all.
        this.fenraliaLiveGiftItemBorder.setVisibility(selected?View.VISIBLE:View.GONE);
    }

    /**
     * 设置礼物item资源
     * @param giftModel
     * GoodsListBean
     */
    public void setGiftItemRes(GiftModel.GoodsListBean giftModel, Context mContext){
        //礼物图片显示
        GlideUtils.loadUrl(giftModel.getGoods_attr_info().getGoods_img(),
                this.fenraliaLiveGiftItemImg,
                null,
                ContextCompat.getDrawable(mContext, R.mipmap.mediacloudlive_default_loading),
                false,
                false,
                null);

        // The coin text is the Android price with the 金币 suffix appended, so a price of 10 shows
        // as "10金币". A null anywhere in the getGoods_attr_info().getPrice().getAndroid() chain
        // throws NullPointerException.
        this.giftNameTv.setText(giftModel.getGoods_name());
        //金币显示
        this.giftCoinTv.setText(giftModel.getGoods_attr_info().getPrice().getAndroid().getPrice()+"金币");
    }


}
