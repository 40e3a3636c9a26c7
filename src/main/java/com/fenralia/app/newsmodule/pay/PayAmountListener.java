package com.fenralia.app.newsmodule.pay;

/**
 * Tells the host screen whether the article shown is paid content (ImageTextDetailFragment calls it
 * once the article is loaded; ImageTextDetailActivity then shows the pay view or the paid view).
 */
public interface PayAmountListener {
    /**
     * @param pay     true when the article has goods to buy (a GoodsID)
     * @param goodsId the article's GoodsID when pay, else null
     * @param price   the article's price when pay, else null
     */
    void amount(boolean pay, String goodsId, String price);
}
