/*
 * Adapter that serves a list of GroupInfo objects to an ExpandableListView. Each group is a header
 * row, and each ChildInfo in its product list is a child row. Counts and items are read straight
 * from the list passed to the constructor, so changes to that list are seen on the next query.
 */
package com.valdezo.hipster.reciperunner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdezo.hipster.R;

import java.util.ArrayList;

/**
 * Shows the settings menu groups and their entries in an ExpandableListView.
 */
public class CustomAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<GroupInfo> groupList;

    public CustomAdapter(Context context, ArrayList<GroupInfo> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getProductList().get(childPosition);
    }

    /**
     * Positions serve as ids, and hasStableIds claims they hold. An id therefore names a slot, not
     * an item, and reordering the list changes what an id points to.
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
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled view passed in is reused and only its text is updated; a new view is inflated
        // only when none is given.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.group_list_items, parent, false);
        }
        ((TextView) view.findViewById(R.id.ExpandMenuHeader)).setText(groupList.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.child_list_items, parent, false);
        }
        ((TextView) view.findViewById(R.id.childItem)).setText(groupList.get(groupPosition).getProductList().get(childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks reach the list's listener.
        return true;
    }
}
