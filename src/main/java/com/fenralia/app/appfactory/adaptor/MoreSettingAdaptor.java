/*
 * Binds a grid of ModuleItem entries, one cell per item, showing the item's name in a label and
 * loading its imgNormalUrl into a NetImageViewX icon. A cell is inflated only when the grid offers
 * no recycled view, and every call rebinds both views from the item at that position.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.model.adaptor.BaseModuleItemAdaptor;

import java.util.List;

/**
 * Grid of the settings menu (MoreSettingFragment): one cell per entry, its icon over its name.
 */
public class MoreSettingAdaptor extends BaseModuleItemAdaptor {

    public MoreSettingAdaptor(List<ModuleItem> moduleList, Context context) {
        super(moduleList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the cell the grid's layout
            // params without adding the view to the grid a second time.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.moresetting_griditem, parent, false);
        }
        ModuleItem item = getItem(position);
        // No holder is kept, so both lookups run on every bind. A recycled cell keeps the previous
        // item's text and image until these setters run.
        TextView label = convertView.findViewById(R.id.moreSettingLabel);
        NetImageViewX icon = convertView.findViewById(R.id.moreSettingIcon);
        label.setText(item.name);
        icon.load(item.imgNormalUrl);
        return convertView;
    }
}
