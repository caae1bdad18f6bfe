/*
 * Shows a sorted list of customers in a ListFragment, first from a JSON list passed in the
 * SHOW_CUSTOMER intent extra and then from the server. initViews reads the title, sort key and
 * JSON extras, builds the adapter and starts loadData. loadData runs on a background thread,
 * replaces showCustomers with the result of listCustomers and hands off to initData. initData runs
 * on the UI thread, re-sorts with the chosen SortMode and pushes the list into the adapter.
 * Pull-to-refresh repeats loadData with isRefresh set, and tapping a row opens the client detail
 * screen for that customer.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.adapter.client.ClientAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.ComparatorCustomer;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.common.LetterListView;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class CustomerSortFragment extends ListFragment {

    /**
     * Intent extra keys read in initViews: the title, the JSON customer list and the sort key.
     */
    public static final String GROUP_ID = "GroupDetailFragment.GROUP_ID";
    public static final String SHOW_CUSTOMER = "GroupDetailFragment.SHOW_CUSTOMER";
    public static final String SORT_BY = "GroupDetailFragment.SORT_BY";
    public static final String TITLE = "GroupDetailFragment.TITLE";
    /**
     * These four are not extra keys but the values the SORT_BY extra is compared against.
     */
    public static final String BIRTHDAY = "ClientListFragment.BIRTHDAY";
    public static final String LOGIN_TIME = "ClientListFragment.LOGIN_TIME";
    public static final String ORDER_TIME = "ClientListFragment.ORDER_TIME";
    public static final String MEMO_TIME = "ClientListFragment.MEMO_TIME";

    /**
     * True only while a load started by onRefresh is running; it is set before loadData is called
     * and cleared in loadData's finally block.
     */
    private boolean isRefresh;
    private ClientAdapter groupDetailAdapter;
    private List<Customer> showCustomers = new ArrayList<>();
    /**
     * Defaults to BY_NAME, so a missing, empty or unrecognised SORT_BY extra all end up sorting by
     * name.
     */
    private ComparatorCustomer.SortMode sortBy = ComparatorCustomer.SortMode.BY_NAME;
    private Context mContext;

    //letter
    private LetterListView llvRightLetter;
    private TextView tvLetterShow;

    private ComparatorCustomer comparatorCustomer;

    @AfterViews
    void initViews() {

        mContext = getActivity();
        String titleStr = getActivity().getIntent().getStringExtra(TITLE);
        getToolbar().initCenterTitle(titleStr);
        getToolbar().initDefaultLeft(getActivity());

        String customerStr = getActivity().getIntent().getStringExtra(SHOW_CUSTOMER);
        String sortStr = getActivity().getIntent().getStringExtra(SORT_BY);
        // Example: SORT_BY equal to ClientListFragment.ORDER_TIME selects ORDER_TIME, while any
        // other non-empty string falls through to BY_NAME.
        if (StringUtil.isNotNullOrEmpty(sortStr)) {
            if (sortStr.equals(BIRTHDAY)) {
                sortBy = ComparatorCustomer.SortMode.BY_BIRTHDAY;
            } else if (sortStr.equals(LOGIN_TIME)) {
                sortBy = ComparatorCustomer.SortMode.BY_LAST_LOGIN;
            } else if (sortStr.equals(ORDER_TIME)) {
                sortBy = ComparatorCustomer.SortMode.ORDER_TIME;
            } else if (sortStr.equals(MEMO_TIME)) {
                sortBy = ComparatorCustomer.SortMode.MEMO_TIME;
            } else {
                sortBy = ComparatorCustomer.SortMode.BY_NAME;
            }
        }

        comparatorCustomer = new ComparatorCustomer();

        // Parsing the SHOW_CUSTOMER JSON here lets initData fill the adapter before the server
        // answers. This sort runs before comparatorCustomer.setSortBy is called, and initData
        // sorts again with the chosen mode.
        if (StringUtil.isNotNullOrEmpty(customerStr)) {
            showCustomers = JsonUtil.getGson().fromJson(customerStr, new TypeToken<List<Customer>>() {
            }.getType());
            Collections.sort(showCustomers, comparatorCustomer);
        }
        groupDetailAdapter = new ClientAdapter(getActivity());
        groupDetailAdapter.setExtraCount(1);
        groupDetailAdapter.setSortBy(sortBy);
        setAdapter(groupDetailAdapter);
        // initData needs the adapter, so it is posted only after setAdapter. Without JSON the list
        // stays empty until loadData returns.
        if (StringUtil.isNotNullOrEmpty(customerStr)) {
            initData();
        }
        enableLoadMore();
        enableRefresh();
        // loadData runs on every start, so server data replaces any list taken from the intent.
        loadData();
    }

    private void initLetter() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_client_list, null);
        llvRightLetter = (LetterListView) view.findViewById(R.id.llvRightLetter);
        tvLetterShow = (TextView) view.findViewById(R.id.tvLetterShow);
        llvRightLetter.setOnTouchingLetterChangeListerer(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str, int position) {
                if (CustomerUtil.getClientIndex(showCustomers, str) >= 0) {
                    setItemSelected(CustomerUtil.getClientIndex(showCustomers, str));
                }
                tvLetterShow.setText(str);
                tvLetterShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void unTouchLetter() {
                tvLetterShow.setVisibility(View.GONE);
            }
        });
        getContentView().addView(view);

        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // Positions whose getItem returns null are ignored. Real customers open
        // ClientDetailActivity_ with their user id under the CLIENT_ID key.
        if (groupDetailAdapter.getItem(position) != null) {
            Intent intent = new Intent(mContext, ClientDetailActivity_.class);
            intent.putExtra("CLIENT_ID", groupDetailAdapter.getItem(position).getUserId());
            startActivity(intent);
        }
    }

    @Override
    protected boolean onItemLongClick(View clickedItemView, int position) {
        super.onItemLongClick(clickedItemView, position);
        // Returns true whatever the base implementation does.
        return true;
    }

    @UiThread
    void initData() {
        // Runs on the UI thread because it touches the adapter. The getActivity check skips the
        // work when the fragment was detached before a background load finished.
        if (getActivity() != null) {
            // The comparator gets the sort mode here, so this sort and later ones use sortBy.
            // CustomerUtil.divided receives the list before that final sort.
            comparatorCustomer.setSortBy(sortBy);
            CustomerUtil.divided(mContext, showCustomers);
            Collections.sort(showCustomers, comparatorCustomer);
            if (groupDetailAdapter != null)
                groupDetailAdapter.setData(showCustomers);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        isRefresh = true;
        loadData();
    }

    @Background
    void loadData() {
        // The dialog is shown from the background thread and hidden in finally, so it closes after
        // both success and ApiException.
        LoadingDialog.showDialog(getActivity(), isRefresh);
        SalesApi salesApi = new SalesApi();
        try {
            // The fixed arguments 0 and "all" are passed as they stand. If the call throws, the
            // assignment does not happen, showCustomers keeps its previous contents and only a
            // toast is shown.
            showCustomers = salesApi.listCustomers(0, "all");
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
            isRefresh = false;
        }
    }

}
