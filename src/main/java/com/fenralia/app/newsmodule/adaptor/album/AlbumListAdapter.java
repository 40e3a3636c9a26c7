/*
 * ListView adapter for a list of album articles with one selected row, drawn in orange. The first
 * time the selected row is bound, the adapter fires the selection callback once on its own. After
 * that, tapping another row moves the selection, redraws the list and fires the callback with that
 * row's article. `setChose` only has an effect before that first automatic callback.
 */
package com.fenralia.app.newsmodule.adaptor.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    private List<ArticleItem> datas = null;
    private Context mContext;
    private AlbumClickCall call;//条目被选中后的点击调用的方法
    private boolean isfrist = true;//用以第一次进来是调用的方法
    private int isChose = 0;//当前被选中的条目

    public AlbumListAdapter(Context mContext, AlbumClickCall call) {
        datas = new ArrayList<ArticleItem>();
        this.mContext = mContext;
        this.call = call;
    }

    /**
     * Calls after the selected row has first been bound are ignored, because `isfrist` has been
     * cleared by then.
     */
    public void setChose(int position) {
        if (isfrist) {
            isChose = position;
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen. `addDatas` appends instead of replacing.
     */
    public void setDatas(List<ArticleItem> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<ArticleItem> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when no recycled view is given, and its child views are
        // cached in the tag so later binds skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.appfactory_album_list_item, null);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.album_item_img);
            holder.title = convertView.findViewById(R.id.album_item_title);
            holder.time = convertView.findViewById(R.id.album_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ArticleItem data = datas.get(position);
        holder.img.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(mContext);
        holder.img.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        holder.img.setDefaultRes();

        // Whether the image is drawn round comes from the app's server configuration.
        holder.img.load(data.getLogo(), AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound());

        // The title text is set through `payTips`, which gets the article, the label string and
        // the label size and corner radius in pixels.
        PayTipsUtilsKt.payTips(holder.title, convertView.getResources().getText(R.string.pay_a_pei),data,convertView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),convertView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        // Both colors must be set because a recycled row keeps whatever color it was last given.
        if (isChose == position) {
            holder.title.setTextColor(0xFFF88B39);
        } else {
            holder.title.setTextColor(0xFF333333);
        }

        holder.time.setText(data.getProp4());

        // Example: after `setChose(2)`, the first time row 2 is bound the flag is cleared and the
        // callback fires once with row 2's article. If that row is never bound, no automatic
        // callback happens.
        if (isChose == position && isfrist) {
            isfrist = false;
            call.clickItem(data);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the already selected row does nothing. Any other tap updates the index
                // and refreshes every row so the highlight moves, then reports the article.
                if (isChose == position) {
                    return;
                }
                isChose = position;
                AlbumListAdapter.this.notifyDataSetChanged();
                call.clickItem(data);
            }
        });

        return convertView;
    }

    class ViewHolder {
        NetImageViewX img;
        TextView title;
        TextView time;
    }
}
