/*
 * Binds one account row on the subscribe-more list with avatar, name, fan count and a follow
 * toggle. It also listens on the LiveEventBus channel "SPIDER_USER_ATTENTION" plus the account id,
 * so a follow change posted elsewhere updates the row. Each bind moves the subscription to the new
 * account, creates a SelfMediaAttentionController whose callbacks ignore views rebound since the
 * request, and sets the click handlers. Toggle taps send follow or unfollow requests and disable
 * the toggle until a callback. Logged-out taps open login instead, and row taps open the author
 * detail screen.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.SpiderAttention;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.utils.SelfMediaAttentionController;

public class SubscribeMoreViewHolder extends BaseSubscribeViewHolder<PublicNumber> implements SelfMediaAttentionController.AttentionStatusListener, Observer<SpiderAttention> {

    private final String TAG = SubscribeMoreViewHolder.class.getSimpleName();
    ImageView iconImage;
    TextView titleTv;
    TextView infoTv;
    ImageView addAttentionImage;

    private SelfMediaAttentionController selfMediaAttentionController;
    private boolean attention;
    PublicNumber mPublicNumber;
    /**
     * Resolved from the item view's context on the first bind and reused for every later observe
     * call as the lifecycle owner of the subscription.
     */
    FragmentActivity activity;

    public SubscribeMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onChanged(SpiderAttention spiderAttention) {
        // Events are matched by account id as well, so only the bound account is updated. An
        // attention value of 1 means followed, and any other value means not followed. The flag,
        // data and icon change, but the fan count and the toggle's clickable state do not.
        if (mPublicNumber.getUserId().equals(spiderAttention.getId())) {
            mPublicNumber.setAttention(spiderAttention.getAttention() == 1);
            attention = mPublicNumber.isAttention();
            updateAttentionView(mPublicNumber.isAttention());
        }
    }

    @Override
    protected void onBindViewHolder(PublicNumber data) {
        if (activity == null) {
            activity = ViewUtils.searchTintContextHostActivity(itemView.getContext());
        }
        // The holder leaves the previous account's key and the new one before observing, so a
        // recycled holder stays subscribed to one key only.
        if (mPublicNumber != null) {
            LiveEventBus.get("SPIDER_USER_ATTENTION" + mPublicNumber.getUserId(), SpiderAttention.class).removeObserver(this);
        }
        LiveEventBus.get("SPIDER_USER_ATTENTION" + data.getUserId(), SpiderAttention.class).removeObserver(this);
        // Rebinding to the same account removes the observer and adds it again, so each posted
        // event calls onChanged once.
        LiveEventBus.get("SPIDER_USER_ATTENTION" + data.getUserId(), SpiderAttention.class).observe(activity, this);
        // Assigned only after the unsubscribe above, because that step needs the previous
        // account's id.
        mPublicNumber = data;
        iconImage = itemView.findViewById(R.id.image_my_subscribe_content_icon);
        titleTv = itemView.findViewById(R.id.tv_my_subscribe_content_title);
        infoTv = itemView.findViewById(R.id.tv_my_subscribe_content_time);
        GlideUtils.loadUrl(mPublicNumber.getUserImage(), iconImage);
        titleTv.setText(mPublicNumber.getUserName());
        titleTv.getLayoutParams();
        infoTv.setText(mPublicNumber.getFansNumber() + infoTv.getResources().getString(R.string.guanzhu));
        addAttentionImage = itemView.findViewById(R.id.image_is_attention);
        attention = mPublicNumber.isAttention();
        updateAttentionView(attention);
        // The callbacks compare this captured object with mPublicNumber. If the holder has been
        // rebound, only the old data object gets the new flag and the one-step fan change, so the
        // visible views of the new account are left untouched.
        final PublicNumber boundNumber = data;
        selfMediaAttentionController = new SelfMediaAttentionController(itemView.getContext(), new SelfMediaAttentionController.AttentionStatusListener() {
            @Override
            public void onSuccess(boolean userNow) {
                if (mPublicNumber != boundNumber) {
                    boundNumber.setAttention(userNow);
                    boundNumber.setFansNumber(boundNumber.getFansNumber() + (userNow ? 1 : -1));
                    return;
                }
                SubscribeMoreViewHolder.this.onSuccess(userNow);
            }

            @Override
            public void onFail(String msg) {
                SubscribeMoreViewHolder.this.onFail(msg);
            }
        });


        addAttentionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
                if (!userInfo.isLogin()){
                    // A logged-out tap opens login and sends no request, so the toggle stays
                    // clickable.
                    LoginUtils.invokeLogin(v.getContext());
                    return;
                }
                // Disabled until onSuccess or onFail re-enables it, so only one request is pending
                // at a time.
                addAttentionImage.setClickable(false);
                if (attention){
                    selfMediaAttentionController.unAttention(mPublicNumber.getUserId());
                } else {
                    selfMediaAttentionController.attention(mPublicNumber.getUserId());
                }
                // The step uses the state before the response: +1 when the tap follows and -1 when
                // it unfollows.
                int step = attention ? -1 : 1;
                DataCollectRequestButtonClickExpansion.operateMeidaAttention(SubscribeMoreActivity.class.getName(), mPublicNumber.getUserId(), mPublicNumber.getUserNickName(), step, userInfo.getUserid(), userInfo.getNickname());
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), MediaAuthorDetailActivity.class);
                intent.putExtra("author_id", mPublicNumber.getUserId());
                itemView.getContext().startActivity(intent);
            }
        });

    }

    private void updateAttentionView(boolean attention) {

        if(attention){
            addAttentionImage.setImageResource(R.drawable.un_attention);
        } else {
            addAttentionImage.setImageResource(R.drawable.attention);
        }
    }

    @Override
    public void onSuccess(boolean userNow) {
        // The state, toggle, icon and data are updated first. The fan count then moves by one in
        // the direction of the new state: a follow takes 7 to 8, and an unfollow takes 8 to 7.
        this.attention = userNow;
        addAttentionImage.setClickable(true);
        updateAttentionView(userNow);
        mPublicNumber.setAttention(userNow);
        try {
            int number = mPublicNumber.getFansNumber();
            if (attention) {
                number++;
            } else {
                number--;
            }
            mPublicNumber.setFansNumber(number);
            infoTv.setText(mPublicNumber.getFansNumber() + infoTv.getResources().getString(R.string.guanzhu));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String msg) {

        // Only the toggle is re-enabled, so the row keeps showing its state from before the tap.
        addAttentionImage.setClickable(true);
    }

}
