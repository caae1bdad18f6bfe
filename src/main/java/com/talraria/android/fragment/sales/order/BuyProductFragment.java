/*
 * Collects a product, a customer and a number of shares, then creates a sales order through the
 * remote API. The product comes from launch-intent extras. The customer arrives either from a
 * client-picker screen's result or from a CREATE_ORDER_CLIENT event on the default EventBus. The
 * share count comes from AmountInputFragment started in buyProduct mode, and its result also fills
 * the computed total. The confirm button checks that a product and customer are set and validates
 * the total. It then calls createOrder on a background thread, which posts a success event and
 * either opens the order list or closes the screen.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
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

@EFragment(R.layout.fragment_buy_product)
public class BuyProductFragment extends BaseFragment {

    @ViewById
    TextView tvProductName, tvPriceOfPer, tvInvestAmount, tvClientName;

    @ViewById
    Toolbar toolbar;
    @ViewById
    CircleImageView civClientAvatar;
    @ViewById
    RelativeLayout fivCustomer, fivProductName;

    private Context mContext;
    /**
     * Built only when the intent carries a positive product id. It stays null otherwise, and the
     * confirm button then asks for a product.
     */
    private SimpleProduct simpleProduct;
    /**
     * Set by getCustomer. It must be non-null before an order can be submitted.
     */
    private Customer customer;

    /**
     * Extra keys read from the launching intent. CLIENT and AMOUNT are also the keys read from the
     * returned result data.
     */
    public static final String PRODUCT_NAME = "ProductOrderFragment.product_name";
    public static final String PRODUCT_ID = "ProductOrderFragment.product_id";
    public static final String PRODUCT = "ProductOrderFragment.PRODUCT";
    public static final String MIN_MUM_AMOUNT = "ProductOrderFragment.MIN_MUM_AMOUNT";
    public static final String MAX_MUN_AMOUNT = "ProductOrderFragment.MAX_MUN_AMOUNT";
    public static final String CLIENT = "ProductOrderFragment.CLIENT";
    public static final String PURCHASE_UNIT = "ProductOrderFragment.PURCHASE_UNIT";
    public static final String CUSTOMER_NAME = "ProductOrderFragment.CUSTOMER_NAME";
    public static final String CUSTOMER_ID = "ProductOrderFragment.CUSTOMER_ID";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String REMARK = "REMARK";
    public static final String AMOUNT = "AMOUNT";
    public static final String NEED_START_ACTIVITY = "ProductOrderFragment.NEED_START_ACTIVITY";


    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_buy_product));
        toolbar.initDefaultLeft(getActivity());

        // Registration is what lets onEventMainThread receive CREATE_ORDER_CLIENT events carrying
        // a chosen customer.
        EventBus.getDefault().register(this);
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogWrapper.confirm(mContext, getString(R.string.e_msg_back_tip_title), getString(R.string.e_msg_back_tip_message), null, null, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 1:
                                finish();
                                break;
                        }
                    }
                });
            }
        });

        int productId = getActivity().getIntent().getIntExtra(PRODUCT_ID, 0);
        if (productId > 0) {
            String productName = getActivity().getIntent().getStringExtra(PRODUCT_NAME);
            float minAmount = getActivity().getIntent().getFloatExtra(MIN_MUM_AMOUNT, 0);
            float maxMumAmount = getActivity().getIntent().getFloatExtra(MAX_MUN_AMOUNT, 0);
            float purchaseUnit = getActivity().getIntent().getFloatExtra(PURCHASE_UNIT, 0);

            if (simpleProduct == null) {
                simpleProduct = new SimpleProduct();
            }

            // The product row is made clickable only when no product name was supplied.
            if (!StringUtil.isEmpty(productName)) {
                fivProductName.setClickable(false);
            } else {
                fivProductName.setClickable(true);
            }


            simpleProduct.setPurchaseUnit(purchaseUnit);
            simpleProduct.setMinimumAmount(minAmount);
            simpleProduct.setMaximumAmount(maxMumAmount);
            simpleProduct.setProductId(productId);
            simpleProduct.setName(productName);

            tvProductName.setText(productName);
            // The unit price is truncated to int for the hint text.
            tvPriceOfPer.setHint(getString(R.string.hint_price_of_per, (int) purchaseUnit));
        }
    }

    /**
     * Runs off the UI thread, as the background annotation arranges, because salesCreateOrder
     * makes a blocking API call. On an ApiException it hides the loading dialog and toasts the
     * server's error message instead of closing.
     */
    @Background
    void createOrder() {
        OrderApi orderApi = new OrderApi();
        SalesCreateOrderBody body = new SalesCreateOrderBody();
        body.setProductId(simpleProduct.getProductId());
        // The order is always created with payment method id 1. The total is whatever number
        // tvInvestAmount currently shows.
        body.setPaymentMethodId(1);

        body.setTotalAmount(StringUtil.StringToFloat(tvInvestAmount.getText().toString().trim()));
        try {
            orderApi.salesCreateOrder(customer.getUserId(), body);
            LoadingDialog.hideDialog();
            DialogWrapper.toast(getString(R.string.e_msg_add_successfully));

            // Other screens listening on the EventBus are told that an order was created before
            // this screen leaves.
            EventBus.getDefault().post(new EventBusType(EventBusType.CREATE_ORDER_SUCCESSFULLY, null));
            // The NEED_START_ACTIVITY extra decides between opening the order list and simply
            // returning to the previous screen.
            if(getActivity().getIntent().getBooleanExtra(NEED_START_ACTIVITY, false)){
                startOrderListActivity();
            }else{
                finish();
            }
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Receives the total amount, not a share count, and divides it by the unit price to get
     * shares. With minimum 10000, no maximum and unit 1000, the limits are 10 to 100000 shares, so
     * a total of 5000 (5 shares) is rejected.
     */
    private boolean validateAmount(int amount) {
        int purchaseMinNum = (int) (simpleProduct.getMinimumAmount() / simpleProduct.getPurchaseUnit());
        int purchaseMaxNum = (int) (simpleProduct.getMaximumAmount() / simpleProduct.getPurchaseUnit());
        if (purchaseMinNum == 0) {
            purchaseMinNum = 1;
        }
        if (purchaseMaxNum == 0) {
            purchaseMaxNum = (int) (100000000 / simpleProduct.getPurchaseUnit());
        }
        if (purchaseMinNum > 0 && (amount / simpleProduct.getPurchaseUnit() < purchaseMinNum || amount / simpleProduct.getPurchaseUnit() > purchaseMaxNum)) {
            DialogWrapper.toast(getString(R.string.e_msg_number_of_purchase_min_and_max, purchaseMinNum, purchaseMaxNum));
            return false;
        } else if (amount > 100000000) {
            DialogWrapper.toast(R.string.e_msg_max_purchase_amount);
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Picked up by EventBus by its method name and run on the main thread. Only
     * CREATE_ORDER_CLIENT events are handled. A null payload becomes an empty string, which
     * getCustomer ignores.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.CREATE_ORDER_CLIENT:
                getCustomer(event.getObj()!=null?event.getObj().toString():"");
                break;
        }
    }

    /**
     * Parses the customer JSON and, on success, shows the name and avatar. Empty input leaves the
     * current customer unchanged.
     */
    private void getCustomer(String clientStr) {
        if(!StringUtil.isEmpty(clientStr)){
            customer = JsonUtil.getGson().fromJson(clientStr, Customer.class);
            if (customer != null) {
                tvClientName.setText(CustomerUtil.getCustomName(customer));
                ImageHelper.load(getActivity(), customer.getAvatar(), civClientAvatar);
            }
        }
    }

    /**
     * Runs on the UI thread because it is called from createOrder. It checks getActivity first,
     * since the fragment may be detached once the API call returns.
     */
    @UiThread
    void startOrderListActivity(){
        if(getActivity() != null){
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderManageFragment_.class.getName());
            // Opens the order management screen on status 1 with its back navigation enabled, then
            // closes this screen.
            intent.putExtra("OrderManageFragment.CURRENT_STATUS", 1);
            intent.putExtra("OrderManageFragment.NEED_BACK", true);
            startActivity(intent);
            finish();
        }
    }

    @Click(R.id.fivCustomer)
    void fivCustomerOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ClientSelectedFragment_.class.getName());
        intent.putExtra("ClientSelectedFragment.RESULT_CODE", 196610);
        // Request code 1 is the one onActivityResult uses to read the chosen customer.
        startActivityForResult(intent, 1);

    }

    @Click(R.id.fivPriceOfPer)
    void fivPriceOfPerOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AmountInputFragment_.class.getName());
        intent.putExtra(AmountInputFragment.RESULT_CODE, 196610);
        // Passes the current share count, its hint and, when a product is known, its limits
        // truncated to int. AmountInputFragment echoes 196610 back as the result code.
        intent.putExtra(AmountInputFragment.AMOUNT, StringUtil.StringToInt(tvPriceOfPer.getText().toString().trim()));
        intent.putExtra(AmountInputFragment.INPUT_TYPE, AmountInputFragment.buyProduct);
        intent.putExtra(AmountInputFragment.CONTENT_HINT, tvPriceOfPer.getHint().toString());

        if (simpleProduct != null) {
            intent.putExtra(AmountInputFragment.MIN_AMOUNT, (int) simpleProduct.getMinimumAmount().floatValue());
            intent.putExtra(AmountInputFragment.MAX_AMOUNT, (int) simpleProduct.getMaximumAmount().floatValue());
            intent.putExtra(AmountInputFragment.PURCHASE_UNIT, (int) simpleProduct.getPurchaseUnit().floatValue());
        }
        startActivityForResult(intent, 3);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies carrying result code 196610 are handled. It is the same value both child
        // screens were given. Request code 3 is a share count and 1 is a customer.
        if (resultCode == 196610) {
            if (requestCode == 3) {
                tvPriceOfPer.setText(data.getIntExtra(AMOUNT, 0) + "");
                // The total is the returned share count multiplied by the unit price. For example,
                // 25 shares at 1000 shows 25000.
                tvInvestAmount.setText(StringUtil.format2Int(data.getIntExtra(AMOUNT, 0) * simpleProduct.getPurchaseUnit()));
            } else if (requestCode == 1) {
               String clientStr = data.getStringExtra(CLIENT);
                getCustomer(clientStr);
            }
        }
    }

    @Click(R.id.btnSure)
    void btnOrderSureOnClick() {
        if (simpleProduct == null) {
            DialogWrapper.toast(getString(R.string.e_msg_please_select_product));
            return;
        }
        if (customer == null) {
            DialogWrapper.toast(getString(R.string.e_msg_please_select_customer));
            return;
        }

        // Validates the displayed total amount, and createOrder sends that same total.
        if (validateAmount(StringUtil.StringToInt(tvInvestAmount.getText().toString().trim()))) {
            createOrder();
        }
    }
}
