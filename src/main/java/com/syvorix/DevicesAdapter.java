/*
 * Lists found devices in one-line rows, reusing the platform's stock list layout and its text
 * view.
 */
package com.syvorix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.fourthline.cling.model.meta.Device;

/**
 * Rows of the casting device list: the device's name.
 */
public class DevicesAdapter extends ArrayAdapter<Device> {
    public DevicesAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base row is reused and only its text replaced, so a null item shows a blank row.
        // getDisplayString comes from the Cling device model.
        View view = super.getView(position, convertView, parent);
        Device device = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device == null ? "" : device.getDisplayString());
        return view;
    }
}
