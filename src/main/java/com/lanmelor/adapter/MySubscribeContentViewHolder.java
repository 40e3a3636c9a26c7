/*
 * Binds one followed author (a PublicNumber) to a row with avatar, name, latest post time and
 * text, plus a new-post dot. The dot compares the author's newest post time with the lastTime
 * saved locally through PublicNumberDao. A tap saves the current time as lastTime before opening
 * the author's detail screen, so the dot stays hidden on later binds until a newer post arrives.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.interfaces.ISubscribeData;
import com.lanmelor.model.attentionlist.PublicNumber;
import com.lanmelor.model.attentionlist.PublicNumberDao;

/**
 * 自媒体
 */

public class MySubscribeContentViewHolder extends BaseSubscribeViewHolder {
    private final String TAG = MySubscribeContentViewHolder.class.getSimpleName();
    private ImageView imageIcon;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvDesc;
    private View viewHasNotice;
    private PublicNumber publicNumber;
    PublicNumberDao publicNumberDao = PublicNumberDao.getInstance();

    public MySubscribeContentViewHolder(View view) {
        super(view);
    }
    @Override
    protected void onBindViewHolder(ISubscribeData data) {
        // Views are looked up on every bind rather than once in the constructor.
        imageIcon = (ImageView) itemView.findViewById(R.id.image_my_subscribe_content_icon);
        viewHasNotice = itemView.findViewById(R.id.view_my_subscribe_content_notice);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_my_subscribe_content_title);
        tvTime = (TextView) itemView.findViewById(R.id.tv_my_subscribe_content_time);
        tvDesc = (TextView) itemView.findViewById(R.id.view_my_subscribe_content_desc);
        publicNumber = (PublicNumber) data;
        GlideUtils.loadUrl(publicNumber.getUserImage(), imageIcon);
        PublicNumber ret;
        ret = (PublicNumber) publicNumberDao.queryAll().get(publicNumber.getUserId());

        // The dot is hidden when there is no post time or the saved visit is later; e.g. post time
        // 1000 with saved lastTime 2000 hides it, while lastTime 500 or no saved record shows it.
        if (0 == publicNumber.getNewDynamicTime() || (ret != null && ret.getLastTime() > publicNumber.getNewDynamicTime())) {
            viewHasNotice.setVisibility(View.GONE);

        } else {
            viewHasNotice.setVisibility(View.VISIBLE);

        }
        tvTitle.setText(publicNumber.getUserName());
        tvTime.setText(publicNumber.getNewDynamicTime_format());
        tvDesc.setText(publicNumber.getNewDynamicContent());

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // The visit time is saved before the screen opens, and the author id goes
                    // along as the "author_id" extra.
                    publicNumber.setLastTime(System.currentTimeMillis());
                    publicNumberDao.save(publicNumber);
                    Intent intent = new Intent(itemView.getContext(), MediaAuthorDetailActivity.class);

                    intent.putExtra("author_id", publicNumber.getUserId());
                    itemView.getContext().startActivity(intent);


            }
        });

    }
}
