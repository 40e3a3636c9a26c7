/*
 * List adapter for activity articles. Each item gets one of five layouts: the ad collection layout
 * for item type 1001011, or otherwise a style taken from the catalog. getView inflates the layout
 * for the item's type and binds it through a holder cached in the view's tag.
 */
package com.fenralia.app.newsmodule.adaptor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.adv.AdvStyleCollectionHolder;

public class ActivityListAdaptor extends NewsListItemBaseAdaptor<ArticleItem> implements InterfaceLayout {

    /**
     * Stays 1 for the context-only constructors; setupStyle replaces it from the catalog, or with
     * 0 when no catalog is set.
     */
    public int defaultStyle = 1;
    public ActivityListAdaptor(){}

    public ActivityListAdaptor(Context context){
        super(context);
    }
    public ActivityListAdaptor(Context context,CatalogItem catalogItem){
        this(context);
        this.catalogItem = catalogItem;
        setupStyle();
    }

    public void setupStyle() {
        // Catalog style values outside 0 to 3 are mapped to type 0 in getItemViewType.
        defaultStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The view is inflated without a parent; recycled views are reused because the
            // view-type methods let the list return only views of the same type.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItemViewType(position)), null);
        }
        ArticleItem item = getItem(position);

        setViewData(item, convertView, position);

        return convertView;
    }

    public void setViewData(ArticleItem item, View convertView, int position) {
        // Each case reuses the holder stored in the tag or creates and stores one. The cast relies
        // on the view having been inflated for this same type.
        switch (getItemViewType(position)){
            case 0:
                ActivityStyle1ViewHolder viewHolder0 = (ActivityStyle1ViewHolder)convertView.getTag();
                if(viewHolder0 == null)
                {
                    viewHolder0 =  new ActivityStyle1ViewHolder(convertView);
                    convertView.setTag(viewHolder0);
                }

                viewHolder0.setData(item);

                break;
            case 1:
                ActivityStyle2ViewHolder viewHolder2 = (ActivityStyle2ViewHolder)convertView.getTag();
                if(viewHolder2 == null)
                {
                    viewHolder2 =  new ActivityStyle2ViewHolder(convertView);
                    convertView.setTag(viewHolder2);
                }

                viewHolder2.setData(item);

                break;
            case 2:
                ActivityStyle3ViewHolder viewHolder3 = (ActivityStyle3ViewHolder)convertView.getTag();
                if(viewHolder3 == null)
                {
                    viewHolder3 =  new ActivityStyle3ViewHolder(convertView);
                    convertView.setTag(viewHolder3);
                }

                viewHolder3.setData(item);

                break;
            case 3:
                ActivityStyle4ViewHolder viewHolder4 = (ActivityStyle4ViewHolder)convertView.getTag();
                if(viewHolder4 == null)
                {
                    viewHolder4 =  new ActivityStyle4ViewHolder(convertView);
                    convertView.setTag(viewHolder4);
                }

                viewHolder4.setData(item);

                break;
            case 4:
                AdvStyleCollectionHolder holder = (AdvStyleCollectionHolder)convertView.getTag();
                if (holder == null) {
                    holder = new AdvStyleCollectionHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.setItemAdvData(item);
                break;
        }

    }

    @Override
    public int getLayoutResID() {
        return 0;
    }

    public int getLayoutResID(int type) {
        switch (type){
            // Unknown types share the style-1 layout with type 0.
            default:
            case 0:
                return R.layout.aappfactory_adaptor_activity_list_style1;
            case 1:
                return R.layout.aappfactory_adaptor_activity_list_style2;
            case 2:
                return R.layout.aappfactory_adaptor_activity_list_style3;
            case 3:
                return R.layout.aappfactory_adaptor_activity_list_style4;
            case 4:
                return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Five types, matching the values 0 to 4 returned by getItemViewType.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleItem item = getItem(position);
        return getItemViewType(item);
    }

    public int getItemViewType(ArticleItem item) {
        // The ad check comes before the style. Example: type 1001011 with defaultStyle 2 gives 4;
        // any other type with defaultStyle 2 gives 2; defaultStyle 7 gives 0.
        if (item.getType() == 1001011){
            return 4;
        }
        switch (defaultStyle){
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }
}
