/*
 * Shows a list of withdrawals in a RecyclerView, with each row giving the amount, creation time
 * and a status label, and opens a detail screen when a row is tapped. Data arrives through insert,
 * which appends, or refresh, which replaces the list, and both notify the adapter so the rows
 * rebind. getItem maps adapter positions to list indexes, skipping position 0 when the base class
 * has a header view, and onBindViewHolder uses it to fill each ViewHolder.
 */
package com.talraria.android.adapter.commission;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.sales.Commission.WithdrawDetailActivity_;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.StringUtil;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Withdraw;

import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryAdapter extends RecycleViewAdapter<WithdrawHistoryAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until the first insert or refresh; while it is null, getAdapterItemCount reports 0 and
     * binding does nothing.
     */
    private List<Withdraw> withdrawList;

    public WithdrawHistoryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the current list and creates it on the first call. A null argument is logged and
     * ignored, so the rows stay as they were. Duplicates are not filtered, so inserting the same
     * page twice shows its rows twice.
     */
    public void insert(List<Withdraw> withdraws) {
        if (withdraws == null) {
            Logger.w("Null traders");
            return;
        }
        if (withdrawList == null) {
            withdrawList = new ArrayList<>();
        }
        withdrawList.addAll(withdraws);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list
     * appear here after the next notify. Null is ignored without logging.
     */
    public void refresh(List<Withdraw> withdraws) {
        if (withdraws != null) {
            withdrawList = withdraws;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for any position that has no withdrawal. With a header, position 0 is the
     * header and position p maps to index p - 1, so for three items positions 1 to 3 give indexes
     * 0 to 2. Without a header, position p maps straight to index p.
     */
    public Withdraw getItem(int position) {
        if (withdrawList != null && position >= 0
                && (position < getItemCount())
                && (customHeaderView != null ? (position <= withdrawList.size()) : (position < withdrawList.size()))
                && (customHeaderView == null || position > 0)) {
            return withdrawList.get(customHeaderView != null ? position - 1 : position);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_withdraw_history, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only withdrawals; both the null list and the empty list give 0.
        return withdrawList != null && withdrawList.size() != 0 ? withdrawList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (withdrawList != null) {
            final Withdraw withdraw = getItem(position);
            if (withdraw != null) {
                holder.tvAmount.setText(StringUtil.formatDigital(withdraw.getAmount()));
                holder.tvTime.setText(DateHelper.dateFormat(withdraw.getCreateTime()));
                // RECEIVED shows the success text in black and REJECTED shows the failure text in
                // red. Every other status, including null, falls through to the pending text in
                // black.
                if (withdraw.getStatus() == Withdraw.StatusEnum.RECEIVED) {
                    holder.tvStatus.setText(R.string.txt_withdraw_history_success);
                    holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_black));
                } else if (withdraw.getStatus() == Withdraw.StatusEnum.REJECTED) {
                    holder.tvStatus.setText(R.string.txt_withdraw_history_failed);
                    holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_red));
                } else {
                    holder.tvStatus.setText(R.string.txt_withdraw_history_pending);
                    holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }

                // The listener is set again on each bind, so a recycled row opens the withdrawal
                // it currently shows; the final local is what the click captures.
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WithdrawDetailActivity_.class);
                        // The id travels under this string key, so the receiving screen has to
                        // read it with the same key.
                        intent.putExtra("WithdrawDetailActivity.WITHDRAW_ID", withdraw.getWithdrawId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Holds the four child views, looked up once when the row is inflated, so binding does not
     * repeat the findViewById calls.
     */
    static class ViewHolder extends RecyclerViewHolder {
        public LinearLayout llDetail;
        public TextView tvAmount;
        public TextView tvTime;
        public TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            llDetail = (LinearLayout) itemView.findViewById(R.id.llDetail);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        }
    }
}
