/*
 * Shows a horizontal row of author records loaded over the network and opens an author's detail
 * page when a row is tapped. setViewHolderData picks a request path from the login state: a
 * logged-in user without a cached access token first goes through spiderAuth, whose success or
 * fault callback then sends the list request, while the other cases request directly. The result
 * reaches onSuccess, which replaces the adapter data. While its view is attached the holder
 * listens for LoginEvent and then either rebinds or tears down, and the request handle in
 * cancelable is shared by binding, teardown and the callbacks.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.newsdetail_component.comment.DetailCommentTitleHolder;
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 关注列表样式
 */

public class ComponentSubscribe16Style extends RecyclerView.ViewHolder implements View.OnClickListener, DataInvokeCallBack<SpiderFactoryReceiver>, Callback.CommonCallback<GuanZhuModel> {

    public RecyclerView attentionList;

    /**
     * Runs the auth exchange and reports back through success or fault on this holder.
     */
    SpiderAttentionInvoker spiderAttentionInvoker;
    View progressBar;
    ComponentItem componentItem;
    /**
     * Count sent with each list request; overwritten from the component on every bind before any
     * request is made.
     */
    int perPageSize = 3;
    /**
     * Persists the access token from a successful auth under the key "access_token".
     */
    ConfiguRation sharedPreferences;
    /**
     * Handle of the latest list request; replaced by each new request and cancelled on rebind and
     * teardown.
     */
    Cancelable cancelable;
    Map<Integer, GuanZhuModel> dataBuffer = new HashMap<>();
    /**
     * Title row built on the same item view; its styles are reapplied on every bind.
     */
    DetailCommentTitleHolder titleHolder;

    public CSubscribeStyleAdapter subscribeStyleAdapter;

    public CatalogItem catalogItem;

    public ComponentSubscribe16Style(View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        // Keeps the base styling, then reduces the title row to plain text: separator, rect and
        // divider removed, the more text hidden but still taking space, normal weight, a fixed
        // colour and no click handling on the title.
        titleHolder = new DetailCommentTitleHolder(itemView) {
            @Override
            public void setStyles(ComponentItem cptItem) {
                super.setStyles(cptItem);
                qingdao_separate.setVisibility(View.GONE);
                titleRect.setVisibility(View.GONE);
                moreText.setVisibility(View.INVISIBLE);
                dividerLine.setVisibility(View.GONE);
                titleNameText.getPaint().setFakeBoldText(false);
                titleNameText.setTextColor(0xFF333333);
                titleNameText.setOnClickListener(null);
            }
        };
        progressBar = itemView.findViewById(R.id.progressBar);
        spiderAttentionInvoker = new SpiderAttentionInvoker(this);
        attentionList = (RecyclerView) itemView.findViewById(R.id.attentionList);
        // Horizontal and not reversed, so records scroll sideways from the start.
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen13)));

        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        // Row clicks arrive in onClick with the row view as the argument.
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);

        // Registration follows the item view: the holder listens while attached and stops once the
        // item view has been detached.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(ComponentSubscribe16Style.this)) {
                    EventBus.getDefault().register(ComponentSubscribe16Style.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ComponentSubscribe16Style.this);
            }
        });

        // The title holder's more control also reports to onClick, where a view not hosted
        // directly in a RecyclerView takes the branch that opens SubscribeMoreActivity.
        titleHolder.moreListener = this;
    }

    /**
     * Delivered on the main thread because the handler touches views and may rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {

        // Three cases: no view, a view already taken out of its parent, or a live view that must
        // reload for the new login state.
        if (itemView == null) {
            EventBus.getDefault().unregister(this);
        } else if (itemView.getParent() == null) {
            if (spiderAttentionInvoker != null) {
                spiderAttentionInvoker.destory();
            }
            if (cancelable != null && !(cancelable.isCancelled())) {
                cancelable.cancel();
            }
            EventBus.getDefault().unregister(this);
        } else {
            // The current item is cleared first so the identity check in setViewHolderData lets
            // this call refetch.
            ComponentItem current = this.componentItem;
            this.componentItem = null;
            setViewHolderData(current);
        }
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // Identity, not equality, decides the skip; binding the same object again does nothing.
        if (componentItem == this.componentItem) return;
        this.componentItem = componentItem;
        // Cancels the previous request so that its late result cannot overwrite the list of the
        // new item.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }


        try {
            // Reads other_field.trigger with a default of 1 when the object or key is absent; any
            // exception here is caught below, and binding then continues as with trigger 1.
            int trigger = this.componentItem.orginDataObject.optJSONObject("other_field") != null ? this.componentItem.orginDataObject.optJSONObject("other_field").optInt("trigger", 1) : 1;
            // With trigger 2 the row is shown only when the global isTodayFirst flag is set;
            // otherwise it collapses to a height of 1 pixel and no request is sent.
            if (trigger == 2) {
                if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    if (itemView.getLayoutParams() != null) {
                        itemView.getLayoutParams().height = 1;
                        itemView.requestLayout();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // -2 is WRAP_CONTENT, which restores the normal height after an earlier collapse of this
        // recycled holder.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = -2;
            itemView.requestLayout();
        }

        subscribeStyleAdapter.component = this.componentItem;

        titleHolder.setStyles(this.componentItem);

        // Login state is read fresh on each bind, so a rebind after a LoginEvent sees the new
        // state.
        final UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
        perPageSize = componentItem.getPage();
        if (userInfo.isLogin()) {
            // A token cached in CptSubscribeSwitchStyle is reused; only an empty one forces the
            // auth exchange first.
            if (TextUtils.isEmpty(CptSubscribeSwitchStyle.getAccess_token())) {
                spiderAttentionInvoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
            } else {
                // Always requests page 1, sized by the component; for example, getPage() of 5 asks
                // for five records.
                cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, CptSubscribeSwitchStyle.getAccess_token(), this);
            }
        } else {
            //没有登陆
            fault(null);
        }
    }

    private void removeSelf() {

        // Animates from 255 down to 0 over one second with deceleration and applies each value as
        // the view's alpha.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(255, 0);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                itemView.setAlpha(alpha);
                // At the final value 0 the view is removed from its parent, and the auth exchange
                // and pending request are stopped.
                if (alpha == 0f && itemView.getParent() != null) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                    if (spiderAttentionInvoker != null) {
                        spiderAttentionInvoker.destory();
                    }
                    if (cancelable != null && !cancelable.isCancelled()) {
                        cancelable.cancel();
                    }
                }
            }
        });
        valueAnimator.setDuration(1000L);
        valueAnimator.start();
    }

    @Override
    public void onClick(View v) {

        // Rows of attentionList have the RecyclerView as their parent; any other view is handled
        // as the more entry.
        if (v.getParent() instanceof RecyclerView) {
            // Without data there is nothing to map a position onto, and the modulo below would
            // divide by zero.
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) {
                return;
            }
            // Folds the adapter position into the data range: position 7 with 3 records gives 1,
            // and with 3 records a detached row's -1 stays -1 and is rejected.
            int realPosition = attentionList.getChildAdapterPosition(v) % subscribeStyleAdapter.getData().size();
            if (realPosition == -1) {
                return;
            }
            PageRecords pageRecords = subscribeStyleAdapter.getItem(realPosition);

            if (pageRecords != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                // The detail page receives the record's user id under "author_id".
                intent.putExtra("author_id", pageRecords.getUserId());
                attentionList.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            // The list page receives the component title under "title".
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), SubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    @Override
    public void success(SpiderFactoryReceiver data) {
        // Only a successful state with a non-empty token is accepted; anything else falls back to
        // the anonymous request.
        if (data.state && !TextUtils.isEmpty(data.access_token)) {
            // The token is kept in three places: preferences, the saved user info, and the static
            // cache in CptSubscribeSwitchStyle that later binds check.
            sharedPreferences.shardString("access_token", data.access_token);

            UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
            userInfo.setCmsAccessToken(data.access_token);
            userInfo.saveUserInfo(itemView.getContext());

            CptSubscribeSwitchStyle.setAccess_token(data.access_token);
            cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, CptSubscribeSwitchStyle.getAccess_token(), this);
        } else {
            fault(null);
        }
    }

    @Override
    public void fault(Object data) {
        // Also the not-logged-in path: requests page 1 with a null token.
        cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, null, this);
    }

    @Override
    public void onSuccess(GuanZhuModel ret) {

        try {

            // Clearing first means no old records remain; a null response body throws, is caught
            // below and leaves the progress bar visible.
            subscribeStyleAdapter.getData().clear();
            subscribeStyleAdapter.setData(ret.getData().getPageRecords());
            // A full refresh, because the whole record list has been replaced.
            subscribeStyleAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
