package com.fenralia.app.model.adaptor;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Expandable list adapter over a list of group keys (Parent, a List of K) and a map from each key
 * to its rows (Child, a Map of K to a List of E); subclasses build the group and child views.
 */
public abstract class BaseExpandableListAdapterX<Parent extends List<K>, Child extends Map<K, List<E>>, K, E> extends BaseExpandableListAdapter {
    protected Context mContext;
    protected Parent mParents;
    protected Child mChilds;

    public BaseExpandableListAdapterX() {
    }

    public BaseExpandableListAdapterX(Context context) {
        this.mContext = context;
    }

    public BaseExpandableListAdapterX(Parent parents, Child childs, Context context) {
        this.mParents = parents;
        this.mChilds = childs;
        this.mContext = context;
    }

    public Parent getBaseExpandableListParents() {
        return mParents;
    }

    public void setBaseExpandableListParents(Parent parents) {
        this.mParents = parents;
    }

    public Child getBaseExpandableLisChilds() {
        return mChilds;
    }

    public void setBaseExpandableLisChilds(Child childs) {
        this.mChilds = childs;
    }

    @Override
    public int getGroupCount() {
        return mParents == null ? 0 : mParents.size();
    }

    @Override
    public K getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    /** The rows of a group (null when the map has none for its key). */
    public List<E> getChildren(int groupPosition) {
        return mChilds == null ? null : mChilds.get(getGroup(groupPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<E> children = getChildren(groupPosition);
        return children == null ? 0 : children.size();
    }

    /** The row, or null where the group has none at that position (a grid row of an empty group). */
    @Override
    public E getChild(int groupPosition, int childPosition) {
        List<E> children = getChildren(groupPosition);
        return children == null || childPosition >= children.size() ? null : children.get(childPosition);
    }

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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
