/*
 * Shows an existing order for the salesperson to confirm. The order arrives as a JSON string in
 * the host activity's intent, is parsed into an OrderDetail, and its fields are copied into rows
 * that cannot be tapped. The customer real name, identity number and contract number stay
 * editable: each opens SingleLineInputFragment inside FragmentActivity, and onActivityResult reads
 * the value back. The confirm button checks that a real name is present, sends a CONFIRM status
 * update on a background thread, then posts two EventBus events and closes the screen.
 * isApplyContract, set from the contract-number sheet, decides whether a contract number or a
 * contract request is sent.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.order.ContractNumberBehavior;
import com.talraria.android.view.sales.order.ContractNumberBehavior_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.model.OrderDetail;
import com.cyvato.spfs.client.model.SalesUpdateOrderBodyV2;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 订单确认
 */
@EFragment(R.layout.fragment_confirm_order)
public class ConfirmOrderFragment extends BaseFragment {

    /**
     * Intent extra key for the order as JSON; initViews reads it from the host activity's intent,
     * not from fragment arguments.
     */
    public static final String ORDER_DETAIL = "ProductOrderFragment.ORDER_DETAIL";
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvProductName;
    @ViewById
    RelativeLayout fivProductName;
    @ViewById
    TextView tvRemark;
    @ViewById
    TextView tvInvestAmount;
    @ViewById
    Button btnOrderSure;
    @ViewById
    TextView tvClientName;
    @ViewById
    CircleImageView civClientAvatar;
    @ViewById
    RelativeLayout fivCustomer;
    @ViewById
    RelativeLayout fivIdentity;
    @ViewById
    RelativeLayout fivInvestAmount;
    @ViewById
    RelativeLayout fivRemark;
    @ViewById
    TextView tvIdentityNum;
    @ViewById
    RelativeLayout rlCusRealName;
    @ViewById
    TextView tvRealName;
    @ViewById
    RelativeLayout rlContractNum;
    @ViewById
    TextView tvContractNum;

    /**
     * Parsed order; stays null when the intent extra is absent or empty, and initOrder then leaves
     * every row as the layout defines it.
     */
    private OrderDetail orderDetail;
    /**
     * Set to true by the sheet's apply-for-contract choice and to false by its enter-a-number
     * choice; confirmOrder sends it unchanged and, while it is true, sends no contract number.
     */
    private boolean isApplyContract = false;

    /**
     * Runs after the views are bound, so the TextViews exist by the time initOrder fills them; an
     * empty extra skips both parsing and filling.
     */
    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.txt_confirm_order));
        toolbar.initDefaultLeft(getActivity());
        String strOrder = getActivity().getIntent().getStringExtra(ORDER_DETAIL);
        if (!StringUtil.isEmpty(strOrder)) {
            orderDetail = JsonUtil.getGson().fromJson(strOrder, OrderDetail.class);
            initOrder();
        }
    }

    /**
     * Runs on the UI thread and returns early once the fragment is detached. Only an order with a
     * positive id is shown. The customer, product, amount and remark rows are disabled so taps on
     * them do nothing, and the remark row is hidden when the memo is empty. The amount is shown
     * through Java's default string conversion of whatever getOrderAmount returns.
     */
    @UiThread
    void initOrder() {
        /*
        orderId 相关
         */
        if (getActivity() == null) {
            return;
        }
        if (orderDetail != null && orderDetail.getOrderId() > 0) {

            tvIdentityNum.setText(orderDetail.getCustomerIdentityNum());
            tvInvestAmount.setText("" + orderDetail.getOrderAmount());
            tvClientName.setText(orderDetail.getCustomerName());
            tvRemark.setText(orderDetail.getMemo());
            tvProductName.setText(orderDetail.getProductName());
            tvRealName.setText(orderDetail.getCustomerRealName());
            if (!StringUtil.isEmpty(orderDetail.getCustomerAvatar())) {
                ImageUtil.load(getActivity(), orderDetail.getCustomerAvatar(), civClientAvatar);
            } else {
                ImageUtil.load(getActivity(), orderDetail.getCustomerAvatar(), civClientAvatar);
            }
            fivCustomer.setEnabled(false);
            fivProductName.setEnabled(false);
            fivInvestAmount.setEnabled(false);
            fivRemark.setEnabled(false);
            fivRemark.setVisibility(StringUtil.isEmpty(orderDetail.getMemo()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The first two branches match on resultCode alone and the third on requestCode. Every input
     * screen is started with SingleLineInputFragment.REQUEST_CODE, so a result whose code is
     * neither the client-name code nor the contract-number code is read as an identity number.
     * Branch order matters: a client-name result is handled before the identity branch can claim
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 实名认证
        if (resultCode == ProductOrderFragment.CLIENT_NAME_RESULT_CODE && data != null) {
            String name = data.getStringExtra("ProductOrderFragment.CLIENT_NAME");
            tvRealName.setText(name);
        }
        else if (resultCode == ProductOrderFragment.CONTRACT_NUMBER_RESULT_CODE) {
            String contractNum = data.getStringExtra("ProductOrderFragment.CONTRACT_NUMBER");
            tvContractNum.setText(contractNum);
        }
        // 身份证编号
        else if (requestCode == SingleLineInputFragment.REQUEST_CODE && data != null) {
            String identityNum = data.getStringExtra("ProductOrderFragment.IDENTITY_NUMBER");
            tvIdentityNum.setText(identityNum);
        }

    }

    /**
     * Builds the update from what the TextViews show at call time, so values returned by the input
     * screens are included. The contract number is null when a contract is being applied for or
     * the field is empty, and the field text otherwise. Example: isApplyContract false and field
     * "A123" send contractNumber "A123" with isApplyContract false. With isApplyContract true they
     * send null and true, so the label placed by the apply choice is never sent.
     */
    @Background
    void confirmOrder() {
        OrderApi orderApi = new OrderApi();
        SalesUpdateOrderBodyV2 body = new SalesUpdateOrderBodyV2();
        body.setStatus(SalesUpdateOrderBodyV2.StatusEnum.CONFIRM);
        body.setCustomerName(tvRealName.getText().toString());
        body.setIdentityNum(tvIdentityNum.getText().toString());
        body.setContractNumber(isApplyContract || StringUtil.isEmpty(tvContractNum.getText().toString()) ? null : tvContractNum.getText().toString());
        body.setIsApplyContract(isApplyContract);
        // On success the toast, the events and finish run in that order. On ApiException the
        // server's message is toasted and the screen stays open. The finally block hides the
        // loading dialog on both paths.
        try {
            LoadingDialog.showDialog(getActivity());
            orderApi.salesUpdateOrderV2(orderDetail.getOrderId(), body);
            DialogWrapper.toast(getString(R.string.e_msg_confirm_successfully));
            operationSuccess();
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Posts ORDER_STATUS_CHANGED and then REFRESH_ORDER_STATUS, both with a null payload, for
     * subscribers elsewhere; it posts nothing if the fragment is detached by the time this UI task
     * runs.
     */
    @UiThread
    void operationSuccess() {
        if (getActivity() != null) {
            EventBus.getDefault().post(new EventBusType(EventBusType.ORDER_STATUS_CHANGED, null));
            EventBus.getDefault().post(new EventBusType(EventBusType.REFRESH_ORDER_STATUS, null));
        }
    }

    /**
     * Only the real name is checked before submitting; an empty name shows a toast and sends
     * nothing.
     */
    @Click(R.id.btnOrderSure)
    void btnOrderSureOnClick() {
        // 二次验证
        if (tvRealName.getText() != null && tvRealName.getText().length() > 0) {
            confirmOrder();
        } else {
            DialogWrapper.toast(getString(R.string.e_msg_name_not_be_null));
        }
    }

    /**
     * The current name is prefilled under the IDENTITY_NUM key, which every input type here uses
     * for the current value. TYPE tells the editor which field it edits, and the row's hint is
     * passed on as the editor's hint.
     */
    @Click(R.id.rlCusRealName)
    void rlCusRealNameOnClick() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvRealName.getText().toString());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_CLIENT_NAME);
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_customer_real_name));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvRealName.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    /**
     * Same launch as the name editor but with the identity type; the value returns through the
     * requestCode branch of onActivityResult.
     */
    @Click(R.id.fivIdentity)
    void fivIdentityOnClick() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvIdentityNum.getText().toString());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_IDENTITY);
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_identity_number));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvIdentityNum.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    /**
     * Used both by the sheet's has-number choice and by the store-issued shortcut; the value
     * returns through the CONTRACT_NUMBER_RESULT_CODE branch of onActivityResult.
     */
    private void startInputContractNum() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_CONTRACT_NUM);
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvContractNum.getText().toString());
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_contract_number));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvContractNum.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    /**
     * Builds a bottom sheet offering two choices, entering an existing contract number or applying
     * for one, plus cancel. The sheet and its listeners are built even when a store-issued order
     * skips showing it.
     */
    @Click(R.id.rlContractNum)
    void rlContractNumOnClick() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        ContractNumberBehavior view = ContractNumberBehavior_.build(getActivity());
        view.setHasContractNumListener(new ContractNumberBehavior.OnHasContractNumListener() {
            @Override
            public boolean onHasContractNum() {
                startInputContractNum();
                // Cleared so that a number typed in the editor is sent rather than dropped.
                isApplyContract = false;
                return true;
            }
        });
        view.setApplyContractListener(new ContractNumberBehavior.OnApplyContractListener() {
            @Override
            public boolean onApplyContract() {
                // Puts a fixed label in the field instead of a number; with the flag set,
                // confirmOrder ignores this text.
                tvContractNum.setText("合同待申请");
                isApplyContract = true;
                return true;
            }
        });
        view.setOnCancelListener(new ContractNumberBehavior.OnCancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // store-issued orders go straight to contract number input
        if (orderDetail != null && orderDetail.getIsStoreIssued()) {
            startInputContractNum();
        } else {
            dialog.show();
        }
    }

}
