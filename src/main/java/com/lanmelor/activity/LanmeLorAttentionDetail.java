/*
 * Shows one followed-feed dynamic passed in the Parcelable extra "data": the views are filled from
 * the item once in onCreate, and the author's avatar and nickname share one click listener.
 */
package com.lanmelor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.listitem.LanmeLorListItem;

import java.util.List;

/**
 * Detail of a text / image dynamic of the followed feed (extra "data": LanmeLorListItem): author,
 * time, full text and all images; the author opens the self-media page.
 */
public class LanmeLorAttentionDetail extends BaseBackActivity {
    private LanmeLorListItem item;

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_attention_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getIntent().getParcelableExtra("data");
        // Without the extra the screen closes at once; the return keeps the null item from being
        // read below.
        if (item == null) {
            finish();
            return;
        }
        ImageView userIcon = findViewById(R.id.userIcon);
        GlideUtils.loadUrl(item.getUserImage(), userIcon);
        ((TextView) findViewById(R.id.userNickName)).setText(item.getUserNickName());
        ((TextView) findViewById(R.id.publishDate)).setText(item.getCreateTime_formate());
        ((TextView) findViewById(R.id.dynamicTitle)).setText(item.getDynamicContentDto() == null ? "" : item.getDynamicContentDto().getContent());
        // Reads item at click time; it is set, because onCreate returned early otherwise.
        View.OnClickListener openAuthor = v -> MediaAuthorDetailActivity.start(this, item.getUserId());
        userIcon.setOnClickListener(openAuthor);
        findViewById(R.id.userNickName).setOnClickListener(openAuthor);
        LinearLayout images = findViewById(R.id.imageContainer);
        // A null content object and a null list both leave the container empty.
        List<String> urls = item.getDynamicContentDto() == null ? null : item.getDynamicContentDto().getImageUrlList();
        if (urls != null) {
            // The same pixel gap is the top margin of every image, the first one included.
            int gap = getResources().getDimensionPixelOffset(R.dimen.dimen5);
            for (String url : urls) {
                ImageView imageView = new ImageView(this);
                // With MATCH_PARENT width and WRAP_CONTENT height, adjustViewBounds lets each
                // image take its height from the picture's aspect ratio.
                imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = gap;
                // Each image is added in URL order, before its load starts.
                images.addView(imageView, lp);
                GlideUtils.loadUrl(url, imageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            }
        }
    }
}
