/*
 * Binds one list entry with an optional logo image into a row, reusing the text views of
 * BaoLiaoNavListPureTxtHolder but replacing its updateData without calling it, so avatar, author,
 * time and body text are not set here. updateData arranges the text block around the image
 * according to the server's content_list setting, builds a title prefixed by the catalog name, and
 * stores the item as the view's tagSaveId tag. onItemClick reads that tag back, so a row must be
 * bound before it is clicked. A click turns the item's image URLs into a JSON array and opens them
 * as a type-2 article through NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 有图片的视频
 * */
public class BaoLiaoNavListNewsItemVideoHolder extends BaoLiaoNavListPureTxtHolder implements BaoLiaoNavListAdapter.IBaoLiaoListHolder, BaseRecyclerAdapter.ItemClickListener {
    /**
     * Text block whose margins and layout rules are changed on each bind to make room for the
     * image.
     */
    RelativeLayout relativeContent;
    private ImageView imageNews;
    private String TAG = BaoLiaoNavListNewsItemVideoHolder.class.getSimpleName();

    public BaoLiaoNavListNewsItemVideoHolder(View itemView) {
        super(itemView);
        relativeContent = itemView.findViewById(R.id.relative_content);
        imageNews = itemView.findViewById(R.id.image_bao_liao_news_item);
    }

    @Override
    public void updateData(BaoNiaoListItem baoNiaoItem) {
        // Without a logo the image is hidden and the left margin is zeroed so the text uses the
        // full row width.
        if (TextUtils.isEmpty(baoNiaoItem.getLogo())) {
            imageNews.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeContent.getLayoutParams();
            layoutParams.leftMargin = 0;
            relativeContent.setLayoutParams(layoutParams);
        } else {
            // When content_list is "1", the image keeps its layout position and the text is pushed
            // right by dimen22; otherwise the image is pinned to the parent's end and the text
            // sits to its left with a right margin.
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(imageNews.getContext()).getContent_list())) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeContent.getLayoutParams();
                layoutParams.leftMargin = relativeContent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen22);

                relativeContent.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageNews.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                imageNews.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) relativeContent.getLayoutParams();
                // RIGHT_OF is dropped before LEFT_OF is added so the text is not anchored to both
                // sides of the same image.
                layoutParams2.removeRule(RelativeLayout.RIGHT_OF);
                layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.image_bao_liao_news_item);
                layoutParams2.rightMargin = relativeContent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen22);
                relativeContent.setLayoutParams(layoutParams2);
            }
            imageNews.setVisibility(View.VISIBLE);
            // Corners are rounded by 12 px when the server config asks for round images and left
            // square otherwise; the inherited defaultLoading drawable shows while the image loads.
            Glide.with(imageNews.getContext())
                    .load(baoNiaoItem.getLogo())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(AppFactoryGlobalConfig.getAppServerConfigInfo(imageNews.getContext()).isRound() ? 12 : 0)).
                            placeholder(defaultLoading))
                    .into(imageNews);
        }
        // Whatever is set here is replaced below, because both catalog branches set the title text
        // again.
        if (TextUtils.isEmpty(baoNiaoItem.getTitle())) {
            baoniaoTitle.setText("");
        } else {
            baoniaoTitle.setText(baoNiaoItem.getTitle());
        }
        String title = baoNiaoItem.getTitle();
        // The separate category label stays hidden because the catalog name is merged into the
        // title instead.
        baoniaoCategroy.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(baoNiaoItem.getCatalogName())) {
            // For catalog "News" and title "Fire" the text is "News|Fire", and both spans cover
            // indices 0 to 5 ("News|"), making that prefix tinted and bold; a null title leaves
            // just "News|".
            String text = baoNiaoItem.getCatalogName() + "|" + (baoNiaoItem.getTitle() == null ? "" : baoNiaoItem.getTitle());
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(DefaultBgUtil.getTintColor(baoniaoCategroy.getContext())), 0, (baoNiaoItem.getCatalogName() + "|").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, (baoNiaoItem.getCatalogName() + "|").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            baoniaoTitle.setText(spannableString);
        } else {
            baoniaoTitle.setText(title);
        }

        // Counts become strings by concatenation; the second counter shows the hit count, not a
        // comment count.
        baoniaodianzanshu.setText("" + baoNiaoItem.getFavorCount());
        baoniaodianpinglunshu.setText("" + baoNiaoItem.getHitCount());
        baoLiaoCommentNum.setText("" + baoNiaoItem.getCommentCount());
        // The stored item is what onItemClick and the inherited appfacShowHide read back later.
        itemView.setTag(R.id.tagSaveId, baoNiaoItem);
        // Media is parsed only once per item and cached on the item, so later binds reuse the same
        // list.
        if (baoNiaoItem.baoNiaoMediaList == null) {
            baoNiaoItem.baoNiaoMediaList = BaoNiaoMedia.parseBaoLiaoMediaList(baoNiaoItem);
        }
    }

    @Override
    public void onItemClick(int position, boolean isSub, BaseRecyclerAdapter adapter) {
        // If the tag is missing, item stays null and the loop below throws, which the catch
        // handles by printing the stack trace.
        BaoNiaoListItem item = null;
        if (itemView.getTag(R.id.tagSaveId) != null) {
            item = (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId);
        }
        try {
            JSONArray jsonArray = new JSONArray();
            // Each image URL becomes {"info": content, "src": url}; a null image list gives an
            // empty array "[]".
            for (int i = 0; item.getImage() != null && i < item.getImage().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("info", item.getContent());
                jsonObject.put("src", item.getImage().get(i));
                jsonArray.put(jsonObject);
            }

            ArticleItem itemArt = new ArticleItem();
            itemArt.setTitle(item.getCatalogName());
            itemArt.setImage(jsonArray.toString());
            itemArt.setType(2);
            CatalogItem catalogItem = new CatalogItem();
            // The start index is the position minus the number of videos; with 2 videos, a click
            // at position 3 opens the gallery at index 1.
            NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), 2, itemArt, catalogItem, position - (item.getVideo() != null ? item.getVideo().size() : 0), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
