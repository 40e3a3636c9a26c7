/*
 * Implements the live module's payment hook. It takes an IM gift message and builds an ArticleItem
 * whose prices are the per-gift prices times the gift count. It then shows a gold-coin pay dialog
 * and reports success or cancellation to the PayCallback, closing the dialog in both cases.
 */
package com.fenralia.sdk.live;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.pay.BuyStatusListener;
import com.fenralia.app.newsmodule.pay.GoldCoinPayDialog;
import com.fenralia.app.newsmodule.pay.PayDialog;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.pay.PayCallback;
import com.fenralia.live.component.pay.PayInterface;

import javax.inject.Inject;

public class PayListenerImpl implements PayInterface {

    @Inject
    public PayListenerImpl(){

    }

    @Override
    public void PayStart(Object item, Context context, final PayCallback payCallback) {
        // The item must be a FenraliaIMMsgEntity. Any other type throws ClassCastException.
        FenraliaIMMsgEntity msgItem = (FenraliaIMMsgEntity) item;
        showPayDialog(msgItem, context, payCallback);
    }

    private void showPayDialog(FenraliaIMMsgEntity item, Context context, final PayCallback payCallback) {
        ArticleItem articleItem = new ArticleItem();
        articleItem.setCps_id(item.cps_id);
        articleItem.setGoodsID(item.goods_id);
        // Total price is the unit price times the count, so giftPrice "10" with a count of 3 gives
        // "30". A non-numeric price throws NumberFormatException before any dialog appears.
        articleItem.setPrice(""+Integer.parseInt(item.giftPrice)*item.getGiftCount());
        // The VIP price is scaled by the same gift count.
        articleItem.setVip_price(""+Integer.parseInt(item.vipPrice)*item.getGiftCount());


        // The current user's avatar goes into the dialog's source JSON along with the "购买" label.
        UserInfo userInfo = UserInfo.getUserInfo(context);
        GoldCoinPayDialog goldCoinPayDialog = new GoldCoinPayDialog(context,articleItem,PayDialog.sourceJSONString(articleItem,"购买",userInfo.getAvatar()),null,false,4);

        // A final reference lets the anonymous listener close this dialog.
        final GoldCoinPayDialog  finalGoldCoinPayDialog = goldCoinPayDialog;
        goldCoinPayDialog.setIsJustBuy(true);
        goldCoinPayDialog.setBuyStatusListener(new BuyStatusListener() {
            @Override
            public boolean onBuySuccess() {
                if (payCallback != null) {
                    payCallback.paySuccess("支付成功");
                }
                finalGoldCoinPayDialog.dismiss();
                return true;
            }

            @Override
            public void onBuyFail() {
                finalGoldCoinPayDialog.dismiss();
                if (payCallback != null) {
                    payCallback.payFailed("取消支付");
                }
            }
        });
        goldCoinPayDialog.show();
    }

}
