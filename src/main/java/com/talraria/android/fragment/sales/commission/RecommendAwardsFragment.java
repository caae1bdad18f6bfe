/*
 * Shows a paged list of referral commissions, one row per commission with the client's avatar and
 * name, the product, the amount and the creation time. initViews builds the adapter and requests
 * the first page. loadData fetches 20 rows on a background thread and hands them to loadDataEnd on
 * the UI thread, which either replaces or appends rows. The refresh and load-more callbacks reuse
 * loadData with isMore false or true. Tapping a row's avatar or product name opens the client or
 * product detail screen.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.common.UpDownTextView;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.Commission;
import com.cyvato.spfs.client.model.Commissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class RecommendAwardsFragment extends ListFragment {
    private Context mContext;
    private RecommendAwardsAdapter recommendAwardsAdapter;
    /**
     * Latest page response. loadData sets it to null before each request, so the finally block
     * sees null when the call throws.
     */
    private Commissions commissions;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().initCenterTitle(getString(R.string.title_recommended_awards));
        getToolbar().initDefaultLeft(getActivity());
        recommendAwardsAdapter = new RecommendAwardsAdapter(mContext);
        setAdapter(recommendAwardsAdapter);
        // The first page is requested before load-more and refresh are enabled. Because loadData
        // is a background method, this call returns at once.
        loadData(false);
        enableLoadMore();
        enableRefresh();
    }

    @Background
    void loadData(boolean isMore) {
        AccountApi accountApi = new AccountApi();
        commissions = null;
        try {
            commissions = accountApi.referCommissions(20, isMore ? getCurrentPage() * 20 : 0);
            loadDataEnd(commissions.getCommissions(), isMore);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs whether or not the request threw. endLoading is told the load worked only when
            // both the response and its list are non-null.
            endLoading(commissions == null || commissions.getCommissions() == null ? false : true, isMore);
        }

    }

    @UiThread
    void loadDataEnd(List<Commission> response, boolean isMore) {
        if (!isMore) {
            recommendAwardsAdapter.refresh(response);
        } else {
            if (response != null && response.size() == 0) {
                disableLoadMore();
            } else {
                recommendAwardsAdapter.insert(response);
            }
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
    }

    /**
     * The backing list is null until the first refresh or insert, and getAdapterItemCount reports
     * 0 until then.
     */
    class RecommendAwardsAdapter extends RecycleViewAdapter<RecommendAwardsAdapter.ViewHolder> {
        private List<Commission> commissions;
        private Context mContext;

        public RecommendAwardsAdapter(Context context) {
            mContext = context;
        }


        /**
         * Appends a page. The backing list is created on first use, so insert works even before
         * any refresh.
         */
        public void insert(List<Commission> orders) {
            if (orders == null) {
                Logger.i("Null Orders");
                return;
            }
            if (commissions == null) {
                commissions = new ArrayList<Commission>();
            }
            commissions.addAll(orders);
            notifyDataSetChanged();
        }

        /**
         * Stores the caller's list reference itself, so later inserts add to that same list.
         */
        public void refresh(List<Commission> orders) {
            if (orders == null) {
                Logger.i("Null orders");
                return;
            }
            this.commissions = orders;
            notifyDataSetChanged();
        }

        /**
         * Maps an adapter position to a row and returns null when the position is out of range.
         * When customHeaderView is set, position 0 is the header and position p reads index p-1.
         * For example, with 3 rows, positions 1 to 3 give rows 0 to 2 and position 0 gives null.
         * Without a header, position p reads index p.
         */
        public Commission getItem(int position) {
            return commissions != null
                    && position < getItemCount()
                    && (customHeaderView != null ? position <= commissions.size():
                    position < commissions
                            .size()) && (customHeaderView == null || position > 0) ?
                    commissions.get(customHeaderView != null ? position - 1 : position) : null;
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            View orderItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_recommend_awards, parent, false);
            return new ViewHolder(orderItemView);
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            return new ViewHolder(view);
        }

        /**
         * Looks up the row's child views once, when the row view is created, so binding reuses
         * them.
         */
        class ViewHolder extends RecyclerViewHolder {
            CircleImageView civClientAvatar;
            TextView tvProductName;
            UpDownTextView udtvCommission;
            TextView tvClientName;
            TextView tvPayTime;

            public ViewHolder(View orderListItemView) {
                super(orderListItemView);
                civClientAvatar = (CircleImageView) orderListItemView.findViewById(R.id.civClientAvatar);
                tvProductName = (TextView) orderListItemView.findViewById(R.id.tvProductName);
                udtvCommission = (UpDownTextView) orderListItemView.findViewById(R.id.udtvCommission);
                tvClientName = (TextView) orderListItemView.findViewById(R.id.tvClientName);
                tvPayTime = (TextView) orderListItemView.findViewById(R.id.tvPayTime);
            }
        }

        @Override
        public int getAdapterItemCount() {
            return commissions != null ? commissions.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // getItem returns null for the header position and for any out-of-range position, and
            // such positions are left unbound.
            final Commission commission = getItem(position);
            if (commission != null) {
                // Rows without an avatar URL show the bundled default photo instead.
                if (!StringUtil.isEmpty(commission.getUserAvatar())) {
                    ImageUtil.load(mContext, commission.getUserAvatar(), holder.civClientAvatar);
                } else {
                    ImageUtil.load(mContext, R.mipmap.default_photo, holder.civClientAvatar);
                }
                holder.tvClientName.setText(commission.getUserName());
                holder.tvProductName.setText(commission.getProductName());
                holder.tvPayTime.setText(DateHelper.dateFormat(commission.getCreateTime()));
                // The amount becomes text through string concatenation, so it appears in the
                // value's toString form.
                holder.udtvCommission.setLabel(commission.getCommissionAmount() + "");
                holder.udtvCommission.setTitleTextViewColor(R.color.normal_red);
                // Listeners are replaced on every bind and capture this row's commission, so a
                // recycled view opens the item it currently shows.
                holder.civClientAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startClientActivity(commission.getUserId());
                    }
                });
                holder.tvProductName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startProductActivity(commission.getProductId());
                    }
                });
            }
        }
    }

    /**
     * 产品详情
     *
     * @param productID 产品ID
     */
    @UiThread
    void startProductActivity(int productID) {
        Intent intent = new Intent(getActivity(),
                SalesProductDetailActivity_.class);
        // The id is sent as an int extra; the receiving screen has to use the same key and type to
        // read it.
        intent.putExtra("SalesProductDetailActivity.product_id", productID);
        startActivity(intent);
    }

    /**
     * 客户详情
     *
     * @param clientId 客户ID
     */
    @UiThread
    void startClientActivity(int clientId) {
        Intent intent = new Intent(getActivity(),
                ClientDetailActivity_.class);
        intent.putExtra("CLIENT_ID", clientId);
        startActivity(intent);
    }
}
