/*
 * Shows a list of groups, each row with its name, a check icon on the one selected row, a section
 * gap where custom groups begin and a divider between rows. Selection is kept as a row position.
 * It is set directly through setSelected, or by group id through setSelectedGroupId, which calls
 * setSelected and tracks the id alongside it. In the selection mode set by the three-argument
 * constructor, the first group is removed from each list handed in and the member count is left
 * out of the row text.
 */
package com.talraria.android.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraria.android.R;
import com.cyvato.spfs.client.model.Group;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private List<Group> groups;
    private Context mContext;
    /**
     * -1 means no row is checked; selectGroupId uses -1 in the same way.
     */
    private int checkedPosition = -1;
    private boolean isSelectedGroup;
    private int selectGroupId = -1;

    public GroupAdapter(Context context, List<Group> groups) {
        this.mContext = context;
        this.groups = groups;
        if(isSelectedGroup && groups != null && groups.size() > 0){
            groups.remove(0);
        }
    }

    public GroupAdapter(Context context, List<Group> groups, boolean isSelectedGroup) {
        this.mContext = context;
        this.groups = groups;
        this.isSelectedGroup = isSelectedGroup;
        // The stored list is the caller's own list, so removing index 0 also removes that group
        // from the caller's list.
        if(isSelectedGroup && groups != null && groups.size() > 0){
            groups.remove(0);
        }
    }

    public void refresh(List<Group> groups) {
        this.groups = groups;
        if(isSelectedGroup && groups != null && groups.size() > 0){
            groups.remove(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the check: choosing the checked position again clears it and returns false, and any
     * other position becomes checked and returns true.
     */
    public boolean setSelected(int position) {
        if (checkedPosition == position) {
            checkedPosition = -1;
            notifyDataSetChanged();
            return false;
        }
        checkedPosition = position;
        notifyDataSetChanged();
        return true;
    }

    /**
     * Repeating the selected id clears both the position and the id. Otherwise the first group
     * with that id is passed to setSelected, and the id is kept only if that call left the row
     * checked. When no group has the id, or the list is null, the state stays unchanged and true
     * is returned.
     */
    public boolean setSelectedGroupId(int groupId) {
        if (selectGroupId == groupId) {
            checkedPosition = -1;
            selectGroupId = -1;
            notifyDataSetChanged();
            return false;
        }
        if (groups != null) {
            for (int i=0;i<groups.size();i++) {
                if (groups.get(i).getGroupId() == groupId) {
                    boolean selected = setSelected(i);
                    selectGroupId = selected ? groupId : -1;
                    return selected;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Group getItem(int i) {
        // No bounds check is made; getView reads position - 1 only when position is above 0.
        return groups != null ? groups.get(i) : null;
    }

    @Override
    public long getItemId( int i ) {
        return i;
    }

    @Override
    public View getView( final int position, View view, ViewGroup viewGroup ) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_group, null);
            viewHolder = new ViewHolder();
            viewHolder.itemSection = view.findViewById(R.id.itemSection);
            viewHolder.splitLine = view.findViewById(R.id.splitLine);
            viewHolder.tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
            viewHolder.ivSelected = (ImageView) view.findViewById(R.id.ivSelected);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Group group = getItem(position);
        if (group != null) {
            if (position == checkedPosition){
                viewHolder.ivSelected.setVisibility(View.VISIBLE);
                viewHolder.tvGroupName.setTextColor(mContext.getResources().getColor(R.color.common));
            } else {
                viewHolder.ivSelected.setVisibility(View.GONE);
                viewHolder.tvGroupName.setTextColor(mContext.getResources().getColor(R.color.text_black));
            }
            // The section gap appears above the first custom group that follows a non-custom one,
            // and a null custom flag counts as non-custom; for [default, default, customA,
            // customB] only customA's row shows it.
            if (group.getIsCustom() != null && group.getIsCustom() && position > 0 && getItem(position - 1) != null
                    && (getItem(position - 1).getIsCustom() == null || !getItem(position - 1).getIsCustom())) {
                viewHolder.itemSection.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemSection.setVisibility(View.GONE);
            }
            // The last row has no divider below it.
            if (position == getCount()-1) {
                viewHolder.splitLine.setVisibility(View.GONE);
            } else {
                viewHolder.splitLine.setVisibility(View.VISIBLE);
            }
            String count = "";
            // Selection mode shows only the name; otherwise the member count is appended, giving
            // for example "Family(3)".
            if (isSelectedGroup) {
                count = "";
            } else {
                count = "(" + group.getCustomerCount() + ")";
            }
            viewHolder.tvGroupName.setText(group.getGroupName() + count);
        }
        return view;
    }

    class ViewHolder {
        TextView tvGroupName;
        ImageView ivSelected;
        View itemSection;
        View splitLine;
    }
}
