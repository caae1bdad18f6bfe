/*
 * Builds a sales order from a product, a customer, an amount, the customer's real name, an
 * identity number, an optional contract number and a remark, then submits it through OrderApi. The
 * customer or product can be pre-filled from the launching intent, or picked in child screens.
 * Picks come back either through onActivityResult, keyed by request and result codes, or as
 * EventBus events, and both routes feed getProduct and getCustomer, which parse JSON into the
 * simpleProduct and customer fields. Submission reads most values back from the text views, so
 * those views hold the state for amount, name, identity, contract and memo. The bus registration
 * made in initViews is undone in onDestroy, and both back paths go through a confirmation dialog.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.account.AddTextFragment;
import com.talraria.android.fragment.sales.account.AddTextFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.order.ContractNumberBehavior;
import com.talraria.android.view.sales.order.ContractNumberBehavior_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.SalesCreateOrderBody;
import com.cyvato.spfs.client.model.SimpleProduct;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_product_order)
public class ProductOrderFragment extends BaseFragment {

    /**
     * Extra keys that onActivityResult reads for request code 3 (amount, as an unscaled int) and
     * request code 4 (remark).
     */
    public static final String REMARK = "REMARK";
    public static final String AMOUNT = "AMOUNT";

    /**
     * Extra keys in results from the single-line input screen. Which one is read depends on the
     * result code: IDENTITY_NUMBER under 196610, CONTRACT_NUMBER under
     * CONTRACT_NUMBER_RESULT_CODE, CLIENT_NAME under CLIENT_NAME_RESULT_CODE.
     */
    public static final String CLIENT_NAME = "ProductOrderFragment.CLIENT_NAME";
    public static final String CONTRACT_NUMBER = "ProductOrderFragment.CONTRACT_NUMBER";
    public static final String IDENTITY_NUMBER = "ProductOrderFragment.IDENTITY_NUMBER";

    /**
     * Optional intent extras that pre-fill the customer in initViews; a CUSTOMER_ID above 0
     * selects that branch.
     */
    public static final String CUSTOMER_NAME = "ProductOrderFragment.CUSTOMER_NAME";
    public static final String CUSTOMER_AVATAR = "ProductOrderFragment.CUSTOMER_AVATAR";
    public static final String CUSTOMER_ID = "ProductOrderFragment.CUSTOMER_ID";
    public static final String CUSTOMER_REAL_NAME = "ProductOrderFragment.CUSTOMER_REAL_NAME";
    public static final String CUSTOMER_IDENTITY = "ProductOrderFragment.CUSTOMER_IDENTITY";

    /**
     * Optional product pre-fill extras. The amounts are kept unscaled and shown divided by 10000,
     * as in the amount hint.
     */
    public static final String PRODUCT_NAME = "ProductOrderFragment.product_name";
    public static final String PRODUCT_ID = "ProductOrderFragment.product_id";
    public static final String MIN_MUM_AMOUNT = "ProductOrderFragment.MIN_MUM_AMOUNT";
    public static final String MAX_MUN_AMOUNT = "ProductOrderFragment.MAX_MUN_AMOUNT";
    public static final String PURCHASE_UNIT = "ProductOrderFragment.PURCHASE_UNIT";

    /**
     * Keys of the JSON strings returned for request codes 2 (product) and 1 (client), which are
     * handed to getProduct and getCustomer.
     */
    public static final String PRODUCT = "ProductOrderFragment.PRODUCT";
    public static final String CLIENT = "ProductOrderFragment.CLIENT";

    /**
     * NEED_START_ACTIVITY picks between opening the order list and simply finishing after success.
     * IS_STORE_ISSUE changes the amount hint, skips the contract bottom sheet and picks the
     * order-list status.
     */
    public static final String NEED_START_ACTIVITY = "ProductOrderFragment.NEED_START_ACTIVITY";
    public static final String IS_STORE_ISSUE = "ProductOrderFragment.IS_STORE_ISSUE";

    /**
     * All three single-line launches share SingleLineInputFragment.REQUEST_CODE, so these result
     * codes tell which field came back.
     */
    public static final int CONTRACT_NUMBER_RESULT_CODE = 4097;
    public static final int CLIENT_NAME_RESULT_CODE = 4098;

    public static final String ORDER_ID = "ORDER_ID";

    private Context mContext;
    /**
     * Stays null until a product is pre-filled or picked. btnOrderSureOnClick checks it before
     * validateAmount and createOrder dereference it.
     */
    private SimpleProduct simpleProduct;
    /**
     * Stays null until pre-filled or picked; createOrder uses only its user id, and the real name
     * and identity number are taken from the views instead.
     */
    private Customer customer;
    /**
     * Read once from the intent. getProduct sets the hint from the picked product's own flag but
     * does not change this field.
     */
    private boolean isStoreIssue;

    @ViewById
    Toolbar toolbar;
    @ViewById
    RelativeLayout fivProductName, fivCustomer, fivRemark, fivInvestAmount, rlCusRealName, fivIdentity;
    @ViewById
    CircleImageView civClientAvatar;
    @ViewById
    TextView tvInvestAmount, tvProductName, tvClientName, tvRemark, tvContractNumber, tvClientRealName, tvIdentityNum;
    @ViewById
    Button btnOrderSure;
    @ViewById
    ImageView ivCustomerRightImage,ivProductForwardImage;

    /**
     * While true, createOrder sends a null contract number and asks for a contract to be applied
     * for. It is set by the apply choice and cleared by the has-number choice in the contract
     * sheet.
     */
    private boolean isApplyContract = false;

    /**
     * Runs after view injection. It fills mContext, which the click handlers and image loading
     * use, so those must not run before it.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_create_order));
        toolbar.initDefaultLeft(getActivity());
        // Registered here and unregistered in onDestroy; until then onEventMainThread receives
        // picks made in other screens.
        EventBus.getDefault().register(this);
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // The activity back key and the toolbar back image both open the same discard-confirmation
        // dialog instead of leaving at once.
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setOnBackHandleListener(new FragmentActivity.OnBackHandleListener() {
                @Override
                public void onBackPressed() {
                    showDialog();
                }
            }, false);
        }
        Intent intent = getActivity().getIntent();

        // Both IDs default to 0, which counts as absent because only values above 0 enter a
        // branch.
        int customerId = intent.getIntExtra(ProductOrderFragment.CUSTOMER_ID, 0);
        int productId = getActivity().getIntent().getIntExtra(ProductOrderFragment.PRODUCT_ID, 0);
        isStoreIssue = getActivity().getIntent().getBooleanExtra(ProductOrderFragment.IS_STORE_ISSUE, false);
        // A customer pre-fill takes precedence: when both IDs are above 0, the product extras are
        // ignored entirely.
        if (customerId > 0) {
            String customerName = intent.getStringExtra(ProductOrderFragment.CUSTOMER_NAME);
            String customerAvatar = intent.getStringExtra(ProductOrderFragment.CUSTOMER_AVATAR);
            String customerIdentity = intent.getStringExtra(ProductOrderFragment.CUSTOMER_IDENTITY);
            String realName = intent.getStringExtra(ProductOrderFragment.CUSTOMER_REAL_NAME);

            // Reuses an existing customer object and overwrites its id, name and identity number.
            if (customer == null) customer = new Customer();

            // A pre-supplied name locks the customer row (not clickable, arrow hidden); with no
            // name the user can still pick a customer.
            if(!StringUtil.isEmpty(customerName)){
                fivCustomer.setClickable(false);
                ivCustomerRightImage.setVisibility(View.GONE);
            }else{
                fivCustomer.setClickable(true);
                ivCustomerRightImage.setVisibility(View.VISIBLE);
            }

            // The real-name view is left untouched when the extra is missing or empty, so its hint
            // stays visible.
            if(!StringUtil.isEmpty(realName)){
                tvClientRealName.setText(realName);
            }

            ImageHelper.load(mContext, customerAvatar, civClientAvatar);
            customer.setUserId(customerId);
            customer.setName(customerName);
            customer.setIdentityNum(customerIdentity);
            tvClientName.setText(customer.getName());
            // An empty hint so no placeholder shows if the name is empty.
            tvClientName.setHint("");
            tvIdentityNum.setText(customerIdentity);
        } else if (productId > 0) {
            String productName = getActivity().getIntent().getStringExtra(ProductOrderFragment.PRODUCT_NAME);
            float minAmount = getActivity().getIntent().getFloatExtra(ProductOrderFragment.MIN_MUM_AMOUNT, 0.0f);
            float maxMumAmount = getActivity().getIntent().getFloatExtra(ProductOrderFragment.MAX_MUN_AMOUNT, 0.0f);
            float purchaseUnit = getActivity().getIntent().getFloatExtra(ProductOrderFragment.PURCHASE_UNIT, 0.0f);

            if (simpleProduct == null) simpleProduct = new SimpleProduct();

            if(!StringUtil.isEmpty(productName)){
                fivProductName.setClickable(false);
                ivProductForwardImage.setVisibility(View.GONE);
            }else{
                fivProductName.setClickable(true);
                ivProductForwardImage.setVisibility(View.VISIBLE);
            }

            // Missing float extras become 0. For the maximum, validateAmount treats 0 as no upper
            // limit, and a purchase unit of 0 skips the step check.
            simpleProduct.setPurchaseUnit(purchaseUnit);
            simpleProduct.setMinimumAmount(minAmount);
            simpleProduct.setMaximumAmount(maxMumAmount);
            simpleProduct.setProductId(productId);
            simpleProduct.setName(productName);
            tvProductName.setText(productName);
            // The hint shows the minimum divided by 10000 and cut to an int. For example, a
            // minimum of 1000000 gives 100, and 15000 gives 1.
            tvInvestAmount.setHint(getString(R.string.hint_min_mum_amount, (int) (minAmount / 10000.0f)));
            // For store-issued orders, a plain "required" hint replaces the minimum-amount hint.
            if (isStoreIssue) {
                tvInvestAmount.setHint(getString(R.string.txt_required));
            }
        }
    }

    @Background
    void createOrder() {
        LoadingDialog.showDialog(getActivity());
        OrderApi orderApi = new OrderApi();
        SalesCreateOrderBody body = new SalesCreateOrderBody();
        body.setProductId(simpleProduct.getProductId());
        body.setPaymentMethodId(1);
        // The amount text ends in a one-character unit suffix, which is dropped before scaling.
        // For example, "50" plus the suffix gives 50 × 10000 = 500000.
        body.setTotalAmount(StringUtil.StringToFloat(tvInvestAmount.getText().toString().substring(0, tvInvestAmount.getText().toString().length() - 1)) * 10000);
        body.setIdentityNum(tvIdentityNum.getText().toString());
        // Sends a contract number only when the user chose to enter one and the view is non-empty;
        // otherwise it sends null.
        body.setContractNumber(!isApplyContract && !StringUtil.isEmpty(tvContractNumber.getText().toString()) ? tvContractNumber.getText().toString() : null);
        body.setMemo(tvRemark.getText().toString());
        body.setCustomerName(tvClientRealName.getText().toString());
        body.setIsApplyContract(isApplyContract);
        try {
            // Blocks until the server answers. It throws ApiException on failure, so the lines
            // after it run only on success.
            orderApi.salesCreateOrder(customer.getUserId(), body);
            LoadingDialog.hideDialog();
            if (isAdded()) {
                DialogWrapper.toast(getString(R.string.e_msg_add_successfully));
            }
            // Posted before the activity check, so listeners hear about the new order even if this
            // screen is already detached.
            EventBus.getDefault().post(new EventBusType(EventBusType.CREATE_ORDER_SUCCESSFULLY, body.getCustomerName()));
            if (getActivity() == null) {
                return;
            }
            // Launchers that set NEED_START_ACTIVITY are sent on to the order list; all others
            // just close this screen.
            if (getActivity().getIntent().getBooleanExtra(ProductOrderFragment.NEED_START_ACTIVITY, false)) {
                startOrderListActivity();
            } else {
                finish();
            }
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Takes the unscaled amount and reports only the first broken rule as a toast. Minimum is
     * checked first, then maximum (skipped when the maximum is 0), then the purchase step measured
     * from the minimum.
     */
    private boolean validateAmount(int amount) {
        boolean valid = false;
        if (amount < simpleProduct.getMinimumAmount()) {
            DialogWrapper.toast(getString(R.string.e_msg_amount_more_than_min_amount, simpleProduct.getMinimumAmount() / 10000.0f));
        } else if (amount > simpleProduct.getMaximumAmount() && simpleProduct.getMaximumAmount() != 0) {
            DialogWrapper.toast(getString(R.string.e_msg_amount_less_than_max_amount, simpleProduct.getMaximumAmount() / 10000.0f));
        } else if (simpleProduct.getPurchaseUnit() > 0 && (amount - simpleProduct.getMinimumAmount()) % simpleProduct.getPurchaseUnit() != 0) {
            DialogWrapper.toast(getString(R.string.e_msg_amount_purchase_unit, simpleProduct.getPurchaseUnit() / 10000.0f));
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that destroying the fragment before initViews has registered it does not try
        // to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Under greenrobot EventBus naming, this runs on the main thread, so it may touch views
     * directly. A null payload becomes "", which getProduct and getCustomer ignore.
     */
    public void onEventMainThread(EventBusType eventBusType) {

        switch (eventBusType.getId()) {
            case EventBusType.CREATE_ORDER_PRODUCT:
                String product = eventBusType.getObj() != null ? eventBusType.getObj().toString() : "";
                getProduct(product);
                break;
            case EventBusType.CREATE_ORDER_CLIENT:
                String client = eventBusType.getObj() != null ? eventBusType.getObj().toString() : "";
                getCustomer(client);
                break;
            case EventBusType.CREATE_ORDER_EDIT_NOTE:
                String name = eventBusType.getObj() != null ? eventBusType.getObj().toString() : "";
                tvRemark.setText(name);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces simpleProduct outright with the parsed JSON. The amount is cleared so a value
     * chosen against the old product's limits is not submitted for the new one.
     */
    private void getProduct(String product) {
        if (!StringUtil.isEmpty(product)) {
            simpleProduct = JsonUtil.getGson().fromJson(product, SimpleProduct.class);
            if (simpleProduct != null) {
                tvProductName.setText(simpleProduct.getName());
                tvInvestAmount.setText("");
                tvInvestAmount.setHint(getString(R.string.hint_min_mum_amount, (int) (simpleProduct.getMinimumAmount() / 10000.0f)));
                // The store-issue flag here comes from the picked product and affects only this
                // hint, not isStoreIssue.
                if (simpleProduct.getIsStoreIssued()) {
                    tvInvestAmount.setHint(getString(R.string.txt_required));
                }
            }
        }
    }

    /**
     * Replaces customer with the parsed JSON and refreshes the name, identity, real name and
     * avatar. An empty string leaves the current customer as it is.
     */
    private void getCustomer(String client) {
        if (!StringUtil.isEmpty(client)) {
            customer = JsonUtil.getGson().fromJson(client, Customer.class);
            if (customer != null) {
                tvClientName.setText(CustomerUtil.getCustomName(customer));
                tvClientName.setHint("");
                tvIdentityNum.setText(customer.getIdentityNum());
                tvClientRealName.setText(customer.getRealName());
                ImageHelper.load(mContext, customer.getAvatar(), civClientAvatar);
            }
        }
    }

    /**
     * Opens the order list on the UI thread, on top of a cleared task, then closes this screen. It
     * does nothing if the fragment has already lost its activity.
     */
    @UiThread
    void startOrderListActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, com.talraria.android.activity.FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", com.talraria.android.fragment.sales.order.OrderManageFragment_.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The order list opens at status 4 for store-issued orders and at 1 otherwise.
            if (isStoreIssue) {
                intent.putExtra("OrderManageFragment.CURRENT_STATUS", 4);
            } else {
                intent.putExtra("OrderManageFragment.CURRENT_STATUS", 1);
            }
            intent.putExtra("OrderManageFragment.NEED_BACK", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the single-line editor, pre-filled with the current contract number. The reply comes
     * back with CONTRACT_NUMBER_RESULT_CODE.
     */
    @UiThread
    void startContractNumActivity() {
        Intent intent = new Intent(mContext, com.talraria.android.activity.FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_CONTRACT_NUM);
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvContractNumber.getText().toString());
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_contract_number));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvContractNumber.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    /**
     * Request code 2; the picker is told to answer with result code 196610, which onActivityResult
     * expects.
     */
    @Click(R.id.fivProductName)
    void fivProductNameOnClick() {
        // select product activity,fragment
        Intent intent = new Intent(mContext, com.talraria.android.activity.FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductSelectFragment_.class.getName());
        intent.putExtra("ProductSelectFragment.RESULT_CODE", 196610);
        intent.putExtra("ProductSelectFragment.search_type", "selling");
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 1, answered with result code 196610 and carrying the client JSON under CLIENT.
     */
    @Click(R.id.fivCustomer)
    void fivCustomerOnClick() {
        // select customer activity,fragment
        Intent intent = new Intent(mContext, com.talraria.android.activity.FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", com.talraria.android.fragment.sales.order.ClientSelectedFragment_.class.getName());
        intent.putExtra("ClientSelectedFragment.RESULT_CODE", 196610);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 3. The editor gets the current amount and the product limits, so it needs a
     * product first.
     */
    @Click(R.id.fivInvestAmount)
    void fivInvestAmountOnClick() {
        //amount set activity
        if (simpleProduct == null) {
            DialogWrapper.toast(getString(R.string.e_msg_please_select_product));
        } else {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AmountInputFragment_.class.getName());
            intent.putExtra("RESULT_CODE", 196610);
            if (tvInvestAmount.getText().length() > 0) {
                // Turns the displayed text back into an unscaled int, the same way createOrder
                // does. For example, "8" plus the suffix gives 80000.
                int amount = StringUtil.StringToInt(tvInvestAmount.getText().toString().substring(0, tvInvestAmount.getText().toString().length() - 1)) * 10000;
                intent.putExtra("AmountInputFragment.AMOUNT", amount);
            }
            intent.putExtra("AmountInputFragment.CONTENT_HINT", tvInvestAmount.getHint().toString());
            if (simpleProduct != null) {
                // The limits are unboxed through double and cut to int for the int extras.
                intent.putExtra("AmountInputFragment.MIN_AMOUNT", (int) (double) simpleProduct.getMinimumAmount());
                intent.putExtra("AmountInputFragment.MAX_AMOUNT", (int) (double) simpleProduct.getMaximumAmount());
                intent.putExtra("AmountInputFragment.PURCHASE_UNIT", (int) (double) simpleProduct.getPurchaseUnit());
            }
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Launched without asking for a result. tvRemark is otherwise set by the
     * CREATE_ORDER_EDIT_NOTE event or by request code 4 in onActivityResult.
     */
    @Click(R.id.fivRemark)
    void setFivRemarkOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", com.talraria.android.fragment.sales.account.AddTextFragment_.class.getName());
        intent.putExtra("AddTextFragment.type", AddTextFragment.TYPE_CREATE_ORDER);
        intent.putExtra("AddTextFragment.toolbar_title", getString(R.string.txt_remark));
        intent.putExtra("AddTextFragment.CONTENT_HINT", tvRemark.getHint().toString());
        // Caps the remark at 140 characters.
        intent.putExtra("AddTextFragment.content_validation_max", 140);
        intent.putExtra("AddTextFragment.content", tvRemark.getText().toString());
        startActivity(intent);
    }

    /**
     * The reply comes back with CLIENT_NAME_RESULT_CODE and updates the real-name view used by
     * validation and submission.
     */
    @Click(R.id.rlCusRealName)
    void rlCusRealNameOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvClientRealName.getText().toString());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_CLIENT_NAME);
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_customer_real_name));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvClientRealName.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    /**
     * The reply arrives as result code 196610 under SingleLineInputFragment.REQUEST_CODE and is
     * read from IDENTITY_NUMBER.
     */
    @Click(R.id.fivIdentity)
    void fivIdentityOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvIdentityNum.getText().toString());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_IDENTITY);
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_identity_number));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvIdentityNum.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    /**
     * A bottom sheet offers either entering an existing contract number or marking the contract as
     * to be applied for.
     */
    @Click(R.id.fivContractNumber)
    void fivContractNumberOnClick() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        ContractNumberBehavior contractNumberBehavior = ContractNumberBehavior_.build(getActivity());
        contractNumberBehavior.setHasContractNumListener(new ContractNumberBehavior.OnHasContractNumListener() {

            @Override
            public boolean onHasContractNum() {
                // Clears the apply placeholder text so the editor is not pre-filled with it.
                if (isApplyContract) tvContractNumber.setText("");
                startContractNumActivity();
                isApplyContract = false;
                return true;
            }
        });
        contractNumberBehavior.setApplyContractListener(new ContractNumberBehavior.OnApplyContractListener() {

            @Override
            public boolean onApplyContract() {
                // Shows a fixed placeholder text in the contract view. createOrder does not send
                // it, because isApplyContract is now true.
                tvContractNumber.setText("合同待申请");
                isApplyContract = true;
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
        // Store-issued orders skip the sheet and go straight to the number editor, leaving
        // isApplyContract as it is.
        if (isStoreIssue) {
            startContractNumActivity();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code first, then on the request code, since 196610 is shared by
        // several pickers.
        switch (resultCode) {
            case 196610:
                if (requestCode == 3) {
                    // Integer division drops the remainder before the suffix is added. For
                    // example, 1234567 / 10000 gives 123.
                    tvInvestAmount.setText(StringUtil.format2Int(data.getIntExtra(ProductOrderFragment.AMOUNT, 0) / 10000) + "万");
                } else if (requestCode == 4) {
                    tvRemark.setText(data.getStringExtra(ProductOrderFragment.REMARK));
                } else if (requestCode == 2) {
                    String product = data.getStringExtra(PRODUCT);
                    getProduct(product);
                } else if (requestCode == 1) {
                    String client = data.getStringExtra(CLIENT);
                    getCustomer(client);
                } else if (requestCode == SingleLineInputFragment.REQUEST_CODE) {
                    String identityNum = data.getStringExtra(ProductOrderFragment.IDENTITY_NUMBER);
                    tvIdentityNum.setText(identityNum);
                }
                break;

            // Contract number from the single-line editor; this does not change isApplyContract.
            case CONTRACT_NUMBER_RESULT_CODE:
                String contractNum = data.getStringExtra(ProductOrderFragment.CONTRACT_NUMBER);
                tvContractNumber.setText(contractNum);
                break;
            case CLIENT_NAME_RESULT_CODE:
                String clientName = data.getStringExtra(ProductOrderFragment.CLIENT_NAME);
                tvClientRealName.setText(clientName);
                break;
        }
    }

    // 下单
    @Click(R.id.btnOrderSure)
    void btnOrderSureOnClick() {
        // The checks run in order and stop at the first failure. Only a passing validateAmount
        // leads to createOrder.
        if (simpleProduct == null) {
            DialogWrapper.toast(getString(R.string.e_msg_please_select_product));
        } else if (customer == null) {
            DialogWrapper.toast(getString(R.string.e_msg_please_select_customer));
        } else if (tvClientRealName.getText().length() <= 0) {
            DialogWrapper.toast(getString(R.string.e_msg_name_not_be_null));
        } else if (tvInvestAmount.getText().length() <= 0) {
            DialogWrapper.toast(getString(R.string.e_msg_please_fill_amount));
        } else if (validateAmount(StringUtil.StringToInt(tvInvestAmount.getText().toString().substring(0, tvInvestAmount.getText().toString().length() - 1)) * 10000)) {
            createOrder();
        }
    }

    /**
     * Asks for confirmation before leaving. Only button index 1 finishes the screen; any other
     * choice just closes the dialog.
     */
    public void showDialog() {
        DialogWrapper.confirm(mContext, getString(R.string.e_msg_back_tip_title), getString(R.string.e_msg_back_tip_message),
                null, null,
                new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 1:
                                finish();
                                break;
                        }
                    }
                }
        );
    }

}
