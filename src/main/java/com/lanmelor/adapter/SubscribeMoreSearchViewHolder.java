/*
 * Binds one account row in the subscribe-more search results: avatar, name, fan count with a
 * suffix, and a follow toggle. Each bind creates a new SelfMediaAttentionController. Its callbacks
 * check whether the holder still shows the same PublicNumber. If it does, they call this holder's
 * onSuccess or onFail, which update the flag, the icon and the fan count. If it does not, they
 * update only the old data object. A toggle tap disables the toggle until a callback arrives, and
 * a row tap opens the author detail screen.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.utils.SelfMediaAttentionController;

public class SubscribeMoreSearchViewHolder  extends BaseSubscribeViewHolder<PublicNumber> implements SelfMediaAttentionController.AttentionStatusListener {

    private static final String TAG = SubscribeMoreSearchViewHolder.class.getSimpleName();
    ImageView iconImage;
    TextView titleTv;
    TextView attentionNumTv;
    ImageView addAttentionImage;
    /**
     * Mirrors the bound account's follow state; it chooses between attention and unAttention on a
     * tap and sets the sign of the analytics step.
     */
    private boolean attention;
    private SelfMediaAttentionController selfMediaAttentionController;
    PublicNumber mPublicNumber;

    public SubscribeMoreSearchViewHolder(View itemView) {
        super(itemView);
    }
    @Override
    protected void onBindViewHolder(PublicNumber data) {
        mPublicNumber = data;
        iconImage = itemView.findViewById(R.id.image_my_subscribe_content_icon);
        titleTv = itemView.findViewById(R.id.tv_my_subscribe_content_title);
        attentionNumTv = itemView.findViewById(R.id.tv_my_subscribe_content_time);
        GlideUtils.loadUrl(data.getUserImage(), iconImage);
        titleTv.setText(data.getUserName());
        attentionNumTv.setText(data.getFansNumber() + itemView.getContext().getResources().getString(R.string.guanzhu));
        addAttentionImage = itemView.findViewById(R.id.image_is_attention);
        attention = data.isAttention();
        updateAttentionView(attention);

        addAttentionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
                // A logged-out tap returns without a request, and the toggle stays clickable.
                if (!userInfo.isLogin()){
                    return;
                }
                // The toggle stays disabled until onSuccess or onFail re-enables it, so a second
                // request cannot start while one is pending.
                addAttentionImage.setClickable(false);
                if (attention){
                    // The controller is assigned further down in this same bind, so it is set
                    // before any tap can reach this line.
                    selfMediaAttentionController.unAttention(mPublicNumber.getUserId());
                } else {
                    selfMediaAttentionController.attention(mPublicNumber.getUserId());
                }
                // The step comes from the state before the response: not following calls
                // attention() and logs +1, following calls unAttention() and logs -1.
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
        // mPublicNumber changes when the holder is rebound to another row, so comparing it with
        // this captured object detects a response that arrives after a rebind.
        final PublicNumber boundNumber = data;
        selfMediaAttentionController = new SelfMediaAttentionController(itemView.getContext(), new SelfMediaAttentionController.AttentionStatusListener() {
            @Override
            public void onSuccess(boolean userNow) {
                // For a late response only the old object changes, for example fans 10 with
                // userNow true becomes 11, so that row shows the new values when bound again while
                // the views, now showing another account, are left alone.
                if (mPublicNumber != boundNumber) {
                    boundNumber.setAttention(userNow);
                    boundNumber.setFansNumber(boundNumber.getFansNumber() + (userNow ? 1 : -1));
                    return;
                }
                SubscribeMoreSearchViewHolder.this.onSuccess(userNow);
            }

            @Override
            public void onFail(String msg) {
                SubscribeMoreSearchViewHolder.this.onFail(msg);
            }
        });
    }
    /**
     * A followed account shows the un_attention drawable; any other account shows the attention
     * drawable.
     */
    private void updateAttentionView(boolean attention){

        if (attention){
            addAttentionImage.setImageResource(R.drawable.un_attention);
        } else {
            addAttentionImage.setImageResource(R.drawable.attention);
        }
    }

    @Override
    public void onSuccess(boolean userNow) {
        // The count is adjusted locally by one instead of being fetched again: a follow takes 41
        // to 42, and an unfollow takes 42 back to 41.
        this.attention = userNow;
        addAttentionImage.setClickable(true);
        updateAttentionView(userNow);
        mPublicNumber.setAttention(userNow);
        try {
            int number = mPublicNumber.getFansNumber();
            if (attention){

                number++;
            } else {
                number--;
            }
            mPublicNumber.setFansNumber(number);
            attentionNumTv.setText(mPublicNumber.getFansNumber() + attentionNumTv.getResources().getString(R.string.guanzhu));
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String msg) {

        // Only the toggle is re-enabled; the flag, icon and count keep their values from before
        // the tap.
        addAttentionImage.setClickable(true);
    }

}
