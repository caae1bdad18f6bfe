/*
 * Shows a read-only list of TribeMember entries, the form TribeMemberAdapter serializes for its
 * member-detail screen. Only the first row shows the header view, and tapping a row opens that
 * member's personal home page inside FragmentActivity.
 */
package com.talraria.android.adapter.account;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.sales.article.PersonalHomePageFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.model.TribeMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TribeMemberDetailAdapter extends RecycleViewAdapter<TribeMemberDetailAdapter.ViewHolder> {

    /**
     * Held as passed in; the adapter never changes it.
     */
    private List<TribeMember> memberList;
    private Context context;

    public TribeMemberDetailAdapter(Context context, List<TribeMember> memberList) {
        this.memberList = memberList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tribe_member_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty rather than failing.
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TribeMember member = memberList.get(position);
        // Set in both branches because holders are recycled, so only row 0 keeps the header.
        if (position == 0) {
            holder.vHeader.setVisibility(View.VISIBLE);
        } else {
            holder.vHeader.setVisibility(View.GONE);
        }
        holder.tvName.setText(member.getUserName());
        ImageHelper.load(member.getAvatar(), holder.civAvatar);
        // A fresh listener is attached on every bind so it captures this row's member and replaces
        // the one from the holder's previous row.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", PersonalHomePageFragment_.class.getName());
                // Drops the first three characters of the user id and parses the rest as the
                // integer profile id.
                intent.putExtra("PersonalHomePageFragment.USER_ID", Integer.parseInt(member.getUserId().substring(3)));
                context.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerViewHolder {

        public LinearLayout llRoot;
        public TextView tvName;
        public CircleImageView civAvatar;
        public View vHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            civAvatar = (CircleImageView) itemView.findViewById(R.id.civAvatar);
            vHeader = itemView.findViewById(R.id.vHeader);
        }

    }
}
