/*
 * Shows products as cards in a RecyclerView: type and name, three label pairs, an on-sale tag, a
 * store-issue marker and, for some products, an animated funding progress bar. During binding each
 * Product is wrapped in a ProductVM, which supplies the labels, type id and flags. Two constructor
 * flags decide whether the type title with its divider and the on-sale tag appear. insert appends
 * and refresh replaces the list, and detaching a row clears any animation left on its root
 * container.
 */
package com.talraria.android.adapter.product;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.model.ProductVM;
import com.talraria.android.view.common.DynamicProgressBar;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Product;

import java.util.ArrayList;
import java.util.List;

public class NewProductAdapter extends RecycleViewAdapter<NewProductAdapter.ViewHolder>{
    /**
     * Null until the first insert or refresh, and the item count is 0 until then.
     */
    private List<Product> productsList;
    private Context mContext;
    private boolean showTitle = false;
    /**
     * Stays true unless the three-argument constructor sets it.
     */
    private boolean showTag = true;

    public NewProductAdapter(Context mContext, boolean showTitle) {
        this.mContext = mContext;
        this.showTitle = showTitle;
    }

    public NewProductAdapter(Context mContext, boolean showTitle, boolean showTag) {
        this.mContext = mContext;
        this.showTitle = showTitle;
        this.showTag = showTag;
    }

    /**
     * Appends and creates the list on first use. Null is logged and ignored, and no duplicate
     * check is made.
     */
    public void insert(List<Product> products) {
        if (products == null) {
            Logger.w("Null traders");
            return;
        }
        if (productsList == null) {
            productsList = new ArrayList<>();
        }
        productsList.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference; null leaves the current list in place.
     */
    public void refresh(List<Product> products) {
        if (products != null) {
            productsList = products;
            notifyDataSetChanged();
        }
    }

    /**
     * Subtracts one from the position when the base class has a header view, so position 1 maps to
     * index 0. Indexes at or past the end of the list give null.
     */
    public Product getItem(int position) {
        int actualPosition = (customHeaderView != null) ? position - 1 : position;
        return actualPosition < productsList.size() ? productsList.get(actualPosition) : null;
    }

    @Override
    public int getAdapterItemCount() {
        return productsList == null ? 0 : productsList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_new_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        if(holder != null && holder.root != null) {
            holder.root.clearAnimation();
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Binds nothing when the list is null or shorter than the position, and the row keeps
        // whatever it showed last.
        if (productsList != null && productsList.size() > position) {
            ProductVM product = new ProductVM(productsList.get(position));

            holder.tvProductType.setText(product.getTypeName());
            holder.tvProductName.setText(product.getName());
            // The progress block is hidden for type ids 1 and 6 and for store-issued products;
            // every other product gets the bar.
            if(product.getTypeId() != 1 && product.getTypeId() != 6 && !product.isStoreIssue()) {
                holder.llProgress.setVisibility(View.VISIBLE);
                // Resetting to 0 first makes every bind animate from empty, including recycled
                // rows that still hold an old value.
                holder.pbProgress.setProgress(0);
                holder.pbProgress.clearAnimation();
                // ObjectAnimator drives the bar's progress property up to the fund percentage.
                // With a 500 ms delay and a 500 ms duration, the bar reaches its target, for
                // example 75, one second after binding.
                ObjectAnimator animator = ObjectAnimator.ofInt(holder.pbProgress, "progress", product.getFundProgress());
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(500);
                animator.setStartDelay(500);
                animator.start();
                // The label shows the target at once, for example 75%, while the bar is still
                // animating.
                holder.tvProgressTitle.setText(product.getFundProgress() + "%");

            } else {
                holder.llProgress.setVisibility(View.GONE);
            }

            holder.tvRight.setText(product.getRightLabel());
            holder.tvRightSub.setText(product.getRightSubLabel());

            holder.tvCenter.setText(product.getCenterLabel());
            holder.tvCenterSub.setText(product.getCenterSubLabel());

            holder.tvLeft.setText(product.getLeftLabel());
            holder.tvLeftSub.setText(product.getLeftSubLabel());

            // The on-sale tag needs both a selling product and showTag.
            if(product.isSelling() && showTag) {
                holder.ivOnSale.setVisibility(View.VISIBLE);
            } else {
                holder.ivOnSale.setVisibility(View.GONE);
            }

            if(showTitle) {
                holder.tvProductType.setVisibility(View.VISIBLE);
                holder.tvDivider.setVisibility(View.VISIBLE);
            } else {
                holder.tvProductType.setVisibility(View.GONE);
                holder.tvDivider.setVisibility(View.GONE);
                // Only the branch that hides the title sets the name colour to black; the branch
                // that shows the title leaves the colour unchanged.
                holder.tvProductName.setTextColor(mContext.getResources().getColor(R.color.text_black));
            }
            holder.tvIsStoreIssue.setVisibility(product.isStoreIssue() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Caches the card's child views. The ivOperation view gets the holder itself as its click
     * listener, so its taps go through RecyclerViewHolder's click handling.
     */
    static class ViewHolder extends RecyclerViewHolder {
        TextView tvProductType;
        TextView tvProductName;
        TextView tvLeft;
        TextView tvLeftSub;
        TextView tvCenter;
        TextView tvCenterSub;
        TextView tvRight;
        TextView tvRightSub;
        ImageView ivOnSale;
        DynamicProgressBar pbProgress;
        TextView tvProgressTitle;
        LinearLayout llProgress;
        TextView tvDivider;
        FrameLayout root;
        TextView tvIsStoreIssue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProductType = (TextView) itemView.findViewById(R.id.tvProductType);
            tvDivider = (TextView) itemView.findViewById(R.id.tvDivider);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvLeft = (TextView) itemView.findViewById(R.id.tvLeft);
            tvLeftSub = (TextView) itemView.findViewById(R.id.tvLeftSub);
            tvCenter = (TextView) itemView.findViewById(R.id.tvCenter);
            tvCenterSub = (TextView) itemView.findViewById(R.id.tvCenterSub);
            tvRight = (TextView) itemView.findViewById(R.id.tvRight);
            tvRightSub = (TextView) itemView.findViewById(R.id.tvRightSub);
            ivOnSale = (ImageView) itemView.findViewById(R.id.ivOnSale);
            pbProgress = (DynamicProgressBar) itemView.findViewById(R.id.pbProgress);
            tvProgressTitle = (TextView) itemView.findViewById(R.id.tvProgressTitle);
            llProgress = (LinearLayout)itemView.findViewById(R.id.llProgress);
            root = (FrameLayout)itemView.findViewById(R.id.item_layout_container);
            tvIsStoreIssue = (TextView) itemView.findViewById(R.id.tvIsStoreIssue);
            itemView.findViewById(R.id.ivOperation).setOnClickListener(this);
        }
    }
}
