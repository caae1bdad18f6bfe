/*
 * Lists an order's status history as a vertical timeline, one row per OrderHistory entry.
 * onBindViewHolder turns the status code into a label, formats the creation time with DateHelper
 * and shows a memo only for confirmed entries. It then sets the timeline segment and icon by the
 * row's place in the list. The ViewHolder records the layout's original segment height, so a
 * reused holder can get it back after serving as a shortened last row.
 */
package com.talraria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ViewHelper;
import com.cyvato.spfs.client.model.OrderHistory;

import java.util.List;

public class OrderStatusHistoryAdapter extends RecycleViewAdapter<OrderStatusHistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderHistory> historyList;

    public OrderStatusHistoryAdapter(Context context){
        mContext = context;
    }

    public OrderStatusHistoryAdapter(Context context, List<OrderHistory> historyList){
        mContext = context;
        this.historyList = historyList;
    }

    @Override
    public OrderStatusHistoryAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_history_order_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Known status codes map to fixed labels, and paid and completed share the same one. Any
        // other code is shown as received.
        OrderHistory index = historyList.get(position);
        switch (index.getStatus()){
            case "new":
                holder.tvStatus.setText("已预约");
                break;
            case "confirmed":
                holder.tvStatus.setText("待付款");
                break;
            case "paid":
                holder.tvStatus.setText("已完成");
                break;
            case "pending":
                holder.tvStatus.setText("待确认");
                break;
            case "completed":
                holder.tvStatus.setText("已完成");
                break;
            case "canceled":
                holder.tvStatus.setText("已取消");
                break;
            case "signing":
                holder.tvStatus.setText("待签约");
                break;
            default:
                holder.tvStatus.setText(index.getStatus());
                break;
        }

        String time = DateHelper.dateFormat(historyList.get(position).getCreated());
        holder.tvTime.setText(time);

        // The memo is shown only when the entry is confirmed and has one, prefixed by the
        // txt_checked_rejected_memo string. Every other case clears the text, because a reused
        // holder would otherwise keep an earlier row's memo.
        if(index.getMemo() != null && index.getStatus().equals("confirmed")){
            String memo = mContext.getString(R.string.txt_checked_rejected_memo) + index.getMemo();
            holder.tvMemo.setText(memo);
        }else{
            holder.tvMemo.setText("");
        }

        // With a single entry no connecting line is drawn, and the entry gets the state02 icon,
        // the same icon as the first row of a longer list.
        if(historyList.size() == 1){
            holder.tvTimeLine.setVisibility(View.GONE);
            holder.ivStatus.setImageResource(R.mipmap.order_detail_state02);
        }else{
            holder.tvTimeLine.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.tvTimeLine.getLayoutParams();
            // The first row's line starts 19dp below the top and keeps its layout height. The last
            // row has no margin and a fixed 16dp height, and rows between have no margin and the
            // layout height. Each branch sets both margin and height, so nothing left by a
            // recycled row carries over. For three entries, positions 0, 1 and 2 take the first,
            // middle and last branch.
            if(position == 0){
                mlp.setMargins(0, ViewHelper.dip2px(mContext, 19), 0, 0);//(left, top, right, bottom)
                mlp.height = holder.timeLineHeight;
                holder.ivStatus.setImageResource(R.mipmap.order_detail_state02);
            }else if(position == historyList.size() - 1){
                mlp.setMargins(0, 0, 0, 0);//(left, top, right, bottom)
                holder.tvTimeLine.getLayoutParams().height = ViewHelper.dip2px(mContext, 16);
                holder.ivStatus.setImageResource(R.mipmap.order_detail_state01);
            }else{
                mlp.setMargins(0, 0, 0, 0);//(left, top, right, bottom)
                mlp.height = holder.timeLineHeight;
                holder.ivStatus.setImageResource(R.mipmap.order_detail_state01);
            }
        }
    }

    static class ViewHolder extends RecyclerViewHolder {
        TextView tvStatus;
        TextView tvTime;
        TextView tvMemo;
        ImageView ivStatus;
        TextView tvTimeLine;
        /**
         * Height of the timeline segment as inflated, read once per holder and used to restore
         * rows that the last-row branch shortened to 16dp.
         */
        int timeLineHeight;

        public ViewHolder(View view) {
            super(view);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvMemo = (TextView) view.findViewById(R.id.tvMemo);
            ivStatus = (ImageView) view.findViewById(R.id.ivStatus);
            tvTimeLine = (TextView) view.findViewById(R.id.tvTimeLine);
            timeLineHeight = tvTimeLine.getLayoutParams().height;
        }

    }
}
