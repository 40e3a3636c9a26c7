/*
 * Renders each LBSItem city through a holder cached in the view tag. It picks the chosen or the
 * normal look by comparing city names with lastChooseItem.
 */
package com.fenralia.app.newsmodule.adaptor.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.model.LBSItem;

/**
 * City list of the LBS picker; the city matching lastChooseItem (by city name, as the picker
 * matches it) is drawn as chosen.
 */
public class LBSCityListAdaptor extends BaseAdaptor<LBSItem> {

    /**
     * Set from outside and read on each getView, so a change shows only when the list next redraws
     * its rows.
     */
    public LBSItem lastChooseItem;

    public LBSCityListAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LBSCityItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newsrows2_lbs_city_item, parent, false);
            holder = new LBSCityItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LBSCityItemHolder) convertView.getTag();
        }
        LBSItem item = getItem(position);
        String name = item.getCity_name();
        // Names are compared with equals, so two entries with the same city name would both show
        // as chosen. A null name, or no lastChooseItem, gives the normal look.
        if (lastChooseItem != null && name != null && name.equals(lastChooseItem.getCity_name())) {
            holder.showChoosedCityListItem(name);
        } else {
            holder.showNormalCityListItem(name);
        }
        return convertView;
    }
}
