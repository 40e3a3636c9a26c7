/*
 * Shows the watch history as an expandable list grouped by date. Each group row shows a date title
 * and each child row shows an article. The base adapter's getGroup and getChild supply the title
 * string and the ArticleItem for each position. Both kinds of row keep their holder in the view
 * tag, so recycled rows skip the view lookups. Child rows use ItemWatchNewsHolder, which fills the
 * shared news layout and then turns its description line into a watch-progress line.
 */
package com.fenralia.app.newsmodule.adaptor.watchhistory;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.adaptor.BaseExpandableListAdapterX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

/**
 * 观看记录的二级列表适配器
 */
public class DiffrentDateWatchAdaptorX extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {

    public DiffrentDateWatchAdaptorX(List<String> parentDatas, Map<String, List<ArticleItem>> childDatas, Context context) {
        super(parentDatas, childDatas, context);
    }

    public DiffrentDateWatchAdaptorX() {
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {

        ParentHolder holder;
        // A recycled group view already holds a ParentHolder in its tag, so only a new view is
        // inflated and searched.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_watchlist_titlerender, null);
            holder = new ParentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }

        //第一组不显示分隔线
        if (groupPosition == 0) {
            holder.parentDivider.setVisibility(View.GONE);
        } else {
            // Both branches are needed because a recycled view may still carry the divider state
            // of a different group.
            holder.parentDivider.setVisibility(View.VISIBLE);
        }
        String title = getGroup(groupPosition);
        holder.dateTitile.setText(title);
        TextPaint paint = holder.dateTitile.getPaint();
        // The title is emboldened through its paint rather than a typeface, and this is applied
        // again on every bind.
        paint.setFakeBoldText(true);
        // The marker is tinted with the server-configured main color, which is read again each
        // time a group row is bound.
        holder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ArticleItem item = getChild(groupPosition, childPosition);
        // Only a newly inflated child view gets a new ItemWatchNewsHolder; a reused view keeps the
        // holder it was given at inflation.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemwatchstyle_style, null);

            ItemWatchNewsHolder holder = new ItemWatchNewsHolder(view);
            view.setTag(holder);
        }
        //设置条目数据
        NewsListViewBaseStyleHolder holder = (NewsListViewBaseStyleHolder) view.getTag();
        holder.setBaseNewsItemData((ViewGroup) view, item, false, true);
        // The divider is set both ways on every bind because a recycled row may have been the last
        // child of another group.
        if (isLastChild) {
            //组内最后一个不显示分隔线
            holder.listDivider.setVisibility(View.GONE);

        } else {
            holder.listDivider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Caches the marker, date title and divider views of a group row.
     */
    class ParentHolder {
        View guideMarkBG;
        TextView dateTitile;
        View parentDivider;

        public ParentHolder(View v) {
            guideMarkBG = Utility.findViewById(v, R.id.guideMarkBG);
            dateTitile = (TextView) Utility.findViewById(v, R.id.dateTitile);
            parentDivider = Utility.findViewById(v, R.id.parentDivider);
        }
    }


    /**
     * Reuses the base news holder for one watched item and adapts its fields to show watch
     * progress.
     */
    class ItemWatchNewsHolder extends NewsListViewBaseStyleHolder {

        public ItemWatchNewsHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void setBaseNewsItemData(ViewGroup parent, ArticleItem item, boolean isNormalimg, boolean isTextIcon) {
            // The base fill runs first, and the lines after it override what it set.
            super.setBaseNewsItemData(parent, item, isNormalimg, isTextIcon);
            videoPlayIcon.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(2);
            newsDescription.setMaxLines(1);

            //描述
            long lastTime = (long) item.extendField;
            String watchto = DiffrentDateWatchAdaptorX.this.mContext.getResources().getString(R.string.watchto);
            // A positive extendField shows the watchto text, two tabs and the formatted time; zero
            // or a negative value shows the watch_complete text.
            if (lastTime > 0) {
                // The value is narrowed to int for convertTimeFormat, so anything beyond the int
                // range wraps around.
                newsDescription.setText(watchto + "\t\t" + Tools.convertTimeFormat((int) lastTime));
            } else {
                watchto = DiffrentDateWatchAdaptorX.this.mContext.getResources().getString(R.string.watch_complete);
                newsDescription.setText(watchto);
            }

            // The comment count and type labels that the base fill may show are hidden for history
            // rows.
            newsTypeCommentNum.setVisibility(View.GONE);
            newsCommentLabel.setVisibility(View.GONE);
            newsTypeLabel.setVisibility(View.GONE);
        }
    }
}
