/*
 * Binds a component item to a fixed title area and a list of article rows that is rebuilt on every
 * bind. The title type picks one of three results: text tinted with the theme colour, an image
 * loaded with the title string as its url, or, for any other value, a hidden title area. Each row
 * carries its ArticleItem as its tag, which onClick reads back to open the article under the
 * inherited catalogItem or an empty CatalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * Titled article list component (widget 999923): the title as text (title_type 1) or picture
 * (title_type 2), then one line per article of the element list; a tap opens the article.
 */
public class Component23Holder extends BaseViewHolder implements View.OnClickListener {
    TextView titleText;
    ImageView titleImage;
    View titleContainer;
    LinearLayout articleContainer;

    public Component23Holder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.jinghuaTitle);
        titleImage = itemView.findViewById(R.id.jinghuatitle_image);
        titleContainer = itemView.findViewById(R.id.titleContainer);
        articleContainer = itemView.findViewById(R.id.articleContainer);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // Shown again first because the default case hides it, and a recycled holder may have been
        // bound to such an item before.
        titleContainer.setVisibility(View.VISIBLE);
        switch (componentItem.getTitle_type()) {
            case 1:
                titleImage.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setTextColor(DefaultBgUtil.getTintColor(getContext()));
                titleText.setText(componentItem.getTitle());
                break;
            case 2:
                titleText.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                GlideUtils.loadUrl(componentItem.getTitle(), titleImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                break;
            default:
                titleContainer.setVisibility(View.GONE);
                break;
        }
        // Old rows are removed before parsing, so a failed or empty parse leaves no stale
        // articles.
        articleContainer.removeAllViews();
        List<ArticleItem> items = null;
        try {
            items = JSON.parseArray(componentItem.getElement(), ArticleItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse errors are logged and leave items null; the title still shows, but no rows are
        // added.
        if (items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ArticleItem item : items) {
            View row = inflater.inflate(R.layout.newsrows_title_line, articleContainer, false);
            TextView title = row.findViewById(R.id.newsTitile);
            title.setText(item.getTitle());
            row.setTag(item);
            row.setOnClickListener(this);
            articleContainer.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        ArticleItem item = (ArticleItem) v.getTag();
        // A null catalogItem is replaced by a new empty CatalogItem, so the opener is always given
        // a column object.
        NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), item.getType(), item,
                catalogItem != null ? catalogItem : new CatalogItem());
    }
}
