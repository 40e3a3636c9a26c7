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
 * The shown columns in the column editor. Items can be reordered (exchange, by DragGrid); in
 * edit mode (isEdit) every item but the first shows a delete mark whose tap goes to the
 * OnDeleteListener. The item of the current page is highlighted (pageTag). An item being moved
 * in by animation stays blank until setVisible(true); one being moved out is blanked by
 * setRemove and taken out by remove.
 */
public class DragAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelItem> channelList;
    /** Delete mode. */
    public boolean isEdit = false;
    private boolean isVisible = true;
    private int removePosition = -1;
    private int holdPosition = -1;
    private int currentPage = -1;
    private OnDeleteListener onDeleteListener;
    private OnExchangeListner onExchangeListner;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.assembly_channel_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        View deleteMark = view.findViewById(R.id.assembly_channel_delete);
        ChannelItem channel = getItem(position);
        text.setText(channel.getName());
        text.setSelected(position == currentPage);
        boolean blank = (!isVisible && position == getCount() - 1) || position == removePosition
                || position == holdPosition;
        if (blank) {
            text.setText("");
            text.setSelected(true);
            text.setEnabled(false);
        }
        if (isEdit && position != 0 && !blank) {
            deleteMark.setVisibility(View.VISIBLE);
            deleteMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(DragAdapter.this, view, position);
                    }
                }
            });
        } else {
            deleteMark.setVisibility(View.GONE);
        }
        return view;
    }

    /** Moves the item at dragPosition to dropPosition. */
    public void exchange(int dragPosition, int dropPosition) {
        if (dragPosition == dropPosition) return;
        ChannelItem item = getItem(dragPosition);
        channelList.remove(dragPosition);
        channelList.add(dropPosition, item);
        holdPosition = dropPosition;
        notifyDataSetChanged();
        if (onExchangeListner != null) {
            onExchangeListner.onChanged(true);
        }
    }

    /** Ends a drag: the held item is shown again. */
    public void setShowDropItem(boolean show) {
        if (show) holdPosition = -1;
        notifyDataSetChanged();
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** Blanks the item at position until remove() takes it out. */
    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        if (removePosition >= 0 && removePosition < getCount()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /** Highlights the item of the page being shown. */
    public void pageTag(int page) {
        currentPage = page;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    public void setOnExchangeListner(OnExchangeListner listener) {
        onExchangeListner = listener;
    }

    public interface OnDeleteListener {
        void onDelete(DragAdapter adapter, View view, int position);
    }

    public interface OnExchangeListner {
        void onChanged(Boolean changed);
    }
}
