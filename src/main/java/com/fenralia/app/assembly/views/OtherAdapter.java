/*
 * Shows the hidden columns for the column editor, backed by the caller's own list, so adds and
 * removes here change that list. Each row is inflated afresh with its delete marker hidden. A row
 * is blanked in two cases: the last row while isVisible is false, for an item being moved in, and
 * the row at removePosition, for one being moved out. The move-out sequence is setRemove(position)
 * and then remove(). setVisible does not refresh the grid, so the caller must call
 * notifyDataSetChanged.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

import java.util.List;

/**
 * The columns that are not shown, in the column editor. As in DragAdapter, an item being moved
 * in stays blank until setVisible(true) and one being moved out is blanked by setRemove and taken
 * out by remove.
 */
public class OtherAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelItem> channelList;
    private boolean isVisible = true;
    /**
     * -1 means no row is marked for removal.
     */
    private int removePosition = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, but getItem and addItem still need a real list.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so a blanked row's
        // state never carries over to another position.
        View view = LayoutInflater.from(context).inflate(R.layout.assembly_channel_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        view.findViewById(R.id.assembly_channel_delete).setVisibility(View.GONE);
        text.setText(getItem(position).getName());
        // E.g. with 5 items and isVisible false, row 4 is blanked; the blank row is put in its
        // selected, disabled state with no text.
        if ((!isVisible && position == getCount() - 1) || position == removePosition) {
            text.setText("");
            text.setSelected(true);
            text.setEnabled(false);
        }
        return view;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // An out-of-range mark removes nothing, but the mark is still cleared and the grid
        // refreshed.
        if (removePosition >= 0 && removePosition < getCount()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        // No refresh here; the caller must call notifyDataSetChanged.
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
