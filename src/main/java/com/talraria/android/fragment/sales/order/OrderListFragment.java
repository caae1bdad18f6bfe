/*
 * Shows a paged list of sales orders for one status tab, filtered by the customer and product ids
 * passed in the fragment arguments. initViews turns the tab index into server status ids, creates
 * the inner adapter and starts the first load. loadData calls OrderApi on a background thread in
 * pages of 20 and hands the rows to loadDataEnd on the UI thread, which either replaces or appends
 * them. Pull-to-refresh also posts REFRESH_ORDER_STATUS so the owning screen reloads its tab
 * counts, and order events received through EventBus reload the first page. Tapping a row opens
 * the order detail screen inside FragmentActivity with that order's id.
 */
package com.talraria.android.fragment.sales.order;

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
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.model.Order;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class OrderListFragment extends ListFragment {

    private OrderListAdapter orderListAdapter;
    private Context mContext;
    /**
     * Both ids default to 0 when absent from the arguments and are passed unchanged as filters to
     * listSalesOrdersV2.
     */
    private int customerId;
    private int productId;

    /**
     * Tab index from the arguments. It picks the status ids in getOrderStatusId, and values
     * outside 0–4 leave the filter empty.
     */
    private int fragmentId;

    public static final String ORDER_TYPE = "ORDER_TYPE";
    public static final String CUSTOMER_ID = "OrderListFragment.CUSTOMER_ID";
    public static final String PRODUCT_ID = "OrderListFragment.PRODUCT_ID";

    public static final String ORDER_STATUS_TYPE = "OrderListFragment.ORDER_STATUS_TYPE";
    /**
     * Status ids sent with every list request. The list is filled once in initViews and reused for
     * each page and refresh.
     */
    private List<Integer> orderStatusIds;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().setVisibility(View.GONE);
        // The list must exist before getOrderStatusId, which clears it and fills it.
        orderStatusIds = new ArrayList<>();
        // The guard avoids a second registration if the views are set up again while the fragment
        // is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Without arguments all three ids stay 0, so tab 0 (status 1) is loaded with no customer
        // or product filter.
        if (getArguments() != null) {

            fragmentId = getArguments().getInt(OrderListFragment.ORDER_STATUS_TYPE, 0);
            customerId = getArguments().getInt(OrderListFragment.CUSTOMER_ID, 0);
            productId = getArguments().getInt(OrderListFragment.PRODUCT_ID, 0);
        }

        // This must run after fragmentId is read, or the default tab's statuses would be used.
        getOrderStatusId();


        orderListAdapter = new OrderListAdapter(mContext);
        setAdapter(orderListAdapter);

        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));
        loadData(false);

        enableRefresh();
        enableLoadMore();
    }


    /**
     * Maps the tab index to the status ids the server expects. For example, tab 2 sends [2, 3] and
     * tab 1 sends [8]. Any other index leaves the list empty.
     */
    private void getOrderStatusId() {
        orderStatusIds.clear();

        switch (fragmentId) {
            case 0:
                orderStatusIds.add(1);
                break;
            case 1:
                orderStatusIds.add(8);
                break;
            case 2:
                orderStatusIds.add(2);
                orderStatusIds.add(3);
                break;
            case 3:
                orderStatusIds.add(7);
                break;
            case 4:
                orderStatusIds.add(4);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // 通知订单管理页重新加载各状态的订单数
        EventBus.getDefault().post(new EventBusType(EventBusType.REFRESH_ORDER_STATUS, null));
        // A refresh always restarts from offset 0 and replaces the adapter contents.
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Appends the next page of 20 rows after the ones already shown.
        loadData(true);
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        startOrderDetailActivity(position);
    }

    @Override
    protected void onItemViewClick(View view, int position) {
        // Child-view clicks are only passed to the base class and open nothing here.
        super.onItemViewClick(view, position);
    }

    @UiThread
    void startOrderDetailActivity(int position) {
        // This runs later on the UI thread, so the fragment may already be detached from its
        // activity.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderDetailFragment_.class.getName());
            // The adapter turns the tapped position into a data row, taking the header offset into
            // account.
            intent.putExtra("ORDER_ID", orderListAdapter.getItem(position).getOrderId());
            startActivity(intent);
        }
    }


    /**
     * Runs on a background thread. The offset is the page number times 20, so loading more with
     * getCurrentPage() 2 requests rows 40–59, and a refresh always requests rows 0–19. On
     * ApiException a toast shows the server's message. The finally block then reports failure to
     * endLoading because result is still null.
     */
    @Background
    void loadData(boolean loadMore) {

        OrderApi orderApi = new OrderApi();
        List<Order> result = null;
        try {
            result = orderApi.listSalesOrdersV2(orderStatusIds, customerId, productId, 20, (!loadMore ? 0 : getCurrentPage()) * 20);
            // The adapter is only touched from the UI thread, so the rows are handed over through
            // loadDataEnd.
            loadDataEnd(result, loadMore);

        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
            // Runs on both success and failure so the refresh or load-more indicator always stops.
            // The first argument tells the base class whether rows arrived.
            endLoading(result != null, loadMore);
        }
    }

    /**
     * A first-page load replaces all rows. Loading more with an empty page turns off further
     * paging, and a non-empty page is appended. Nothing happens if the fragment has lost its
     * activity.
     */
    @UiThread
    void loadDataEnd(List<Order> result, boolean loadMore) {

        if (getActivity() != null) {
            if (!loadMore) {
                orderListAdapter.refresh(result);
            } else {
                if (result.size() == 0) {
                    disableLoadMore();
                } else {
                    orderListAdapter.insert(result);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so a destroyed fragment stops receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * EventBus calls this on the main thread. Order status changes, declarations and newly created
     * orders reload the first page. Any other id is ignored, including REFRESH_ORDER_STATUS, which
     * this fragment posts itself.
     */
    public void onEventMainThread(EventBusType eventBusType) {

        switch (eventBusType.getId()) {
            case EventBusType.ORDER_STATUS_CHANGED:
                loadData(false);
                break;
            case EventBusType.DECLARATION_ORDER:
                loadData(false);
                break;
            case EventBusType.CREATE_ORDER_SUCCESSFULLY:
                loadData(false);
                break;
            default:
                break;
        }

    }


    /**
     * Keeps the orders shown in the list. When the base adapter has a customHeaderView, adapter
     * position 0 is the header and data rows start at position 1.
     */
    class OrderListAdapter extends RecycleViewAdapter<OrderListAdapter.ViewHolder> {
        private List<Order> orders;
        private Context mContext;

        public OrderListAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Appends a page. A null page is ignored, and the backing list is created on the first
         * insert.
         */
        public void insert(List<Order> orders) {
            if (orders == null) {
                Logger.i("Null Orders");
                return;
            }
            if (this.orders == null) {
                this.orders = new ArrayList<Order>();
            }
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }

        /**
         * Stores the given list itself as the backing list. A null list is ignored, so the
         * previous rows stay visible.
         */
        public void refresh(List<Order> orders) {
            if (orders == null) {
                Logger.i("Null orders");
                return;
            }
            this.orders = orders;
            notifyDataSetChanged();
        }

        public Order getItem(int position) {
            // Returns null for the header position and for positions past the data. With a header,
            // position 1 maps to orders[0] and position orders.size() maps to the last order.
            // Without a header, positions map directly.
            return orders == null || position >= getItemCount() || (customHeaderView != null ? (position > orders.size()) : (position >= orders.size())) || (customHeaderView != null && position <= 0) ? null : orders.get(customHeaderView != null ? position - 1 : position);
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public int getAdapterItemCount() {
            // Counts data rows only, without the header, and returns 0 before any load has
            // succeeded.
            return orders != null ? orders.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and out-of-range positions give null, and then no fields are bound.
            Order item = getItem(position);

            if (item != null) {
                ImageHelper.load(mContext, item.getCustomerAvatar(), holder.civClientAvatar);
                //只有从业人员自己开的订单才显示合同相关信息，门店的这个域显示另加
                if (!item.getIsStoreIssued() && item.getStatus().equals("signing")) {
                    // For signing orders not issued by a store, the contract label is "pending"
                    // (applying) or "none" (not applied). Any other contract status shows an empty
                    // but visible label.
                    if (item.getContractStatus().equals("pending")) {

                        holder.tvOrderTime.setText("合同申请中");

                    } else if (item.getContractStatus().equals("none")) {
                        holder.tvOrderTime.setText("合同未申请");
                    } else {
                        holder.tvOrderTime.setText("");
                    }
                    holder.tvOrderTime.setVisibility(View.VISIBLE);
                } else  {
                    // INVISIBLE rather than GONE keeps the label's space, so the row layout does
                    // not shift.
                    holder.tvOrderTime.setVisibility(View.INVISIBLE);
                }

                holder.tvProjectName.setText(item.getProductName());
                holder.tvClientName.setText(item.getCustomerName());
                holder.tvOrderNumber.setText(getString(R.string.txt_order_number_with_value, item.getOrderCode()));
                holder.tvExpireDateTime.setText(DateHelper.dateFormat(item.getExpireDate()));
                // Only the row at adapter position 0 shows the section header.
                holder.headerSection.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                // Paid orders are labelled with the final commission and every other status with
                // the estimated commission. Store-issued orders hide this line entirely.
                String title = "paid".equals(item.getStatus()) ? "佣金" : "预计佣金";
                holder.tvPredictCommission.setText(StringUtil.coloredDefaultValue(title, StringUtil.formatDigital(item.getCommission()), R.color.common_red, "："));

                holder.tvPredictCommission.setVisibility(item.getIsStoreIssued() ? View.GONE : View.VISIBLE);

                // Product type 1 shows the amount rounded to a whole number, so 1234.6 becomes
                // "1235". Other types are formatted through formatTenThousand.
                if (item.getProductTypeId() == 1) {
                    String strAmount = "" + Math.round(item.getOrderAmount().floatValue());
                    holder.tvInvestAmount.setText(strAmount);
                } else {
                    holder.tvInvestAmount.setText(StringUtil.formatTenThousand(item.getOrderAmount().floatValue(), false));
                }
            }
        }

        /**
         * Looks up each child view once when the holder is created, so binding does not repeat
         * findViewById.
         */
        class ViewHolder extends RecyclerViewHolder {
            CircleImageView civClientAvatar;
            TextView tvProjectName;
            TextView tvOrderNumber;
            TextView tvOrderTime;
            TextView tvClientName;
            TextView tvInvestAmount;
            TextView tvExpireDateTime;
            View headerSection;
            TextView tvPredictCommission;

            public ViewHolder(View itemView) {
                super(itemView);
                civClientAvatar = (CircleImageView) itemView.findViewById(R.id.civClientAvatar);
                tvProjectName = (TextView) itemView.findViewById(R.id.tvProjectName);
                tvOrderNumber = (TextView) itemView.findViewById(R.id.tvOrderNumber);
                tvOrderTime = (TextView) itemView.findViewById(R.id.tvOrderTime);
                tvClientName = (TextView) itemView.findViewById(R.id.tvClientName);
                tvInvestAmount = (TextView) itemView.findViewById(R.id.tvInvestAmount);
                tvExpireDateTime = (TextView) itemView.findViewById(R.id.tvExpireDateTime);
                headerSection = itemView.findViewById(R.id.headerSection);
                tvPredictCommission = (TextView) itemView.findViewById(R.id.tvPredictCommission);

            }
        }
    }
}
