/*
 * Shows a list of visitors, each row with an avatar, a name and a relative time. Data arrives
 * through insert, which appends, or refresh, which replaces; both ignore null and redraw the whole
 * list. getItem maps an adapter position to a list entry, skipping the base class's header row
 * when one is set, and onBindViewHolder uses it so rows line up under that header. Tapping the
 * avatar of a visitor with a positive user id opens that user's personal home page inside
 * FragmentActivity.
 */
package com.talraria.android.adapter.account;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.sales.article.PersonalHomePageFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.utils.TimeAgo;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Viewer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VisitorsAdapter extends RecycleViewAdapter<VisitorsAdapter.ViewHolder> {
    private Context mContext;
    private List<Viewer> viewerList;

    public VisitorsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the existing list and creates it on first use, so pages loaded one after another
     * stack up in order.
     */
    public void insert(List<Viewer> salesCommissions) {
        if (salesCommissions == null) {
            Logger.i("Null salesCommissions");
        } else {
            if (viewerList == null) {
                viewerList = new ArrayList<>();
            }
            viewerList.addAll(salesCommissions);
            notifyDataSetChanged();
        }
    }

    public void refresh(List<Viewer> salesCommissions) {
        if (salesCommissions == null) {
            Logger.i("Null salesCommissions");
        } else {
            // Keeps the caller's list itself rather than a copy, so a later insert adds into that
            // same list.
            viewerList = salesCommissions;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for any position with no visitor behind it: no data yet, past the end, or the
     * header slot. With a header set, position 0 is the header and position 3 maps to index 2;
     * without a header, position 3 maps to index 3.
     */
    public Viewer getItem(int position) {
        if (viewerList == null) {
            return null;
        }

        if (position >= getItemCount()) {
            return null;
        }

        if (customHeaderView != null) {
            if (position > viewerList.size())
                return null;
        } else {
            if (position >= viewerList.size())
                return null;
        }

        if ((customHeaderView != null) && position <= 0) {
            return null;
        }

        if (customHeaderView != null) {
            position--;
        }

        return viewerList.get(position);
    }

    @Override public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_visitor, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return viewerList == null ? 0 : viewerList.size();
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        final Viewer data = getItem(position);
        if (data != null) {
            ImageHelper.load(data.getAvatar(), holder.ivAvatar);
            // For visitors flagged by getIsWechatUser, a fixed prefix is put before the user name.
            holder.tvName.setText(data.getIsWechatUser() ? "微信访客" + data.getUserName() : data.getUserName());
            holder.tvTime.setText(TimeAgo.timeAgo(data.getCreated()));
            // Only visitors with a positive user id get a clickable avatar, because a null or zero
            // id has no home page to open.
            if (data.getUserId() != null && data.getUserId() > 0) {
                holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(mContext, FragmentActivity.class);
                        // The extras name the fragment that FragmentActivity should show and the
                        // user whose page that fragment loads.
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", PersonalHomePageFragment_.class.getName());
                        intent.putExtra("PersonalHomePageFragment.USER_ID", data.getUserId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // recycled holders must not keep the previous visitor's listener
                holder.ivAvatar.setOnClickListener(null);
            }
        }
    }

    static class ViewHolder extends RecyclerViewHolder {
        public CircleImageView ivAvatar;
        public TextView tvName;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }
}
