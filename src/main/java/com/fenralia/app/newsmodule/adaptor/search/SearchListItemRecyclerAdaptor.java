/*
 * Shows search results as a list whose rows carry an article title with each case-insensitive hit
 * of searchKeyWords wrapped in a font tag of the configured color, plus the publish date and a
 * news-type mark. The holder reads searchKeyWords and color at bind time, builds the marked-up
 * title with parseSearchKwData and replaceString, then parses it with Html.fromHtml. The two label
 * helpers tint a tag view with the app tint color and report through their return value whether
 * they did, leaving other cases to the caller.
 */
package com.fenralia.app.newsmodule.adaptor.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.NewsType;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchListItemRecyclerAdaptor extends BaseRecyclerAdapterX<SearchNewsItem> {
    private final Context mContext;

    /**
     * Read on every bind rather than stored per row, so it must be set before the list binds, and
     * a change only shows once rows are bound again.
     */
    public String searchKeyWords;

    public String color;
    /**
     * Maps numeric news-type codes to label strings from resources and is filled once by
     * initTypeLabel; SparseArray.get returns null for a code that was never put.
     */
    SparseArray<String> NewsTypeLable=new SparseArray<>();

    public SearchListItemRecyclerAdaptor(Context context) {
        super(context);
        mContext=context;
        // Read once here, so a later change to the server config does not reach an adapter that
        // already exists.
        color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getColor();
        initTypeLabel();
    }
    protected void initTypeLabel()
    {
        NewsTypeLable.put(2, mContext.getResources().getString(R.string.newstype_label_groupimg));
        NewsTypeLable.put(3, mContext.getResources().getString(R.string.newstype_label_live));
        NewsTypeLable.put(5, mContext.getResources().getString(R.string.newstype_label_video));
        NewsTypeLable.put(8, mContext.getResources().getString(R.string.newstype_label_topic));
        NewsTypeLable.put(11,mContext.getResources().getString(R.string.newstype_label_audiovod));
        NewsTypeLable.put(10,mContext.getResources().getString(R.string.newstype_label_audiolive));

        NewsTypeLable.put(14, mContext.getResources().getString(R.string.drama_newsTypeLabel));
        NewsTypeLable.put(19, mContext.getResources().getString(R.string.newstype_label_baoliao));
        NewsTypeLable.put(20, mContext.getResources().getString(R.string.newstype_label_politics));


    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes of the inflated root view are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adaptor_search_item, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((Holder)holder).setItemData(getItem(position));
    }


    class Holder extends ViewHolderBase {
        View ll_bottom;
        private TextView title;
        View listDivider;
        private TextView publishDate;
        private TextView newstype;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) Utility.findViewById(itemView, R.id.title);
            newstype=(TextView)Utility.findViewById(itemView,R.id.newstype);
            publishDate=(TextView)Utility.findViewById(itemView,R.id.publishDate);
            ll_bottom = Utility.findViewById(itemView,R.id.ll_bottom);
        }
        /**
         * The title must be non-null, since a Matcher cannot be created on null. The whole title,
         * not only the inserted tags, goes through Html.fromHtml, so any markup already in it is
         * interpreted.
         */
        public void setItemData(SearchNewsItem newsItem) {
            String valuestr=parseSearchKwData(newsItem.articleItem.getTitle(),
                    searchKeyWords, color);
            title.setText(Html.fromHtml(valuestr));
            publishDate.setText(newsItem.articleItem.getPublishdate_format());
            setNewsTypeMarkAndBordColor(newsItem.articleItem,newstype);
        }
    }


    /**
     * 搜索关键字加上颜色
     */
    public static String parseSearchKwData(String value,String kw,String color){
        // Works in two passes: the first collects each distinct spelling of the keyword, and the
        // second replaces every hit with the tagged form of its own spelling. Example: value "Rain
        // and RAIN", kw "rain" and color "#f00" give map keys "Rain" and "RAIN", and the result is
        // "<font color="#f00">Rain</font> and <font color="#f00">RAIN</font>".
        String str = value;
        // Pattern.quote makes the keyword literal, so "c++" matches only that text, and (?i)
        // without UNICODE_CASE folds case for ASCII letters only. A null kw becomes the text
        // "null", and an empty kw matches at every position, which puts an empty font tag between
        // characters.
        String patternStr = "(?i)"+Pattern.quote(String.valueOf(kw));
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(str);
        // Keyed by the exact matched text, so repeated hits with the same casing share one entry.
        Map<String,String> map = new HashMap<String, String>();
        while(matcher.find()){
            String mark = matcher.group();
            map.put(mark, mark);
        }

        Set<Map.Entry<String, String>> sets = map.entrySet();
        for(Map.Entry<String, String> entry:sets){
            String old = entry.getKey();
            String newStr = replaceString(old,color);
            entry.setValue(newStr);
        }
        // All matches are replaced in one pass over the original text, so inserted tags are never
        // searched again. The replacement is quoted, so a '$' or '\' in the color or match is not
        // read as a group reference.
        matcher.reset();
        StringBuffer sb = new StringBuffer();
        while(matcher.find()){
            matcher.appendReplacement(sb, Matcher.quoteReplacement(map.get(matcher.group())));
        }
        matcher.appendTail(sb);
        str = sb.toString();

        return str;
    }

    /**
     * The value is placed between the tags as it is, and color goes inside the attribute quotes
     * unchanged.
     */
    public static String replaceString(String value,String color){
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=\""+color+"\">");
        sb.append(value);
        sb.append("</font>");
        return sb.toString();
    }


    /**
     * Tints the tag only when type is found in NewsType.SpecialNewsTypeArr4Label; binarySearch
     * needs that array sorted ascending, and a negative result means absent. Returns false and
     * leaves the view untouched when the type is absent, when tv_tag is null, when the language
     * check against language_jx passes, or when loading or tinting the drawable throws.
     */
    public boolean setNewsTagLabelBg(TextView tv_tag, int type) {
        if (Arrays.binarySearch(NewsType.SpecialNewsTypeArr4Label, type) >= 0) {
            if(tv_tag != null && !Utility.checkLanguageCodeEquals(tv_tag.getResources().getString(R.string.language_jx),tv_tag.getContext())) {
                try {
                    Drawable itemDrawable = ContextCompat.getDrawable(tv_tag.getContext(), R.drawable.newstag_bgshape);
                    int tintColor = DefaultBgUtil.getTintColor(tv_tag.getContext());
                    itemDrawable = Utility.tintDrawable(tintColor, itemDrawable);
                    tv_tag.setBackground(itemDrawable);
                    tv_tag.setTextColor(tintColor);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Shows and tints tv_label with the article's custom list tag when that tag is non-empty and
     * differs from the default_tag string. On false it changes nothing, not even visibility, so a
     * reused view keeps its earlier state unless the caller hides it.
     */
    public final boolean setSpecialCustomMark(ArticleItem articleItem, TextView tv_label) {
        if(articleItem.getCustomColumns()!=null
                && articleItem.getCustomColumns().getListTag()!=null
                && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag())
                && !tv_label.getResources().getString(R.string.default_tag).equals(
                articleItem.getCustomColumns().getListTag())){
            tv_label.setVisibility(View.VISIBLE);
            Drawable itemDrawable = ContextCompat.getDrawable(tv_label.getContext(), R.drawable.newstag_bgshape);
            int tintColor = DefaultBgUtil.getTintColor(tv_label.getContext());
            itemDrawable= Utility.tintDrawable(tintColor,itemDrawable);
            tv_label.setBackground(itemDrawable);
            tv_label.setTextColor(tintColor);
            tv_label.setText(articleItem.getCustomColumns().getListTag());
            return true;
        }
        return false;
    }
}
