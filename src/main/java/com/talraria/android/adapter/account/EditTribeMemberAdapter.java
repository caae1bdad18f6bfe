/*
 * Shows tribe members as rows with checkboxes so the user can pick several at once. Each pick is
 * written straight onto its EditTribeMember through setChoosed, so the caller reads the result
 * back from getMemberList rather than from the adapter. Only the first row shows the header view,
 * and a tap anywhere on a row toggles that row's checkbox.
 */
package com.talraria.android.adapter.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.model.EditTribeMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class EditTribeMemberAdapter extends RecycleViewAdapter<EditTribeMemberAdapter.ViewHolder> {

    /**
     * Kept as given, not copied, so check state lives on these member objects and the caller sees
     * every change.
     */
    private List<EditTribeMember> memberList;

    public EditTribeMemberAdapter(List<EditTribeMember> memberList) {
        this.memberList = memberList;
    }

    public List<EditTribeMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<EditTribeMember> memberList) {
        this.memberList = memberList;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_tribe_member, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final EditTribeMember member = memberList.get(position);
        // Visibility is set in both branches because holders are recycled; a holder that once
        // showed row 0 would otherwise keep its header.
        if (position == 0) {
            holder.vHeader.setVisibility(View.VISIBLE);
        } else {
            holder.vHeader.setVisibility(View.GONE);
        }
        holder.tvName.setText(member.getUserName());
        ImageHelper.load(member.getAvatar(), holder.civAvatar);
        // The new listener replaces the one left from the holder's previous member before
        // setChecked runs below, so restoring this row's state cannot write into another member.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                member.setChoosed(isChecked);
            }
        });
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checkbox fires the listener above, so a row tap updates the member
                // as well.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
        // Runs last, after this member's listener is attached; any change it causes just writes
        // the member's own value back.
        holder.checkBox.setChecked(member.isChoosed());
    }

    static class ViewHolder extends RecyclerViewHolder {

        public LinearLayout llRoot;
        public CheckBox checkBox;
        public TextView tvName;
        public CircleImageView civAvatar;
        public View vHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            civAvatar = (CircleImageView) itemView.findViewById(R.id.civAvatar);
            vHeader = itemView.findViewById(R.id.vHeader);
        }

    }

}
