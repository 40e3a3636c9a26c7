/*
 * Binds crawled articles (SpiderArticleItem) as rows with an author header (avatar, name,
 * description and follow button) above the article's title, image and type markers. The follow
 * button's look follows spiderInfo.attention. Clicks on the follow button and author_layout go
 * through the base adapter's child-click mechanism. An avatar click is handled by this adapter's
 * own onClick. That method reads the item stored on the avatar's tag and opens
 * MediaAuthorDetailActivity with its authorId. keyWord must be set, non-null, before binding,
 * since the public static parseSearchKwData highlights it in each title.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.model.SpiderArticleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.lanmelor.details.MediaAuthorDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter2 extends BaseQuickAdapter<SpiderArticleItem, BaseViewHolder> implements View.OnClickListener {
    /**
     * Keyword highlighted in each title; spaces are stripped before matching.
     */
    public String keyWord;

    public SearchResultAdapter2(int layoutResId, List<SpiderArticleItem> data) {
        super(layoutResId, data);
    }

    public SearchResultAdapter2(List<SpiderArticleItem> data) {
        super(data);
    }

    public SearchResultAdapter2(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Computed at bind from mContext, then used for the follow button and tag colors.
     */
    int mainColor;
    @Override
    protected void convert(final BaseViewHolder helper, SpiderArticleItem item) {  //爬虫文章
        // Recomputed on each bind; colors the unfollowed button and the type tag.
        mainColor = DefaultBgUtil.getTintColor(mContext);
        ImageView imageView  = helper.getView(R.id.imageView);
        TextView titleView  = helper.getView(R.id.text_title);

        TextView newsPubDateLabel  = helper.getView(R.id.text_from);
        QMUIRoundButton newsTagLabel  = helper.getView(R.id.text_tag);

        TextView newsHitCountLabel  = helper.getView(R.id.text_date);
        ImageView playBtnView  = helper.getView(R.id.image_play_btn);
        TextView picCountView  = helper.getView(R.id.text_pic_count);
        ImageView imageHead  = helper.getView(R.id.image_head);
        // The item is stored on the avatar's tag on every bind, so a recycled holder's avatar
        // always refers to the row currently shown.
        imageHead.setOnClickListener(this);
        //给头像设置跳转作者页面的数据
        imageHead.setTag(R.id.recyclerItemData,item);

        TextView text_name  = helper.getView(R.id.text_name);
        TextView text_describe  = helper.getView(R.id.text_describe);
        QMUIRoundButton btn_focus  = helper.getView(R.id.btn_focus);
        // These ids are reported to the adapter's item-child-click listener, which the screen
        // using this adapter sets.
        helper.addOnClickListener(R.id.btn_focus);
        helper.addOnClickListener(R.id.author_layout);
        // Followed authors get a grey outline and "已关注". A missing spiderInfo or attention false
        // gets the main color and "关注".
        if(item.spiderInfo!=null && item.spiderInfo.attention){
            btn_focus.setStrokeColors(ColorStateList.valueOf(Color.parseColor("#CCCCCC")));
            btn_focus.setTextColor(Color.parseColor("#CCCCCC"));
            btn_focus.setText("已关注");
        }else {
            btn_focus.setStrokeColors(ColorStateList.valueOf(mainColor));
            btn_focus.setTextColor(mainColor);
            btn_focus.setText("关注");
        }

        // Without spiderInfo, the name, avatar and description are cleared in this bind.
        if(item.spiderInfo!=null){
            text_name.setText(item.spiderInfo.userNickName);
            GlideUtils.loadUrl(item.spiderInfo.userImage, imageHead, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            text_describe.setText(item.spiderInfo.description);
        }else {
            text_name.setText("");
            GlideUtils.loadUrl(null, imageHead, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            text_describe.setText("");
        }

        // Type code to tag text; any unlisted code shows "未知".
        switch (item.type) {
            case 1:
                newsTagLabel.setText("图文");
                break;
            case 2:
                newsTagLabel.setText("图集");
                break;
            case 5:
                newsTagLabel.setText("视频");
                break;
            case 4:
                newsTagLabel.setText("链接");
                break;
            case 8:
                newsTagLabel.setText("专题");
                break;
            case 11:
                newsTagLabel.setText("音频");
                break;
            case 10:
                newsTagLabel.setText("FM");
                break;
            default:
                newsTagLabel.setText("未知");
                break;
        }

        // The tag shows only for types 5, 10, 8 and 11; e.g. type 2 hides it even though its text
        // is "图集".
        if (item.type == 5||item.type == 10||item.type == 8||item.type == 11){
            newsTagLabel.setVisibility(View.VISIBLE);
        }else{
            newsTagLabel.setVisibility(View.GONE);
        }


        // No filter field here, so only the item's own type 5 shows the play button.
        if (item.type == 5){
            playBtnView.setVisibility(View.VISIBLE);
        }else{
            playBtnView.setVisibility(View.GONE);
        }

        if (item.type == 2){
            picCountView.setVisibility(View.VISIBLE);
            picCountView.setText(item.image_counts + "图");
        }else{
            // INVISIBLE, unlike GONE in SearchResultAdapter, keeps the count's space for
            // non-gallery rows.
            picCountView.setVisibility(View.INVISIBLE);
        }

        titleView.setText(Html.fromHtml(parseSearchKwData(item.title, keyWord,AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor())));
        newsTagLabel.setBackgroundColor(mainColor);
        // The publish date goes into the text_date view.
        newsHitCountLabel.setText(item.publishDate_format);

        GlideUtils.loadUrl(item.logo, imageView,null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    /**
     * Public and static so other code can build the same highlight tag; the color is inserted as
     * given.
     */
    public static String replaceString(String replaceStr, String color) {
        return "<font color=\"" + color + "\">"+replaceStr+"</font>";
    }

    /**
     * 从标题中，查找与关键字相等的字符，并改变颜色
     */
    public static String parseSearchKwData(String str, String searchKw, String color){
        // Same algorithm as SearchResultAdapter. The keyword is stripped of spaces and quoted so
        // it matches literally, and the map holds at most one distinct match. Each occurrence is
        // then wrapped by replaceAll with a quoted replacement. Example: "news", "ew", "#00f"
        // gives "n<font color=\"#00f\">ew</font>s".
        Pattern p = Pattern.compile(Pattern.quote(searchKw.replace(" ", "")));
        Matcher m = p.matcher(str);
        Map<String, String> map = new HashMap<String, String>();
        while(m.find()) {
            map.put(m.group(), m.group());
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            str = str.replaceAll(Pattern.quote(key), Matcher.quoteReplacement(replaceString(key, color)));
        }
        return str;
    }

    @Override
    public void onClick(View view) {
        // Ignores views whose tag is absent or is not a SpiderArticleItem, so only the avatar set
        // up in convert opens the author page.
        if(view.getTag(R.id.recyclerItemData)!=null && view.getTag(R.id.recyclerItemData) instanceof SpiderArticleItem){
            SpiderArticleItem spiderArticleItem = (SpiderArticleItem) view.getTag(R.id.recyclerItemData);
            MediaAuthorDetailActivity.start(view.getContext(),spiderArticleItem.authorId);
        }
    }
}
