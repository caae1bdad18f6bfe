/*
 * Binds a list of Product records into RecyclerView rows, with productTypeId choosing between two
 * row layouts. When it is 1, the fixed layout is used, the progress bar and progress title are
 * never looked up, and they and the remaining-time text are left unfilled. insert appends to the
 * list and refresh replaces it, each then redrawing every row. onBindViewHolder formats rate,
 * period, name, selling badge and colour per row. onTick separately rewrites time text on the
 * TextViews held in tvRemainList, reading the Product stored as each view's tag.
 */
package com.talraria.android.adapter.product;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.common.CircleViewGroup;
import com.talraria.android.view.common.DynamicProgressBar;
import com.talraria.android.view.common.UpDownTextView;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.CommissionRate;
import com.cyvato.spfs.client.model.Product;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SalesProductContentAdapter extends RecycleViewAdapter<SalesProductContentAdapter.ViewHolder> {

    /**
     * Stays null until the first insert or refresh, and getAdapterItemCount reports 0 for null.
     * refresh stores the caller's list itself, so later changes the caller makes to that list show
     * up here.
     */
    List<Product> productsList;
    private Context mContext;
    private boolean showTag = true;
    private int productTypeId;
    /**
     * Weak references let recycled or detached TextViews be collected, and onTick skips any
     * reference already cleared. Each referenced view must carry a Product as its tag, because
     * onTick casts the tag.
     */
    List<WeakReference<TextView>> tvRemainList = new ArrayList<>();

    public SalesProductContentAdapter(Context context, boolean showTag, int productTypeId) {
        this.mContext = context;
        this.showTag = showTag;
        this.productTypeId = productTypeId;
    }

    /**
     * Appends rather than replaces, creating the list on first use. A null argument is only logged
     * and leaves the rows as they were.
     */
    public void insert(List<Product> traders) {
        if (traders == null) {
            Logger.w("Null traders");
        } else {
            if (productsList == null) {
                productsList = new ArrayList<>();
            }
            productsList.addAll(traders);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list with the given one. Null is ignored silently, unlike insert, which
     * logs it.
     */
    public void refresh(List<Product> traders) {
        if (traders != null) {
            this.productsList = traders;
            this.notifyDataSetChanged();
        }
    }

    /**
     * When a custom header is set it takes row 0, so position 3 maps to productsList index 2.
     * Positions past the end give null.
     */
    public Product getItem(int position) {
        if (this.customHeaderView != null) {
            position--;
        }
        return position < productsList.size() ? productsList.get(position) : null;
    }

    @Override
    public int getAdapterItemCount() {
        return productsList == null ? 0 : productsList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, productTypeId);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view;
        // Type 1 gets the fixed-product layout. Every other id, including 0 or unknown values,
        // gets the sales layout, which holds the progress views.
        if (productTypeId != 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sales_product_common, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fixed_product_common, parent, false);
        }
        return new ViewHolder(view, productTypeId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (productsList != null && productsList.size() > position) {
            Product product = productsList.get(position);
            // Skipped for type 1 because those holders never looked up pbProgress or
            // tvProgressTitle, which stay null there.
            if (productTypeId != 1){
                // Recruitment is a fraction: 0.456 becomes 45.6, and the cast truncates it to 45.
                holder.pbProgress.setReadProgress((int)(product.getRecruitment() * 100));

                // The shown time is the start time until the product starts and the end time after
                // that, each with its own suffix. Only when both have passed does the time lie in
                // the past, which shows the e_msg_collect_successfully string instead of a date;
                // for example, a start an hour ago and an end ten minutes ago.
                Long time = product.getStartTime() <= System.currentTimeMillis() ? product.getEndTime() : product.getStartTime();
                String str = product.getStartTime() <= System.currentTimeMillis() ? " 结束" : " 开始";
                holder.tvRemainTime.setText(time < System.currentTimeMillis() ? mContext.getResources().getString(R.string.e_msg_collect_successfully) : DateHelper.dateFormat(time) + str);

                holder.tvProgressTitle.setText(mContext.getString(R.string.txt_collection_rate_with_value, (int) (product.getRecruitment() * 100) + "%"));
            }
            // The pattern keeps two decimals and at least one integer digit: a rate of 0.0125
            // becomes 1.25 and prints as 1.25%, and 0.005 prints as 0.50%.
            DecimalFormat df = new DecimalFormat("##0.00");
            List<CommissionRate> commissionRateList = product.getCommissionRates();
            // Only the first commission rate is shown. A null or empty list shows two dashes.
            if (commissionRateList != null && commissionRateList.size() > 0) {
                float temp = commissionRateList.get(0).getRate() * 100;
                String rate = df.format(temp) + "%";
                holder.tvCommissionRate.setText(rate);
            } else {
                holder.tvCommissionRate.setText("--");
            }

            holder.utvDeadline.setLabel(mContext.getResources().getString(R.string.param_month,product.getInvestPeriod()));

            holder.tvOrgName.setText(product.getName());
            // An annual revenue of 0.085 becomes 8.5 and is formatted as 8.50 before
            // StringUtil.redColorValue builds the label.
            float value = product.getExpectAnnualRevenue() * 100;
            String data = df.format(value);
            holder.utvAnnualizedReturn.setLabel(StringUtil.redColorValue(data));
            // The badge needs both the product to be selling and showTag to have been set at
            // construction.
            holder.ivIsSale.setVisibility(product.getIsSelling() && showTag ? View.VISIBLE : View.GONE);

            // Color.parseColor throws IllegalArgumentException when the string from
            // formatProductColor is not a colour it recognises.
            holder.cvgCommissionRate.setmBackgroundColor(Color.parseColor(StringUtil.formatProductColor(product.getColor())));
        }
    }

    /**
     * Each call recomputes the remaining time from the current clock rather than decrementing a
     * stored value.
     */
    public void onTick() {
        for (WeakReference<TextView> tv : tvRemainList) {
            if (tv != null && tv.get() != null && tv.get().getTag() != null) {
                Product product = (Product) tv.get().getTag();

                // This is the milliseconds left until the end once the product has started,
                // otherwise until the start. One second is then taken off: with the end 5000 ms
                // away, timeAgo receives 4000, together with the fallback string and whether the
                // product has started.
                Long time = product.getStartTime() <= System.currentTimeMillis() ? product.getEndTime() - System.currentTimeMillis() : product.getStartTime() - System.currentTimeMillis();
                time = time - 1000;
                tv.get().setText(DateHelper.timeAgo(time, mContext.getResources().getString(R.string.e_msg_collect_successfully), product.getStartTime() <= System.currentTimeMillis()));
            }
        }
    }

    /**
     * Looks up a row's views once per inflated row. The productTypeId passed in must match the
     * layout that was inflated, since the progress views are only searched for when the id is not
     * 1.
     */
    static class ViewHolder extends RecyclerViewHolder {
        TextView tvOrgName;
        TextView tvRemainTime;
        TextView tvProgressTitle;
        TextView tvCommissionRate;
        UpDownTextView utvDeadline;
        UpDownTextView utvAnnualizedReturn;
        CircleViewGroup cvgCommissionRate;
        DynamicProgressBar pbProgress;
        ImageView ivIsSale;

        public ViewHolder(View itemView, int productTypeId) {
            super(itemView);
            tvOrgName = (TextView) itemView.findViewById(R.id.tvOrgName);
            tvRemainTime = (TextView) itemView.findViewById(R.id.tvRemainTime);
            utvAnnualizedReturn = (UpDownTextView)itemView.findViewById(R.id.utvAnnualizedReturn);
            tvCommissionRate = (TextView)itemView.findViewById(R.id.tvCommissionRate);
            utvDeadline = (UpDownTextView)itemView.findViewById(R.id.utvDeadline);
            ivIsSale = (ImageView) itemView.findViewById(R.id.ivIsSale);
            cvgCommissionRate = (CircleViewGroup) itemView.findViewById(R.id.cvgCommissionRate);
            if (productTypeId != 1){
                pbProgress = (DynamicProgressBar) itemView.findViewById(R.id.pbProgress);
                tvProgressTitle = (TextView) itemView.findViewById(R.id.tvProgressTitle);
            }
        }

    }
}
