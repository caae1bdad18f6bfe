/*
 * Shows the order overview screen: a toolbar with an add button, a tab strip and a ViewPager with
 * one OrderListFragment_ page per title in the order_list_filter array. initViews reads the
 * customer, product, start tab and back-button options from the activity intent, builds the pager
 * through initView and then calls loadData. loadData fetches per-status order counts in the
 * background, and updateTabs writes them into each tab's number field. fragmentHashMap is shared
 * by the pager adapter and the event handler so events can reach an existing page. EventBus events
 * either reload the counts or switch to tab 1 and refresh it after an order is created.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.model.CustomerDetail;
import com.cyvato.spfs.client.model.OrderStatus;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_manage_order)
public class OrderManageFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;

    @ViewById
    SmartTabLayout tabs;
    @ViewById
    ViewPager viewPager;
    /**
     * Caches each tab's fragment by position so getItem and the event handler reach the same
     * instance. An entry exists only after the pager has instantiated that position.
     */
    HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap();

    /**
     * Index of the tab selected on start, read from the CURRENT_STATUS intent extra with a default
     * of 0.
     */
    private int currentFragment;

    private Context mContext;

    /**
     * Read when the fragment object is built. Its length is the number of pages, and each index is
     * also the status tab index passed to OrderListFragment.
     */
    String[] titles = CyvaToApplication_.getInstance().getContext().getResources().getStringArray(R.array.order_list_filter);
    /**
     * Parsed from the JSON CUSTOMER_DETAIL extra. It stays null when the extra is missing or
     * empty, and then the add button opens order creation without a preset customer.
     */
    private CustomerDetail customerDetail;
    public static final String CUSTOMER_DETAIL = "OrderManageFragment.CUSTOMER_DETAIL";

    public static final String CUSTOMER_ID = "OrderManageFragment.CUSTOMER_ID";
    public static final String PRODUCT_ID = "OrderManageFragment.PRODUCT_ID";

    public static final String CURRENT_STATUS = "OrderManageFragment.CURRENT_STATUS";
    private int customerId;
    private int productId;

    /**
     * Written by loadData on the background thread and read by updateTabs on the UI thread.
     */
    private List<OrderStatus> statusList;

    public static final String NEED_BACK = "OrderManageFragment.NEED_BACK";


    @AfterViews
    void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_order_list));

        // The back button is added only when the intent asks for it, and the default is no back
        // button.
        boolean isNeedBack = getActivity().getIntent().getBooleanExtra(NEED_BACK, false);
        if (isNeedBack) {
            toolbar.initDefaultLeft(getActivity());
        }


        String customerStr = getActivity().getIntent().getStringExtra(CUSTOMER_DETAIL);
        if (StringUtil.isNotNullOrEmpty(customerStr)) {
            customerDetail = JsonUtil.getGson().fromJson(customerStr, CustomerDetail.class);
        }

        toolbar.initRight(R.mipmap.nav_add, -1);
        toolbar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductOrderFragment_.class.getName());

                // Customer fields are forwarded only when a detail was parsed and its user id is
                // positive.
                if (customerDetail != null) {
                    if (customerDetail.getUserId() > 0) {

                        intent.putExtra("ProductOrderFragment.CUSTOMER_ID", customerDetail.getUserId());
                        intent.putExtra("ProductOrderFragment.CUSTOMER_NAME", CustomerUtil.getCustomName(customerDetail));
                        intent.putExtra("ProductOrderFragment.CUSTOMER_AVATAR", customerDetail.getAvatar());
                        intent.putExtra("ProductOrderFragment.CUSTOMER_IDENTITY", customerDetail.getIdentityNum());
                        intent.putExtra("ProductOrderFragment.CUSTOMER_REAL_NAME", customerDetail.getRealName());
                        intent.putExtra("ProductOrderFragment.NEED_START_ACTIVITY", true);
                    }
                }

                startActivity(intent);
            }
        });

        // These extras default to 0 and are copied into every page's arguments by
        // OrderPagerAdapter.getItem.
        currentFragment = getActivity().getIntent().getIntExtra(CURRENT_STATUS, 0);
        productId = getActivity().getIntent().getIntExtra(PRODUCT_ID, 0);
        customerId = getActivity().getIntent().getIntExtra(CUSTOMER_ID, 0);

        // the tabs are made before the counts that fill them can arrive
        initView();
        loadData();
    }

    @UiThread
    void initView() {
        // This runs later on the UI thread, so the activity may already be gone.
        if (getActivity() != null) {
            final LayoutInflater inflater = LayoutInflater.from(tabs.getContext());
            tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                    // Each tab uses a layout with a title and a tvNumbers field, which updateTabs
                    // fills once the counts arrive.
                    final View itemView = inflater.inflate(R.layout.smart_tab_layout_with_numbers, container, false);
                    TextView title = (TextView) itemView.findViewById(R.id.tvTitle);
                    title.setText(titles[position]);
                    return itemView;
                }
            });

            // Up to three pages on each side of the current one are kept alive, so with five
            // titles most pages stay created.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
            // The tab strip builds its tabs from the pager, so it is attached only after the
            // adapter is set.
            tabs.setViewPager(viewPager);
            viewPager.setCurrentItem(currentFragment);
        }
    }


    @Background
    void loadData() {
        OrderApi orderApi = new OrderApi();

        try {

            // Counts are requested for the current user's sales id, with the same customer and
            // product filters as the pages. On ApiException only a toast is shown and the old
            // counts remain.
            statusList = orderApi.listOrderStatusV2(UserManager.getInstance().getSalesPerformance().getSalesId(), customerId, productId);

            updateTabs();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }

    @UiThread
    void updateTabs() {

        if (getActivity() != null) {
            TextView textView;
            // Maps status names to tab positions: new 0, signing 1, confirmed 2, pending 3, paid
            // 4. Any other name is skipped.
            for (OrderStatus orderStatus : statusList) {
                switch (orderStatus.getName()) {
                    case "new":
                        textView = (TextView) tabs.getTabAt(0).findViewById(R.id.tvNumbers);

                        textView.setText(orderStatus.getOrderCount() + "");
                        break;
                    case "signing":

                        textView = (TextView) tabs.getTabAt(1).findViewById(R.id.tvNumbers);
                        textView.setText(orderStatus.getOrderCount() + "");
                        break;
                    case "confirmed":
                        textView = (TextView) tabs.getTabAt(2).findViewById(R.id.tvNumbers);
                        textView.setText(orderStatus.getOrderCount() + "");
                        break;
                    case "pending":
                        textView = (TextView) tabs.getTabAt(3).findViewById(R.id.tvNumbers);
                        textView.setText(orderStatus.getOrderCount() + "");
                        break;
                    case "paid":
                        textView = (TextView) tabs.getTabAt(4).findViewById(R.id.tvNumbers);
                        textView.setText(orderStatus.getOrderCount() + "");
                        break;
                    default:
                        break;

                }

            }

        }

    }

    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            OrderListFragment_ fragment = (OrderListFragment_) fragmentHashMap.get(position);
            if (fragment == null) {
                fragment = new OrderListFragment_();
                Bundle bundle = new Bundle();
                bundle.putInt(OrderListFragment.ORDER_STATUS_TYPE, position);
                bundle.putInt(OrderListFragment.PRODUCT_ID, productId);
                bundle.putInt(OrderListFragment.CUSTOMER_ID, customerId);
                fragment.setArguments(bundle);
                fragmentHashMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the FragmentManager can return an existing fragment without calling
            // getItem. Caching what this returns keeps fragmentHashMap pointing at the fragment
            // that is actually attached.
            Object fragment = super.instantiateItem(container, position);
            fragmentHashMap.put(position, (BaseFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, so a changed array changes the number of
            // tabs and pages.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


    }


    public void onEventMainThread(EventBusType eventBusType) {

        switch (eventBusType.getId()) {
            case EventBusType.CREATE_ORDER_SUCCESSFULLY:

                // After an order is created the pager moves to tab 1 and that page's onRefresh
                // runs. onRefresh posts REFRESH_ORDER_STATUS, which reaches this handler again and
                // reloads the tab counts.
                viewPager.setCurrentItem(1);
                OrderListFragment orderListFragment = (OrderListFragment) fragmentHashMap.get(1);
                orderListFragment.onRefresh();

                break;
            case EventBusType.REFRESH_ORDER_STATUS:
                // Posted by OrderListFragment.onRefresh whenever a page is pulled to refresh.
                loadData();
                break;
            default:
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so a destroyed screen stops receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

}
