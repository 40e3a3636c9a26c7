/*
 * Shows the logged-in user's membership status and a selectable list of membership goods, and
 * starts a purchase of the selected good through a GoldCoinPayClickListener. onCreate binds the
 * views first, then loads the profile, the member info and the goods through MemberUtils. The two
 * network callbacks may finish in either order. refreshMemberInfo sets the buy button text only
 * once a good is selected, and the row binder reads memberInfo, which may still be null, falling
 * back to the buy label. The shared vipGood field holds the current selection and gates the buy
 * click, and the activity result reports whether a purchase succeeded.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.pay.BuyStatusListener;
import com.fenralia.app.newsmodule.pay.GoldCoinPayClickListener;
import com.fenralia.app.newsmodule.pay.MemberInfo;
import com.fenralia.app.newsmodule.pay.MemberUtils;
import com.fenralia.app.newsmodule.pay.VipGoods;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends BaseBackActivity {
    /**
     * Extra key under which the result intent carries true after a successful purchase and false
     * after a failed one.
     */
    public static final String REQUEST_KEY = "buyVip";
    /**
     * Passed to setResult as the result code for both outcomes; the boolean extra, not this code,
     * tells success from failure.
     */
    public static final int REQUEST_CODE = 12135;
    private ImageView imageUserIcon;
    private TextView tvNickName;
    private TextView tvVipdes;
    private TextView tvBuydes;
    private TextView tvBuy;
    private RecyclerView listView;
    private ViewAdapter adapter;
    /**
     * Assigned only in initData after the login check. For a guest it stays null and no goods
     * load, so the buy click returns before anything uses it.
     */
    private MemberUtils memberUtils;
    /**
     * Latest member info, null until the first getMemberInfo success; while null, row binding
     * picks the buy label rather than the renew label.
     */
    private MemberInfo memberInfo;
    /**
     * Good currently chosen in the list. It is null until the goods load and row 0 binds, and
     * while it is null the buy button does nothing.
     */
    private VipGoods.VipGood vipGood;
    /**
     * Replaced with a new listener on each buy click.
     */
    GoldCoinPayClickListener payClickListener;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and the adapter must exist before initData, whose callbacks write to them.
        initView();
        initData();
    }

    private void initData() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // A guest sees only the layout's defaults: no avatar, no member info and an empty goods
        // list.
        if (!userInfo.isLogin()) {
            return;
        }
        GlideUtils.loadUrl(userInfo.getAvatar(),imageUserIcon,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),false,true);
        tvNickName.setText(userInfo.getNickname());
        memberUtils = MemberUtils.getInstance(userInfo.getUserid());
        refreshMemberInfo();

        // On success the adapter takes the whole goods list and redraws, and binding row 0 then
        // picks the default good. A failure is ignored, leaving the list empty and the buy button
        // inert.
        memberUtils.getVipGoods(new MemberUtils.VipGoodsCallback() {
            @Override
            public void onSuccess(VipGoods data) {
                adapter.setData(data.getMeta());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object msg) {

            }
        });
    }

    private void refreshMemberInfo() {
        // Also called after a successful purchase, so the header switches to the member view with
        // the new expiry.
        memberUtils.getMemberInfo(new MemberUtils.MemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo data) {
                // Cached so later row binds and clicks can choose between the renew label and the
                // buy label.
                memberInfo = data;
                if (data.getIs_vip()) {
                    // Members get a mark drawn at the end of the nickname, spaced by dimen3.
                    tvNickName.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen3));
                    tvNickName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(MemberActivity.this, R.drawable.vip_logo_mark), null);
                    tvVipdes.setText(String.format("您的会员将于%s到期", data.getVip_time_format()));
                    tvBuydes.setText(R.string.vip_contiune);
                    // the goods list may not be loaded yet
                    if (vipGood != null) {
                        tvBuy.setText(String.format(getResources().getString(R.string.renewal_immediately), vipGood.getGoods_name()));
                    }
                } else {
                    tvVipdes.setText(getResources().getString(R.string.you_are_not_vip));
                    tvBuydes.setText(getResources().getString(R.string.vip_buy));
                    if (vipGood != null) {
                        tvBuy.setText(String.format(getResources().getString(R.string.renewal_immediately_buy), vipGood.getGoods_name()));
                    }
                }
            }

            @Override
            public void onFailed(Object msg) {
            }
        }, true);

    }

    private void initView() {
        // A non-empty "title" extra overrides the default member title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(R.string.member);
        }
        imageUserIcon = findViewById(R.id.image_user_icon);
        tvNickName = findViewById(R.id.tv_user_nickName);
        tvVipdes = findViewById(R.id.tv_vip_des);
        tvBuydes = findViewById(R.id.tv_buy_des);
        tvBuy = findViewById(R.id.tv_buy);
        listView = findViewById(R.id.recycler_view);
        adapter = new ViewAdapter(this);
        listView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selected until the goods list has loaded and bound its first row.
                if (vipGood==null){
                    return;
                }
                // Disabled so repeated taps cannot start a second payment; success, failure and
                // dialog dismissal each turn it back on.
                tvBuy.setClickable(false);
                // The payment item is built from the selected good: its goods id, its spu id as
                // the cps id, and its Android price.
                ArticleItem articleItem = new ArticleItem();
                articleItem.setType(11232323);
                articleItem.setGoodsID(vipGood.getGoods_id());
                articleItem.setCps_id(vipGood.getSpu_id());
                articleItem.setPrice(vipGood.getGoods_attr_info().getPrice().getAndroid());
                payClickListener = new GoldCoinPayClickListener(articleItem, createBillSource(), new BuyStatusListener() {
                    @Override
                    public boolean onBuySuccess() {
                        tvBuy.setClickable(true);
                        Intent intent = new Intent();
                        intent.putExtra(REQUEST_KEY, true);
                        // The result is set before refreshing, so finishing at any later point
                        // reports success.
                        setResult(REQUEST_CODE, intent);
                        refreshMemberInfo();
                        return false;
                    }

                    @Override
                    public void onBuyFail() {
                        tvBuy.setClickable(true);
                        Intent intent = new Intent();
                        // setResult overwrites any earlier result, so a failure after a success in
                        // the same visit reports false.
                        intent.putExtra(REQUEST_KEY, false);
                        setResult(REQUEST_CODE, intent);
                    }
                },false);
                payClickListener.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tvBuy.setClickable(true);
                    }
                });
                // Forwards the original click so the listener starts its pay flow from this view.
                payClickListener.onClick(v);
            }
        });
    }

    /**
     * Describes the bill as a JSON object with a category and an operation label, which is passed
     * to the pay listener as its bill source.
     */
    private String createBillSource() {
        JSONObject object = new JSONObject();
        try {
            object.put("category","vip");
            object.put("operation","购买vip会员");
        }catch (JSONException e){
            // The exception is only printed; whatever keys were already put are still returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    class ViewAdapter extends BaseRecyclerAdapter<VipGoods.VipGood> {
        /**
         * Starts at 0, so the first good is highlighted and adopted as the default selection; only
         * row clicks change it.
         */
        private int selectPosition = 0;

        public ViewAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MemberActivity.this).inflate(R.layout.vipgoods_item, null, false);

            return new VipGoodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates VipGoodViewHolder, so this check always passes.
            if (holder instanceof VipGoodViewHolder) {
                ((VipGoodViewHolder) holder).onBindViewHolder((VipGoods.VipGood) getItem(position), position);
            }
        }


    }

    /**
     * Binds one good row. It reads and writes the activity's vipGood, tvBuy and memberInfo and the
     * adapter's selectPosition, so the selection state lives outside the holder.
     */
    class VipGoodViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTime;
        private TextView tvTuijian;

        public VipGoodViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void onBindViewHolder(VipGoods.VipGood good, int position) {
            // The highlight follows selectPosition; every row is rebound after a click, so only
            // the selected row shows the selected background.
            if (position == adapter.selectPosition) {
                itemView.findViewById(R.id.item_root).setBackgroundResource(R.drawable.vipgood_item_select);
            } else {
                itemView.findViewById(R.id.item_root).setBackgroundResource(R.drawable.vipgood_item_unselect);
            }
            // While selectPosition is 0, binding row 0 makes it the current good and sets the
            // button text, covering the case where member info has not arrived yet.
            if (adapter.selectPosition==0&&position==0){
                vipGood = good;
                // If member info is still null the buy label is used; a later refreshMemberInfo
                // rewrites it to the renew label for members.
                int renewResId = memberInfo != null && memberInfo.getIs_vip() ? R.string.renewal_immediately : R.string.renewal_immediately_buy;
                tvBuy.setText(String.format(getResources().getString(renewResId), good.getGoods_name()));

            }
            // A new listener is set on every bind, capturing this bind's good and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipGood = good;
                    adapter.selectPosition = position;
                    // A full refresh lets the old row and the new row swap backgrounds.
                    adapter.notifyDataSetChanged();
                    int renewResId = memberInfo != null && memberInfo.getIs_vip() ? R.string.renewal_immediately : R.string.renewal_immediately_buy;
                    tvBuy.setText(String.format(getResources().getString(renewResId), good.getGoods_name()));
                }
            });
            // The child views are looked up again on each bind instead of being cached in the
            // constructor.
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTuijian = itemView.findViewById(R.id.tv_tuijian);

            tvTitle.setText(good.getGoods_name());
            // Shows the Android price after a currency sign; for example, a price of 30 displays
            // as ￥30.
            tvPrice.setText(String.format("￥%s", good.getGoods_attr_info().getPrice().getAndroid()));
            tvTime.setText(good.getGoods_desc());
        }
    }
}
