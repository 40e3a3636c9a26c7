/*
 * Binds each post card in the main community list through BaseQuickAdapter. A card shows the
 * author avatar, name, time and source, the text with an optional tappable link, a three-column
 * image grid, and like and comment counts. When the url contains "http", it is appended after the
 * text as an underlined blue span that opens through JHJumpUtils. A touch released on the image
 * grid is forwarded as a click on the whole item. The share icon is registered as a child click
 * for the adapter's child click listener.
 */
package com.example.circleandburst.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCommunityMainMyBean;
import com.example.circleandburst.fragment.JHCommunityMainFragment;
import com.example.circleandburst.recycler.BaseDecoration;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHRecyclerView;

import java.util.List;

public class JHCommunityMainMyAdapter extends BaseQuickAdapter<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean, BaseViewHolder> {

    private JHCommunityMainFragment fragment=new JHCommunityMainFragment();
    public JHCommunityMainMyAdapter(int layoutResId, List<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean item) {

        JHCircleImageView jhCircleImageView=helper.itemView.findViewById(R.id.im_user);
        JHGlideUtils.LoadHeadImage(jhCircleImageView,item.getCreateImg());
        helper.setText(R.id.user_name,item.getCreateName());
        helper.setText(R.id.tv_time,JHDateUtils.getDateToString(item.getCreateTime(),"yyyy-MM-dd HH:mm"));
        helper.setText(R.id.where_phone,item.getFromPhone());

        TextView textView=helper.itemView.findViewById(R.id.content);

        if (!TextUtils.isEmpty(item.getUrl())&&item.getUrl().contains("http")){ // 如果url不为空，就显示可点击文字
            String body = item.getContent() == null ? "" : item.getContent();
            String url = body+item.getUrl();
            SpannableString spannableString=new SpannableString(url);
            UnderlineSpan underlineSpan=new UnderlineSpan();
            spannableString.setSpan(underlineSpan,body.length(),url.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan=new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JHJumpUtils.jumpToUrl(mContext,item.getUrl());
                }
            };
            spannableString.setSpan(clickableSpan,body.length(),url.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置前景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.jh_blue));
            spannableString.setSpan(foregroundColorSpan, body.length(), url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);

            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            textView.setText(item.getContent());
        }

        JHRecyclerView recyclerView=helper.itemView.findViewById(R.id.rv_photo);

        // A new three-column GridLayoutManager is created and set on every bind.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,3);
        // This runs on every bind, so the decoration is added only once per recycled view, and the
        // spacing stays the same.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(BaseDecoration.create(mContext.getResources().getColor(R.color.jh_white),10));
        }

        recyclerView.setLayoutManager(layoutManager);
        // The image list goes straight into a new ImageAdapter on each bind. No video list is read
        // for this card.
        recyclerView.setAdapter(new ImageAdapter(R.layout.jh_item_show_img_normal,item.getImgList()));
        // 点击图片区域时按整条目点击处理
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    // Only ACTION_UP forwards the click, so one tap fires the item click once
                    // rather than once per move event.
                    case MotionEvent.ACTION_UP:
                        if (null != getOnItemClickListener())
                            getOnItemClickListener().onItemClick(JHCommunityMainMyAdapter.this,helper.itemView, getData().indexOf(item));
                        break;
                }

                // Returning false leaves the event to the RecyclerView, so scrolling still works
                // on the grid.
                return false;
            }
        });
        helper.setText(R.id.spot_help,""+item.getLikeCount());
        helper.setText(R.id.tv_read,""+item.getCommentCount());
        // addOnClickListener sends share taps to the adapter's child click listener instead of
        // handling them here.
        helper.addOnClickListener(R.id.share);

    }
}
