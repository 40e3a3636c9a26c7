/*
 * Shows saved items as rows, each inflated from one layout with an image box and a text box,
 * backed by a list of CollectionMeta. setMetas replaces the rows and addMetas appends; both end in
 * notifyDataSetChanged so the list redraws. getView widens the image box from the server config's
 * logo width-to-height ratio, loads the logo, then moves the image to the start side when the
 * config's content list value is "1". The config is read once in the constructor for sizing, and
 * read again on each bind for rounding and direction.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list, and getMetas hands out the same object, so a caller that edits
     * it must call notifyDataSetChanged itself, as the fragment's delete does.
     */
    private List<CollectionMeta> metas;
    private AppFactoryGlobalConfig.ServerAppConfigInfo serverAppConfigInfo;

    public CollectionListAdapter(Context context) {
        this.context = context;
        this.metas = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
    }

    /**
     * Clearing first and then going through addMetas means one notify covers both the removal and
     * the refill.
     */
    public void setMetas(List<CollectionMeta> metas) {
        this.metas.clear();
        addMetas(metas);
    }

    public void addMetas(List<CollectionMeta> metas) {
        this.metas.addAll(metas);
        notifyDataSetChanged();
    }

    public List<CollectionMeta> getMetas() {
        return metas;
    }

    /**
     * A position at or past the end gives null instead of throwing; a negative position still
     * reaches get. getItem below has no such guard.
     */
    public CollectionMeta getMeta(int position) {
        return position < metas.size() ? metas.get(position) : null;
    }

    @Override
    public int getCount() {
        return this.metas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.metas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.my_collection_item, parent, false);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.infoLayout);
            holder.image = (NetImageViewX) convertView.findViewById(R.id.image);
            holder.videoLogo = (ImageView) convertView.findViewById(R.id.videoLogo);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.addTime = (TextView) convertView.findViewById(R.id.addTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CollectionMeta data = metas.get(position);
        boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(context).isRound();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        // Width follows the fixed height. With a logo config of 300 by 200 the ratio is 1.5, so a
        // 90px height gives 135px. With no usable config, 16:9 gives 90 * 16 / 9 = 160px. Only the
        // width is written, so binding a recycled row again gives the same result.
        if (this.serverAppConfigInfo.listlogoHeight > 0 && this.serverAppConfigInfo.listlogoWidth > 0) {
            float widthHeightRatio = this.serverAppConfigInfo.listlogoWidth * 1.0f / this.serverAppConfigInfo.listlogoHeight;
            params.width = (int) (params.height * widthHeightRatio);
        } else {
            params.width = params.height * 16 / 9;
        }
        holder.imageLayout.setLayoutParams(params);
        // The placeholder background and drawable are set before load, so a recycled row does not
        // show the previous row's image while the new logo arrives.
        holder.image.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(context);
        holder.image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        holder.image.setDefaultRes();
        holder.image.load(data.getLogo(), isRound);
        setImageDirection(holder);
        holder.title.setText(data.getTitle());
        holder.addTime.setText(data.getCreated_at());
        return convertView;
    }

    /**
     * Rules here are only added and never undone, so once a row switches to the image-first layout
     * it stays that way through recycling.
     */
    private void setImageDirection(Holder holder) {
        //配置NewsListItem图文混排产品样式
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list())) {
            // 图片左侧显示
            RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();
            imageLayout.removeRule(RelativeLayout.ALIGN_PARENT_END);
            imageLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
            imageLayout.setMarginStart(0);
            holder.imageLayout.setLayoutParams(imageLayout);

            RelativeLayout.LayoutParams infoLayout = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
            // START_OF is removed before END_OF is added; otherwise the text box would carry both
            // rules against the image box.
            infoLayout.removeRule(RelativeLayout.START_OF);
            infoLayout.addRule(RelativeLayout.END_OF, holder.imageLayout.getId());
            infoLayout.setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.dimen10));
            holder.infoLayout.setLayoutParams(infoLayout);
        }
    }

    /**
     * Caches the row's child views in the view's tag, so each inflated row pays for its
     * findViewById calls only once.
     */
    class Holder {
        RelativeLayout imageLayout;
        RelativeLayout infoLayout;
        NetImageViewX image;
        ImageView videoLogo;
        TextView title;
        TextView summary;
        TextView addTime;
    }

}
