/*
 * Shows one sales order, picked by the id in the host activity's intent, with its memos, and lets
 * the user confirm, cancel, declare or attach a contract number to it. loadData fetches the order
 * detail and memo list on a background thread into fields, then initData on the UI thread renders
 * the labels, a five-stage progress strip, the declaration state and the bottom buttons from the
 * order's status string. The action methods send updates from background threads, then either
 * reload directly or post EventBus events that come back through onEventMainThread into loadData.
 * The confirm button's current label, set by initData, decides what a tap on it starts, so a load
 * must finish before that button means anything.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.adapter.common.MemoAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.common.InputDialogFragment;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.ListViewInScroll;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.order.ContractNumberBehavior;
import com.talraria.android.view.sales.order.ContractNumberBehavior_;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Memo;
import com.cyvato.spfs.client.model.OrderDetail;
import com.cyvato.spfs.client.model.SalesUpdateOrderBodyV2;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_order_detail)
public class OrderDetailFragment extends BaseFragment {

    /**
     * Intent extra key read from the host activity in initViews; a missing extra yields order id
     * 0.
     */
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Extra key under which onActivityResult reads the contract number returned by the single-line
     * input screen.
     */
    public static final String CONTRACT_NUMBER = "ProductOrderFragment.CONTRACT_NUMBER";
    public static final int CONFRIM_ORDER = 1;
    /**
     * Text put into tvDeclarationStatus by initData; only some status branches assign it, so other
     * statuses keep the value from an earlier render, or null on the first.
     */
    private String declarationStatus;
    /**
     * Derived in initData from the status and order histories; it gates the declaration row and
     * whether the declaration screen opens editable. Statuses that reach no assigning branch keep
     * the previous value.
     */
    private boolean hasDeclaration;
    /**
     * Latest cancel-reason dialog; POST_CANCEL_ORDER events are acted on only while it is visible.
     */
    private InputDialogFragment dialogFragment;

    @ViewById
    Toolbar toolbar;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    ScrollView mScrollView;
    @ViewById
    TextView tvClientName;
    @ViewById
    TextView tvCommissionRateTitle;
    @ViewById
    TextView tvRecommendAward;
    @ViewById
    TextView tvProductName;
    @ViewById
    TextView tvDeclarationStatus;
    @ViewById
    TextView tvInvestAmount;
    @ViewById
    TextView tvPredictCommission;
    @ViewById
    TextView tvOrderNumber;
    @ViewById
    TextView tvOrderTime;
    @ViewById
    TextView tvOrderStatus;
    @ViewById
    TextView tvPaymentMethod;
    @ViewById
    TextView tvRemark;
    @ViewById
    TextView tvContractNum;
    @ViewById
    LinearLayout llViewContractNumber;
    @ViewById
    CircleImageView civClientAvatar;
    @ViewById
    RelativeLayout llRemark;
    @ViewById
    LinearLayout llBottomOperation;
    @ViewById
    Button btnConfirmBook;
    @ViewById
    Button btnCancelBook;
    @ViewById
    LinearLayout llOrderStatusView;
    @ViewById
    LinearLayout llViewDeclarationOrder;
    @ViewById
    LinearLayout llIdentityNum;
    @ViewById
    TextView tvIdentityNum;
    @ViewById
    LinearLayout llCommissionRate;
    @ViewById
    ListViewInScroll lvMemoList;
    @ViewById
    View emptyView;
    @ViewById
    TextView emptyTextView;
    @ViewById
    View vContractLine;
    @ViewById
    View vDeclarationLine;
    @ViewById
    View vIdentityNum;

    /**
     * Icons and connectors of the five-stage progress strip, switched to their highlighted images
     * by initData.
     */
    @ViewById
    ImageView iv_reserve;
    @ViewById
    ImageView iv_process01;
    @ViewById
    ImageView iv_sign;
    @ViewById
    ImageView iv_process011;
    @ViewById
    ImageView iv_pay;
    @ViewById
    ImageView iv_process02;
    @ViewById
    ImageView iv_confirm;
    @ViewById
    ImageView iv_process03;
    @ViewById
    ImageView iv_complete;

    @ViewById
    TextView tv_reserve;
    @ViewById
    TextView tv_sign;
    @ViewById
    TextView tv_pay;
    @ViewById
    TextView tv_confirm;
    @ViewById
    TextView tv_complete;

    /**
     * Read from the intent in initViews and used by loadData and cancelOrder; updateOrder and
     * updateContractStatus take the id from orderDetail instead.
     */
    private int orderId;
    private OrderDetail orderDetail;

    /**
     * Memo list from the last successful loadData, handed to the adapter in initData.
     */
    private List<Memo> memos;
    /**
     * True only while a swipe-triggered load runs; passed to LoadingDialog.showDialog and reset by
     * endRefreshing.
     */
    private boolean isRefresh;

    private OrderApi orderApi;
    private MemoAdapter memoAdapter;

    private Context mContext;
    private TextView tvCurrentLength;

    /**
     * Runs once the injected views exist: sets up the toolbar, EventBus, memo list and swipe
     * refresh, then starts the first load.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_order_detail));
        toolbar.initDefaultLeft(getActivity());

        // The guard avoids registering twice if the view is rebuilt; greenrobot EventBus throws on
        // a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        orderId = getActivity().getIntent().getIntExtra(ORDER_ID, 0);
        memoAdapter = new MemoAdapter(getActivity());
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        lvMemoList.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.list_common_section, null));
        lvMemoList.setAdapter(memoAdapter);
        lvMemoList.setEmptyView(emptyTextView);
        lvMemoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows whose item is null are ignored; returning false leaves the long click
                // unconsumed.
                if (memoAdapter.getItem(position) == null) {
                    return false;
                }
                DialogWrapper.confirm(getActivity(), R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only a which value of 1 deletes; any other button closes the dialog
                        // without action.
                        if (which == 1) {
                            // The item is looked up again at click time, using the captured final
                            // position.
                            deleteMemo(memoAdapter.getItem(position).getMemoId());
                        }
                    }
                });
                return true;
            }
        });

        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so the loading dialog call sees that this load came from a
                // swipe.
                isRefresh = true;
                loadData();
            }
        });

        // Must be created before the first loadData, which uses this field rather than a local
        // instance.
        orderApi = new OrderApi();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Mirrors the registration in initViews, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Background
    void loadData() {
        // Both fetches must succeed before initData is reached; any ApiException skips rendering,
        // shows the server message and calls finish(). The finally block clears the swipe spinner
        // in both outcomes.
        SalesApi salesApi = new SalesApi();
        try {
            LoadingDialog.showDialog(mContext, isRefresh);
            orderDetail = orderApi.getSalesOrderDetailV2(orderId);

            memos = salesApi.listMemos("order", orderId, 9999, 0);

            // initData is posted to the UI thread, so this call returns before the views are
            // actually updated.
            initData();
            LoadingDialog.hideDialog();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
            LoadingDialog.hideDialog();
            finish();
        } finally {
            endRefreshing();
        }

    }

    @Background
    void updateOrder() {
        OrderApi orderApi = new OrderApi();
        SalesUpdateOrderBodyV2 salesUpdateOrderBody = new SalesUpdateOrderBodyV2();
        salesUpdateOrderBody.setStatus(SalesUpdateOrderBodyV2.StatusEnum.PENDING);
        try {
            LoadingDialog.showDialog(getActivity());
            orderApi.salesUpdateOrderV2(orderDetail.getOrderId(), salesUpdateOrderBody);
            DialogWrapper.toast(getString(R.string.e_msg_confirm_successfully));
            operationSuccess();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            endRefreshing();
            LoadingDialog.hideDialog();
        }
    }

    @Background
    void cancelOrder(String cancelReason) {
        SalesUpdateOrderBodyV2 salesUpdateOrderBody = new SalesUpdateOrderBodyV2();
        salesUpdateOrderBody.setStatus(SalesUpdateOrderBodyV2.StatusEnum.CANCEL);
        salesUpdateOrderBody.setReason(cancelReason);
        try {
            orderApi.salesUpdateOrderV2(orderId, salesUpdateOrderBody);
            DialogWrapper.toast(getString(R.string.e_msg_cancel_successfully));
            operationSuccess();
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void deleteMemo(int memoId) {
        SalesApi salesApi = new SalesApi();
        try {
            salesApi.deleteMemo(memoId);
            DialogWrapper.toast(getString(R.string.e_msg_delete_successfully));
            loadData();
        } catch (ApiException e) {
            DialogWrapper.toast(getString(R.string.e_msg_delete_fail));
            Logger.i(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * 保存合同或申请合同
     */
    @Background
    void updateContractStatus(String contractNum, boolean isApplyContract) {
        // Called with a null number and true from the apply-contract sheet, or with an entered
        // number and false from onActivityResult.
        OrderApi orderApi = new OrderApi();
        SalesUpdateOrderBodyV2 salesUpdateOrderBody = new SalesUpdateOrderBodyV2();
        // Both saving a number and applying for one send CONFIRM; the isApplyContract flag tells
        // the two apart.
        salesUpdateOrderBody.setStatus(SalesUpdateOrderBodyV2.StatusEnum.CONFIRM);
        salesUpdateOrderBody.setContractNumber(contractNum);
        salesUpdateOrderBody.setIsApplyContract(isApplyContract);
        try {
            LoadingDialog.showDialog(getActivity());
            orderApi.salesUpdateOrderV2(orderDetail.getOrderId(), salesUpdateOrderBody);
            // Only the apply path, with an empty number, gets a toast; saving a number stays
            // silent here.
            if (StringUtil.isEmpty(contractNum)) {
                DialogWrapper.toast("合同申请已提交");
            }
            // Only the order detail is refetched; the memos field keeps the list from the previous
            // load when initData renders again.
            orderDetail = orderApi.getSalesOrderDetailV2(orderId);
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
            // On failure the progress strip is made visible again.
            showOrderStatusView();
        } finally {
            endRefreshing();
            LoadingDialog.hideDialog();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ORDER_STATUS_CHANGED:
                loadData();
                break;
            case EventBusType.POST_CANCEL_ORDER:
                if (dialogFragment == null || !dialogFragment.isVisible()) {
                    return;
                }
                cancelOrder(event.getObj().toString());
                break;
        }
    }

    /**
     * Posted from background work that may finish after the fragment is detached; the getActivity
     * check skips touching views in that case.
     */
    @UiThread
    void endRefreshing() {
        if (getActivity() != null) {
            verticalSwipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
        }
    }

    @UiThread
    void showOrderStatusView() {
        if (getActivity() != null) {
            llOrderStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ORDER_STATUS_CHANGED also comes back to this fragment's onEventMainThread and triggers a
     * reload; REFRESH_ORDER_STATUS is posted for other subscribers.
     */
    @UiThread
    void operationSuccess() {
        if (getActivity() != null) {
            EventBus.getDefault().post(new EventBusType(EventBusType.ORDER_STATUS_CHANGED, null));
            EventBus.getDefault().post(new EventBusType(EventBusType.REFRESH_ORDER_STATUS, null));
        }
    }

    @UiThread
    void initData() {
        // Rendering is skipped when the fragment is detached or no order has loaded yet.
        if (getActivity() != null && orderDetail != null) {
            emptyView.setVisibility(View.GONE);
            ImageHelper.load(mContext, orderDetail.getCustomerAvatar(), civClientAvatar);
            tvClientName.setText(orderDetail.getCustomerName());
            tvProductName.setText(orderDetail.getProductName());

            tvOrderNumber.setText(orderDetail.getOrderCode() + "");
            tvRemark.setText(orderDetail.getMemo());
            // A null memo leaves the TextView empty, so the remark row is hidden for both null and
            // empty memos.
            if (tvRemark.getText().length() == 0) {
                llRemark.setVisibility(View.GONE);
            } else {
                llRemark.setVisibility(View.VISIBLE);
            }
            // Product type 1 shows the amount through format2Int; every other type shows the
            // ten-thousand formatted value computed here.
            String investAmount = StringUtil.formatTenThousand(orderDetail.getOrderAmount().floatValue());
            tvInvestAmount.setText(orderDetail.getProductTypeId() == 1 ? StringUtil.format2Int(orderDetail.getOrderAmount()) : investAmount);
            // Predicted commission is the sum of the refer, group and sales commission values.
            Float predictCommission = orderDetail.getReferCommission() + orderDetail.getGroupCommission() + orderDetail.getSalesCommission();
            tvPredictCommission.setText(StringUtil.formatDigital(predictCommission));
            tvRecommendAward.setText(StringUtil.formatDigital(orderDetail.getReferCommission()));
            tvOrderTime.setText(DateHelper.dateFormat(orderDetail.getOrderTime()));
            btnConfirmBook.setVisibility(View.VISIBLE);
            tvDeclarationStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));
            // Red when the sales commission is above zero, black when it is zero, negative or
            // null.
            tvPredictCommission.setTextColor(getResources().getColor(orderDetail.getSalesCommission() != null ? (orderDetail.getSalesCommission().floatValue() > 0 ? R.color.common_red : R.color.text_black) : R.color.text_black));
            tvRecommendAward.setTextColor(getResources().getColor(orderDetail.getSalesCommission() != null ? (orderDetail.getReferCommission().floatValue() > 0 ? R.color.common_red : R.color.text_black) : R.color.text_black));
            // Maps the status string to its label; statuses outside these six cases, such as
            // "completed", keep the previous label. "cancel" hides the progress strip, and nothing
            // in initData shows it again.
            switch (orderDetail.getStatus()) {
                case "new":
                    tvOrderStatus.setText(getString(R.string.new_order));
                    break;
                case "signing":
                    tvOrderStatus.setText("待签约");
                    break;
                case "confirmed":
                    tvOrderStatus.setText(getString(R.string.unpay));
                    break;
                case "pending":
                    tvOrderStatus.setText(getString(R.string.txt_pending));
                    break;
                case "paid":
                    tvOrderStatus.setText(getString(R.string.paid));
                    break;
                case "cancel":
                    tvOrderStatus.setText(getString(R.string.canceled));
                    llOrderStatusView.setVisibility(View.GONE);
                    break;
            }
            // A payment method named X shows as "(X)"; a null method shows an empty string.
            tvPaymentMethod.setText(orderDetail.getPaymentMethod() == null ? "" : ("(" + orderDetail.getPaymentMethod().getPaymentMethodName()) + ")");

            // Declaration state: completed or paid orders of a non-1 product type count as passed,
            // pending as under review, and confirmed depends on the order histories below.
            if ((orderDetail.getStatus().equals("completed") || orderDetail.getStatus().equals("paid")) && orderDetail.getProductTypeId() != 1) {
                hasDeclaration = true;
                declarationStatus = getString(R.string.txt_checking_passed);
            } else if (orderDetail.getStatus().equals("pending")) {
                hasDeclaration = true;
                declarationStatus = getString(R.string.txt_checking);
            } else if (orderDetail.getStatus().equals("confirmed")) {
                // For confirmed orders, the history entries with status confirmed are counted.
                // Example: histories [confirmed, pending, confirmed] give count 2 with entry 0
                // confirmed, so the red rejected label is shown and the confirm button is hidden
                // for non-1 types. [pending, confirmed, confirmed] gives the passed label. A
                // single history entry, or fewer than two confirmed entries, means no declaration.
                int size = orderDetail.getOrderHistories().size();
                if (size > 1) {
                    int count = 0;
                    for (int i = 0; i < size; i++) {
                        if (orderDetail.getOrderHistories().get(i).getStatus().equals("confirmed")) {
                            count++;
                        }
                    }
                    if (count < 2) {
                        hasDeclaration = false;
                    } else {
                        if (orderDetail.getOrderHistories().get(0).getStatus().equals("confirmed")) {
                            declarationStatus = getString(R.string.txt_checked_rejected);
                            tvDeclarationStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                            if (orderDetail.getProductTypeId() != 1)
                                btnConfirmBook.setVisibility(View.GONE);
                            hasDeclaration = true;
                        } else {
                            declarationStatus = getString(R.string.txt_checking_passed);
                            hasDeclaration = true;
                        }
                    }
                } else {
                    hasDeclaration = false;
                }
            }

            // Highlights the strip up to the current stage: new lights reserve only, signing
            // lights reserve and sign, pending lights through confirm, paid lights all five, and
            // any other status lights through pay. Views are only switched to their highlighted
            // state here, never back.
            if (orderDetail.getStatus().equals("new")) {
                tv_reserve.setTextColor(getResources().getColor(R.color.common_color));
                iv_reserve.setImageResource(R.mipmap.order_detail_reserve);
            } else if (orderDetail.getStatus().equals("signing")) {
                tv_reserve.setTextColor(getResources().getColor(R.color.common_color));
                iv_reserve.setImageResource(R.mipmap.order_detail_sign01);
                iv_process01.setImageResource(R.mipmap.order_detail_process01);
                tv_sign.setTextColor(getResources().getColor(R.color.common_color));
                iv_sign.setImageResource(R.mipmap.order_detail_reserve);
            } else if (orderDetail.getStatus().equals("pending")) {
                tv_reserve.setTextColor(getResources().getColor(R.color.common_color));
                iv_reserve.setImageResource(R.mipmap.order_detail_reserve);
                iv_process01.setImageResource(R.mipmap.order_detail_process01);
                tv_sign.setTextColor(getResources().getColor(R.color.common_color));
                iv_sign.setImageResource(R.mipmap.order_detail_sign01);
                iv_process011.setImageResource(R.mipmap.order_detail_process01);
                tv_pay.setTextColor(getResources().getColor(R.color.common_color));
                iv_pay.setImageResource(R.mipmap.order_detail_pay);
                iv_process02.setImageResource(R.mipmap.order_detail_process01);
                tv_confirm.setTextColor(getResources().getColor(R.color.common_color));
                iv_confirm.setImageResource(R.mipmap.order_detail_confirm);
            } else if (orderDetail.getStatus().equals("paid")) {
                tv_reserve.setTextColor(getResources().getColor(R.color.common_color));
                iv_reserve.setImageResource(R.mipmap.order_detail_reserve);
                iv_process01.setImageResource(R.mipmap.order_detail_process01);
                tv_sign.setTextColor(getResources().getColor(R.color.common_color));
                iv_sign.setImageResource(R.mipmap.order_detail_sign01);
                iv_process011.setImageResource(R.mipmap.order_detail_process01);
                tv_pay.setTextColor(getResources().getColor(R.color.common_color));
                iv_pay.setImageResource(R.mipmap.order_detail_pay);
                iv_process02.setImageResource(R.mipmap.order_detail_process01);
                tv_confirm.setTextColor(getResources().getColor(R.color.common_color));
                iv_confirm.setImageResource(R.mipmap.order_detail_confirm);
                iv_process03.setImageResource(R.mipmap.order_detail_process01);
                tv_complete.setTextColor(getResources().getColor(R.color.common_color));
                iv_complete.setImageResource(R.mipmap.order_detail_complete);
            } else {
                tv_reserve.setTextColor(getResources().getColor(R.color.common_color));
                iv_reserve.setImageResource(R.mipmap.order_detail_reserve);
                iv_process01.setImageResource(R.mipmap.order_detail_process01);
                tv_sign.setTextColor(getResources().getColor(R.color.common_color));
                iv_sign.setImageResource(R.mipmap.order_detail_sign01);
                iv_process011.setImageResource(R.mipmap.order_detail_process01);
                tv_pay.setTextColor(getResources().getColor(R.color.common_color));
                iv_pay.setImageResource(R.mipmap.order_detail_pay);
            }


            tvDeclarationStatus.setText(declarationStatus);
            // A pending contract shows the literal pending label in red and hides the confirm
            // button, overriding the visibility set earlier in this method.
            if ("pending".equals(orderDetail.getContractStatus())) {
                tvContractNum.setText("申请中");
                tvContractNum.setTextColor(getResources().getColor(R.color.common_red));
                btnConfirmBook.setVisibility(View.GONE);
            } else {
                tvContractNum.setText(orderDetail.getContractNumber());
            }

            // The labels set here are exactly the strings btnConfirmBookOnClick compares against
            // to pick an action; any status not listed hides the whole bottom bar.
            if (orderDetail.getStatus().equals("new")) {
                btnConfirmBook.setText(getString(R.string.txt_confirm_order));
                btnCancelBook.setText(getString(R.string.txt_cancel_book));
                llBottomOperation.setVisibility(View.VISIBLE);
            } else if (orderDetail.getStatus().equals("signing")) {
                btnConfirmBook.setText("添加合同");
                btnCancelBook.setText(getString(R.string.txt_cancel_book));
                llBottomOperation.setVisibility(View.VISIBLE);
            } else if (orderDetail.getStatus().equals("confirmed")) {
                btnConfirmBook.setText(getString(R.string.txt_declaration));
                btnCancelBook.setVisibility(View.VISIBLE);
                // This overwrites the label set two lines above: product type 1 gets the small
                // declaration label, whose tap asks for confirmation and calls updateOrder instead
                // of opening the declaration form.
                if (orderDetail.getProductTypeId() == 1) {
                    btnConfirmBook.setText(R.string.txt_declaration_small);
                } else {
                    btnConfirmBook.setText(R.string.txt_declaration);
                }
                btnCancelBook.setText(getString(R.string.txt_cancel_order));
                llBottomOperation.setVisibility(View.VISIBLE);
            } else {
                llBottomOperation.setVisibility(View.GONE);
            }

            // Skipped when no memo list was fetched; otherwise the list goes to the adapter and
            // the page scrolls back to the top.
            if (memos != null) {
                memoAdapter.insert(memos);
                memoAdapter.notifyDataSetChanged();
                mScrollView.smoothScrollTo(0, 0);
            }

            LoadingDialog.hideDialog();

            // The declaration row shows only when a declaration exists and the order is not
            // store-issued.
            if ((hasDeclaration) && !orderDetail.getIsStoreIssued()) {
                llViewDeclarationOrder.setVisibility(View.VISIBLE);
                vDeclarationLine.setVisibility(View.VISIBLE);
            } else {
                llViewDeclarationOrder.setVisibility(View.GONE);
                vDeclarationLine.setVisibility(View.GONE);
            }

            // Runs after the declaration block on purpose, so product type 1 hides the contract
            // and declaration rows whatever was decided above.
            if (orderDetail.getProductTypeId() == 1) {
                llViewContractNumber.setVisibility(View.GONE);
                llViewDeclarationOrder.setVisibility(View.GONE);
                vContractLine.setVisibility(View.GONE);
                vDeclarationLine.setVisibility(View.GONE);
            } else {
                // Depends on tvContractNum having been set above: the row hides only when there is
                // no number and no contract application is pending.
                if (tvContractNum.getText().length() == 0 && !"pending".equals(orderDetail.getContractStatus())) {
                    llViewContractNumber.setVisibility(View.GONE);
                    vContractLine.setVisibility(View.GONE);
                } else {
                    llViewContractNumber.setVisibility(View.VISIBLE);
                    vContractLine.setVisibility(View.VISIBLE);
                }
            }

            // Paid orders get a different commission title from every other status.
            if ("paid".equals(orderDetail.getStatus())) {
                tvCommissionRateTitle.setText("佣金");
            } else {
                tvCommissionRateTitle.setText("预计佣金");
            }
            // Store-issued orders hide the commission row and drop the sign stage from the
            // progress strip.
            llCommissionRate.setVisibility(orderDetail.getIsStoreIssued() ? View.GONE : View.VISIBLE);
            if (orderDetail.getIsStoreIssued()) {
                iv_sign.setVisibility(View.GONE);
                iv_process011.setVisibility(View.GONE);
                tv_sign.setVisibility(View.GONE);
            }

            // The identity number row and its divider appear only for a non-null, non-empty value.
            if (orderDetail.getCustomerIdentityNum() != null && orderDetail.getCustomerIdentityNum().length() > 0) {
                llIdentityNum.setVisibility(View.VISIBLE);
                vIdentityNum.setVisibility(View.VISIBLE);
                tvIdentityNum.setText(orderDetail.getCustomerIdentityNum());
            } else {
                llIdentityNum.setVisibility(View.GONE);
                vIdentityNum.setVisibility(View.GONE);
            }
        }
    }

    @Click({R.id.llForwardStatusRecord, R.id.tvOrderStatus})
    void llForwardStatusRecordOnClick() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderStatusRecordFragment_.class.getName());
        intent.putExtra("OrderStatusRecordFragment.ORDER_STATUS_HISTORY", JsonUtil.getGson().toJson(orderDetail.getOrderHistories()));
        startActivity(intent);
    }

    @Click(R.id.tvAddMemo)
    void tvAddMemoOnClick() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", MemoAddedFragment_.class.getName());
        intent.putExtra("MemoAddedFragment.RESULT_CODE", 196612);
        intent.putExtra("MemoAddedFragment.TYPE_ID", orderDetail.getOrderId());
        startActivityForResult(intent, 0x11);
    }

    @Click(R.id.llProductDetail)
    void llProductDetailOnClick() {
        Intent intent = new Intent(getActivity(), SalesProductDetailActivity_.class);
        intent.putExtra("SalesProductDetailActivity.product_id", orderDetail.getProductId());
        startActivity(intent);
    }

    @Click(R.id.llClientProfile)
    void llClientProfileOnClick() {
        Intent intent = new Intent(getActivity(), ClientDetailActivity_.class);
        intent.putExtra("CLIENT_ID", orderDetail.getCustomerId());
        startActivity(intent);
    }

    @Click(R.id.btnCancelBook)
    void btnCancelBookOnClick() {
        showInputDialog();
    }

    @Click(R.id.btnConfirmBook)
    void btnConfirmBookOnClick() {
        if (btnConfirmBook.getText().equals(getString(R.string.txt_confirm_order))) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ConfirmOrderFragment_.class.getName());
            intent.putExtra("ProductOrderFragment.ORDER_DETAIL", JsonUtil.getGson().toJson(orderDetail));
            startActivity(intent);
        } else if (btnConfirmBook.getText().equals(getString(R.string.txt_declaration)) && orderDetail != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", DeclarationOrderFragment_.class.getName());
            intent.putExtra("DeclarationOrderFragment.ORDER_DETAIL", JsonUtil.getGson().toJson(orderDetail));
            startActivityForResult(intent, 0x10);
        } else if (btnConfirmBook.getText().equals(getString(R.string.txt_declaration_small)) && orderDetail != null) {
            DialogWrapper.confirm(getActivity(), getString(R.string.e_msg_back_tip_title), getString(R.string.e_msg_back_tip_message_small), null, null, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // Only which value 1 sends the PENDING update.
                    switch (which) {
                        case 1:
                            updateOrder();
                            break;
                    }
                }
            });
        } else if (btnConfirmBook.getText().toString().equals("添加合同")) {
            // The sheet offers entering an existing contract number, applying for one, or closing.
            // Applying sets the literal pending label at once, before updateContractStatus reloads
            // the order.
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            ContractNumberBehavior contractNumberBehavior = ContractNumberBehavior_.build(getActivity());
            contractNumberBehavior.setHasContractNumListener(new ContractNumberBehavior.OnHasContractNumListener() {
                @Override
                public boolean onHasContractNum() {
                    startContractNumActivity();
                    return true;
                }
            });
            contractNumberBehavior.setApplyContractListener(new ContractNumberBehavior.OnApplyContractListener() {
                @Override
                public boolean onApplyContract() {
                    tvContractNum.setText("申请中");
                    updateContractStatus(null, true);
                    return true;
                }
            });
            contractNumberBehavior.setOnCancelListener(new ContractNumberBehavior.OnCancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(contractNumberBehavior);
            // Store-issued orders skip the sheet and go straight to the number input screen.
            if (orderDetail.getIsStoreIssued()) {
                startContractNumActivity();
            } else {
                dialog.show();
            }
        }
    }

    @Click(R.id.llViewDeclarationOrder)
    void llViewDeclarationOrderOnClick() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", DeclarationOrderFragment_.class.getName());
        intent.putExtra("DeclarationOrderFragment.ORDER_ID", orderDetail.getOrderId());
        intent.putExtra("DeclarationOrderFragment.ENABLE_EDIT", hasDeclaration && orderDetail.getStatus().equals("confirmed"));
        intent.putExtra("DeclarationOrderFragment.ORDER_DETAIL", JsonUtil.getGson().toJson(orderDetail));
        startActivity(intent);
    }

    @UiThread
    void startContractNumActivity() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_CONTRACT_NUM);
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvContractNum.getText().toString());
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_contract_number));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", "请输入合同号");
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == resultCode) {
            loadData();
        } else if (0x11 == requestCode) {
            loadData();
        } else if (SingleLineInputFragment.REQUEST_CODE == requestCode) {
            if (data == null) {
                return;
            }
            String contractNum = data.getStringExtra(CONTRACT_NUMBER);
            if (!StringUtil.isEmpty(contractNum)) {
                tvContractNum.setText(contractNum);
                llViewContractNumber.setVisibility(View.VISIBLE);

                updateContractStatus(contractNum, false);
            }
        }
    }

    private void showInputDialog() {
        // Kept in a field so onEventMainThread can check that this dialog is the one showing; it
        // is shown through the activity's framework FragmentManager.
        dialogFragment = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.OrderCancel);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getFragmentManager(), "InputDialog");
    }
}
