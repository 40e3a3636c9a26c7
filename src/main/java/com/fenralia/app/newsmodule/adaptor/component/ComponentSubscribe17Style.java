/*
 * Shows a horizontal row of author records under a tinted title, loads them through the list
 * request and opens an author's page when a row is tapped. setViewHolderData chooses the path: a
 * logged-in user without a cached token goes through spiderAuth, whose success or fault callback
 * sends the request, and otherwise the request goes out directly. onSuccess swaps the records
 * using range notifications and may append one empty record, and then updateScroll decides whether
 * the list scrolls by itself. The holder registers for LoginEvent in its constructor and again on
 * each attach, and on each event it either rebinds or tears down.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver;
import com.fenralia.app.newsmodule.view.AutoPollRecyclerView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * 关注列表样式
 */

public class ComponentSubscribe17Style extends RecyclerView.ViewHolder implements View.OnClickListener, DataInvokeCallBack<SpiderFactoryReceiver>, Callback.CommonCallback<GuanZhuModel> {

    public RecyclerView attentionList;

    SpiderAttentionInvoker spiderAttentionInvoker;
    View progressBar;
    /**
     * The bound item: compared by identity in setViewHolderData and read by onClick, onSuccess and
     * updateScroll.
     */
    ComponentItem componentItem;
    /**
     * Count for each list request, replaced from the component on every bind.
     */
    int perPageSize = 3;
    ConfiguRation sharedPreferences;
    /**
     * Handle of the latest list request; cancelled when a LoginEvent finds the view detached or
     * when removeSelf reaches zero.
     */
    Cancelable cancelable;
    /**
     * Tinted once in the constructor; its text is set again on each bind.
     */
    TextView titleNameText;
    View titleRect;
    public CSubscribeStyleAdapter subscribeStyleAdapter;

    public CatalogItem catalogItem;

    public ComponentSubscribe17Style(View itemView) {
        super(itemView);
        sharedPreferences = new ConfiguRation(itemView.getContext());
        titleNameText = itemView.findViewById(R.id.titleNameText);
        progressBar = itemView.findViewById(R.id.progressBar);
        spiderAttentionInvoker = new SpiderAttentionInvoker(this);
        attentionList = (RecyclerView) itemView.findViewById(R.id.attentionList);
        attentionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        attentionList.addItemDecoration(new HAMMERDivider(itemView.getResources().getDimensionPixelSize(R.dimen.dimen13)));
        // With no item animator, the range removal and insertion in onSuccess take effect without
        // animation.
        attentionList.setItemAnimator(null);
        subscribeStyleAdapter = new CSubscribeStyleAdapter(itemView.getContext());
        subscribeStyleAdapter.onItemClickListener = this;
        attentionList.setAdapter(subscribeStyleAdapter);
        titleRect = itemView.findViewById(R.id.titleRect);
        // Rect and title text share the tint colour taken from DefaultBgUtil.
        titleRect.setBackgroundColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        titleNameText.setTextColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        // Registers at once, before the first attach; the isRegistered guard in the attach
        // listener prevents a second registration, which EventBus would reject with an exception.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(ComponentSubscribe17Style.this)) {
                    EventBus.getDefault().register(ComponentSubscribe17Style.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After a detach the holder hears no LoginEvent until it is attached again.
                EventBus.getDefault().unregister(ComponentSubscribe17Style.this);
            }
        });
    }

    /**
     * Runs on the main thread because it may rebind and change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent loginEvent) {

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
            ComponentItem item = this.componentItem;
            this.componentItem = null;
            setViewHolderData(item);
        }
    }

    public void setViewHolderData(ComponentItem componentItem) {

        // Binding the same item twice is skipped; loginState clears the current item first so
        // its rebind reloads.
        if (componentItem == this.componentItem) return;
        this.componentItem = componentItem;

        try {
            // Reads other_field.trigger with a default of 1; if reading fails, the exception is
            // caught and binding goes on as with trigger 1.
            int trigger = this.componentItem.orginDataObject.optJSONObject("other_field") != null ? this.componentItem.orginDataObject.optJSONObject("other_field").optInt("trigger", 1) : 1;
            if (trigger == 2) {
                // With trigger 2 the row appears only when isTodayFirst is set; otherwise it is
                // hidden, shrunk to 1 pixel, and no request is sent.
                if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst) {
                    itemView.setVisibility(View.GONE);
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

        // -2 is WRAP_CONTENT; together with VISIBLE below it undoes an earlier collapse of this
        // recycled holder.
        if (itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = -2;
            itemView.requestLayout();
        }

        itemView.setVisibility(View.VISIBLE);
        titleNameText.setText(componentItem.getTitle());
        subscribeStyleAdapter.component = this.componentItem;

        final UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
        // Must be set before either request path runs, because success and fault both read it.
        perPageSize = componentItem.getPage();
        if (userInfo.isLogin()) {
            // A token cached in CptSubscribeSwitchStyle skips the auth exchange.
            if (TextUtils.isEmpty(CptSubscribeSwitchStyle.getAccess_token())) {
                spiderAttentionInvoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
            } else {
                // Always page 1, with the component's page size as the count.
                cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, CptSubscribeSwitchStyle.getAccess_token(), this);
            }
        } else {
            //没有登陆
            fault(null);
        }
    }

    private void removeSelf() {

        // Fades from 255 to 0 over one second, applying each value as alpha; at 0 it removes the
        // view and stops the exchange and any pending request.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(255, 0);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                itemView.setAlpha(alpha);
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
        // Rows of attentionList have it as their parent; any other clicked view opens the full
        // list page.
        if (v.getParent() instanceof RecyclerView) {
            // Guards the modulo below against a zero divisor.
            if (subscribeStyleAdapter.getData() == null || subscribeStyleAdapter.getData().size() == 0) {
                return;
            }
            // Maps the adapter position into the data range: position 8 with 3 records gives 2,
            // and with 3 records a detached row's -1 stays negative and is rejected.
            int realposition = attentionList.getChildAdapterPosition(v) % subscribeStyleAdapter.getData().size();
            if (realposition < 0) {
                return;
            }
            PageRecords records = subscribeStyleAdapter.getData().get(realposition);
            if (records != null) {
                Intent intent = new Intent(attentionList.getContext(), MediaAuthorDetailActivity.class);
                // The author page gets the record's user id under "author_id".
                intent.putExtra("author_id", records.getUserId());
                attentionList.getContext().startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            // The list page gets the component title under "title".
            intent.putExtra("title", componentItem.getTitle());
            intent.setClass(attentionList.getContext(), SubscribeMoreActivity.class);
            attentionList.getContext().startActivity(intent);
        }
    }

    @Override
    public void success(SpiderFactoryReceiver data) {
        // Accepts only a successful state with a non-empty token; otherwise the request goes out
        // without one.
        if (data.state && !TextUtils.isEmpty(data.access_token)) {
            // The token is kept in preferences, in the saved user info and in the static cache
            // that later binds consult.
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
        // Shared fallback for a failed auth and for users who are not logged in.
        cancelable = DataInvokeUtil.guanzhuliebiao(1, perPageSize, null, this);
    }

    @Override
    public void onSuccess(GuanZhuModel ret) {
        try {

            // The count is taken before clearing so the removal notice covers every row shown so
            // far; for example, 4 old rows give notifyItemRangeRemoved(0, 4).
            int oldCount = subscribeStyleAdapter.getItemCount();
            subscribeStyleAdapter.getData().clear();
            subscribeStyleAdapter.notifyItemRangeRemoved(0, oldCount);
            subscribeStyleAdapter.setData(ret.getData().getPageRecords());

            // Widget 999917 drops the first item decoration, if there is one, and appends one
            // empty record as an extra row after the fetched ones.
            if (componentItem != null && componentItem.getWidget() == 999917) {
                if (attentionList.getItemDecorationCount() > 0) {
                    attentionList.removeItemDecorationAt(0);
                }
                PageRecords pageRecords = new PageRecords();
                subscribeStyleAdapter.getData().add(pageRecords);
            }

            // Includes that extra row: 3 fetched records plus it give 4 inserted rows.
            int itemCount = subscribeStyleAdapter.getItemCount();
            // The rows added after the range removal are announced as inserted.
            subscribeStyleAdapter.notifyItemRangeInserted(0, itemCount);
            // The progress bar hides only when the whole update succeeds; a failure before this
            // point is caught and printed.
            progressBar.setVisibility(View.GONE);
            updateScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or stops auto-scrolling only when other_field.is_roll is non-zero; a missing
     * other_field throws, is caught, and leaves is_roll at 0, so nothing changes.
     */
    protected void updateScroll() {
        int is_roll = 0;
        try {
            is_roll = componentItem.orginDataObject.optJSONObject("other_field").optInt("is_roll", 0);
        } catch (Exception e) {
        }
        if (is_roll == 0) {
            return;
        }
        // Divides the screen width by dimen128 to get how many rows fit; for example, a 1080 px
        // width and a 320 px dimen128 give 3 by integer division.
        int size = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen128);
        int row = itemView.getContext().getResources().getDisplayMetrics().widthPixels;

        row = row / size;

        if (attentionList instanceof AutoPollRecyclerView) {
            // Scrolls only when there are more records than fit, counting any appended empty
            // record; otherwise canRun is cleared and scrolling stops.
            if (subscribeStyleAdapter.getData().size() > row) {
                ((AutoPollRecyclerView) attentionList).start();
            } else {
                ((AutoPollRecyclerView) attentionList).canRun = false;
                ((AutoPollRecyclerView) attentionList).stop();
            }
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
