/*
 * Presents a list of maps to an ExpandableListView: each list index is one group, the map's key
 * becomes the group title drawn into program_group_item, and the list stored under that key
 * supplies the group's children. The title and the children are looked up again from programList
 * on every call, so changes to the shared list show once the widget asks again. getChildView is
 * left to subclasses.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Programme list of the player: one group per map of the list (its key, e.g. the day, is the group title), the
 * programmes of that key as children. Subclasses draw the programme rows.
 */
public abstract class BaseProgramAdapter extends BaseExpandableListAdapter {
    protected final Context context;
    protected final ArrayList<HashMap<String, List<? extends MediaProgramItem>>> programList;

    public BaseProgramAdapter(Context context, ArrayList<HashMap<String, List<? extends MediaProgramItem>>> programList) {
        this.context = context;
        this.programList = programList;
    }

    /**
     * Takes the first key in the map's iteration order; an empty map gives an empty title.
     */
    private String groupKey(int groupPosition) {
        HashMap<String, List<? extends MediaProgramItem>> group = programList.get(groupPosition);
        return group.isEmpty() ? "" : group.keySet().iterator().next();
    }

    /**
     * An empty map, or a key mapped to null, yields a new empty list, so the group shows with zero
     * children instead of failing.
     */
    private List<? extends MediaProgramItem> children(int groupPosition) {
        HashMap<String, List<? extends MediaProgramItem>> group = programList.get(groupPosition);
        if (group.isEmpty()) {
            return new ArrayList<MediaProgramItem>();
        }
        List<? extends MediaProgramItem> list = group.get(groupKey(groupPosition));
        return list == null ? new ArrayList<MediaProgramItem>() : list;
    }

    @Override
    public int getGroupCount() {
        return programList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupKey(groupPosition);
    }

    @Override
    public MediaProgramItem getChild(int groupPosition, int childPosition) {
        // childPosition must lie within the group's list, or List.get throws.
        return children(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when the widget has no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.program_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_program_group)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
