/*
 * Shows the reward amounts of an article as a list and, on confirm, hands the chosen one to a gold
 * coin payment. The adapter holds the loaded amounts and the selected index. onClick checks that
 * an amount is picked and the user is signed in. It then builds a copy of the article priced as
 * that amount and opens GoldCoinPayDialog. The payment's outcome goes to the GivenMoneyStatus
 * given to setGivenMoneyStatus. dismiss also cancels a load still running.
 */
package com.fenralia.app.newsmodule.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.widget.EmbedRecyclerView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Reward (打赏) dialog of an article: lists the reward amounts of the article's cps id, and pays the
 * chosen one with gold coins (GoldCoinPayDialog, type DASHANG). The outcome goes to GivenMoneyStatus.
 */
public class GiveMoneyDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ArticleItem articleItem;
    private final GiveMoneyItemAdapter adapter;
    /**
     * Optional: while it is null, the pay callbacks report to no one.
     */
    private GivenMoneyStatus givenMoneyStatus;
    /**
     * Subscription of the running amount load, kept so dismiss can cancel it.
     */
    private Disposable goodsDis;

    public GiveMoneyDialog(Activity activity, ArticleItem articleItem) {
        super(activity, R.style.ProgressDialogStyle);
        this.activity = activity;
        this.articleItem = articleItem;
        setContentView(R.layout.give_money_dialog);
        // Only the window width changes, to fill the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        findViewById(R.id.giveMoneyClose).setOnClickListener(this);
        findViewById(R.id.giveMoneyButton).setOnClickListener(this);
        adapter = new GiveMoneyItemAdapter(activity);
        EmbedRecyclerView list = findViewById(R.id.giveMoneyList);
        list.setLayoutManager(ViewUtils.generateRecyclerGridLayoutManager(activity, true, 3));
        list.setAdapter(adapter);
    }

    public void setGivenMoneyStatus(GivenMoneyStatus givenMoneyStatus) {
        this.givenMoneyStatus = givenMoneyStatus;
    }

    @Override
    public void show() {
        super.show();
        // Loads only while the list is empty, so showing the same dialog again reuses the amounts
        // already read. A failed load leaves the list empty, and the next show tries again.
        if (adapter.getItemCount() == 0) loadGoods();
    }

    void loadGoods() {
        goodsDis = DataInvokeUtil.getLanmeLorApi().getVipGoods(articleItem.getCps_id())
                .compose(RxUtils.<JSONObject>schedulersTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) {
                        JSONObject data = json.optJSONObject("data");
                        // A reply with state false or no data object is dropped, and the current
                        // list is kept.
                        if (!json.optBoolean("state", false) || data == null) return;
                        VipGoods goods = JSON.parseObject(data.toString(), VipGoods.class);
                        if (goods == null || goods.getMeta() == null) return;
                        // Replaces rather than appends, so a second successful load does not
                        // duplicate amounts.
                        adapter.getData().clear();
                        adapter.getData().addAll(goods.getMeta());
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.giveMoneyClose) {
            dismiss();
        } else if (v.getId() == R.id.giveMoneyButton) {
            // A negative index means nothing is picked yet; the upper bound keeps getItem from
            // being asked for an index the current list does not have.
            if (adapter.getSelectIndex() < 0 || adapter.getSelectIndex() >= adapter.getItemCount()) {
                ToastUtil.show(activity, "请选择打赏金额");
                return;
            }
            UserInfo userInfo = UserInfo.getUserInfo(activity);
            // A signed-out user is sent to login while this dialog stays open and keeps the
            // choice.
            if (!userInfo.isLogin()) {
                LoginUtils.invokeLogin(activity);
                return;
            }
            VipGoods.VipGood good = adapter.getItem(adapter.getSelectIndex());
            // A copy carries the chosen reward goods, so the article keeps its own goods and price.
            ArticleItem reward = (ArticleItem) articleItem.clone();
            reward.setGoodsID(good.getGoods_id());
            reward.setCps_id(good.getSpu_id());
            // The goods' Android price string becomes the price charged. For example, an amount
            // priced "2" makes the copy cost 2 while the article keeps its own price.
            reward.setPrice(good.getGoods_attr_info().getPrice().getAndroid());
            // The source text is built from the original article, not the priced copy, together
            // with the payer's avatar.
            String source = PayDialog.sourceJSONString(articleItem, "打赏文章", userInfo.getAvatar());
            GoldCoinPayDialog payDialog = new GoldCoinPayDialog(activity, reward, source, new BuyStatusListener() {
                @Override
                public boolean onBuySuccess() {
                    if (givenMoneyStatus != null) givenMoneyStatus.givenMoneyStatus(true);
                    // Returning true tells the pay dialog that the success was handled here.
                    return true;
                }

                @Override
                public void onBuyFail() {
                    if (givenMoneyStatus != null) givenMoneyStatus.givenMoneyStatus(false);
                }
            }, false, GoldCoinPayDialog.DASHANG);
            // Closes this dialog before the pay dialog appears; this also disposes any amount load
            // still pending.
            dismiss();
            payDialog.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (goodsDis != null) goodsDis.dispose();
    }

    /** Told whether a reward was paid. */
    public interface GivenMoneyStatus {
        void givenMoneyStatus(boolean giveMoneySuccess);
    }
}
