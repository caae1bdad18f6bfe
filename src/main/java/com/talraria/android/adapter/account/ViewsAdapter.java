/*
 * Draws a horizontal bar chart of view counts, one row per ViewData, where each bar's width grows
 * linearly with its count and the row shows the count and the date. Data is appended with insert
 * or swapped out with refresh, and both notify the RecyclerView. Width depends on minCount,
 * minWidth and perWidth, which stay zero until their setters run, so every bar has zero width
 * until then. Positions allow for the base class's optional customHeaderView: getItem shifts by
 * one when it is set.
 */
package com.talraria.android.adapter.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.DateHelper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.ViewData;

import java.util.ArrayList;
import java.util.List;

public class ViewsAdapter extends RecycleViewAdapter<ViewsAdapter.ViewHolder> {

    private List<ViewData> viewDataList;
    private Context mContext;
    private int minCount; //最小数值
    private int minWidth; //最小数值对应的宽度（像素）
    private int perWidth; //每增加1，宽度增加（像素数值）

    public ViewsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setPerWidth(int perWidth) {
        this.perWidth = perWidth;
    }

    /**
     * Appends to the current list, creating it on first use, and copies the given elements in; a
     * null argument is only logged and nothing changes.
     */
    public void insert(List<ViewData> viewDataList) {
        if (viewDataList == null) {
            Logger.i("Null salesCommissions");
        } else {
            if (this.viewDataList == null) {
                this.viewDataList = new ArrayList<>();
            }
            this.viewDataList.addAll(viewDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with the given one itself, not a copy; a null argument is only logged.
     */
    public void refresh(List<ViewData> viewDataList) {
        if (viewDataList == null) {
            Logger.i("Null salesCommissions");
        } else {
            this.viewDataList = viewDataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for any position without data, including any position when the list is null.
     * With a header, position 0 is the header and position p maps to index p-1, so 5 items sit at
     * positions 1–5 as indices 0–4. Without a header, position p is index p.
     */
    public ViewData getItem(int position) {
        return viewDataList == null || position >= getItemCount() ||
                ((customHeaderView != null) ? (position > viewDataList.size()) : (position >= viewDataList.size())) ||
                (customHeaderView != null && position <= 0) ? null : viewDataList.get(customHeaderView != null ? position - 1 : position);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_views_chart, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return viewDataList == null ? 0 : viewDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewData viewData = getItem(position);
        // Null covers the header position, so that row is left untouched.
        if (viewData != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rlViews.getLayoutParams();
            // Linear width in pixels: with minCount 2, minWidth 100 and perWidth 15, a count of 6
            // gives 100 + 4 × 15 = 160. A count below minCount gives a bar narrower than minWidth.
            lp.width = minWidth + (viewData.getCount() - minCount) * perWidth;
            holder.rlViews.setLayoutParams(lp);
            holder.tvCount.setText("" + viewData.getCount());
            holder.tvDate.setText(DateHelper.dateFormat(viewData.getDate(), "yyyy-MM-dd"));
            // A zero or negative count gets a white bar with gray date text so the date stays
            // visible; otherwise the date is white on a colored bar.
            if (viewData.getCount() <= 0) {
                holder.rlViews.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            } else {
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.common_white));
                // With a header, position 1 is the first data row, and it alone gets the common
                // color.
                if (position == 1) {
                    holder.rlViews.setBackgroundColor(mContext.getResources().getColor(R.color.common));
                } else {
                    holder.rlViews.setBackgroundColor(mContext.getResources().getColor(R.color.view_chart_item_bg));
                }
            }
            // With a header, this position is the last data row, and only that row shows the
            // bottom view.
            if (position == viewDataList.size()) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder extends RecyclerViewHolder {

        RelativeLayout rlViews;
        TextView tvCount;
        TextView tvDate;
        View bottomView;

        public ViewHolder(View itemView) {
            super(itemView);
            rlViews = (RelativeLayout) itemView.findViewById(R.id.rlViews);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            bottomView = itemView.findViewById(R.id.bottomView);

        }

    }
}
