/*
 * Shows the customers of one group as a sortable list with a letter index. When the intent carries
 * a JSON customer list under SHOW_CUSTOMER, that list is decoded, sorted and shown directly.
 * Otherwise loadData fetches the group's customers in the background, and initData sorts them and
 * fills the adapter on the UI thread. A long press on a member of a group with a positive id
 * offers removal. Removal moves the customer to group 0, posts a REFRESH_GROUP event and reloads
 * the list.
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
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.common.LetterListView;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.EditCustomerBody;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class GroupDetailFragment extends ListFragment {

    public static final String SHOW_CUSTOMER = "GroupDetailFragment.SHOW_CUSTOMER";

    public static final String SORT_BY = "GroupDetailFragment.SORT_BY";
    public static final String GROUP_ID = "GroupDetailFragment.GROUP_ID";
    public static final String TITLE = "GroupDetailFragment.TITLE";
    public static final String BIRTHDAY = "ClientListFragment.BIRTHDAY";
    public static final String LOGIN_TIME = "ClientListFragment.LOGIN_TIME";

    private ClientAdapter groupDetailAdapter;

    /**
     * Stays BY_NAME unless the SORT_BY extra holds exactly the BIRTHDAY or LOGIN_TIME string.
     */
    private ComparatorCustomer.SortMode sortBy = ComparatorCustomer.SortMode.BY_NAME;
    private int groupId;
    private List<Customer> showCustomers = new ArrayList<Customer>();
    /**
     * True when the customers came in through SHOW_CUSTOMER. It also changes what loadData
     * requests and how initData picks its list.
     */
    private boolean isSource;
    private ComparatorCustomer comparatorCustomer;

    private TextView tvLetterShow;
    private LetterListView llvRightLetter;
    private Context mContext;

    @AfterViews
    void initViews() {

        mContext = getActivity();
        String titleStr = getActivity().getIntent().getStringExtra(TITLE);
        getToolbar().initCenterTitle(titleStr);
        getToolbar().initDefaultLeft(getActivity());
        // 0 when absent. loadData then asks for the ungrouped customers, and long-press removal is
        // not offered.
        groupId = getActivity().getIntent().getIntExtra(GROUP_ID, 0);
        String customerStr = getActivity().getIntent().getStringExtra(SHOW_CUSTOMER);
        String sortStr = getActivity().getIntent().getStringExtra(SORT_BY);
        if (StringUtil.isNotNullOrEmpty(sortStr)) {

            // The match is on the full string value, ClientListFragment prefix included. Any other
            // non-empty string falls back to BY_NAME.
            if (sortStr.equals(BIRTHDAY)) {

                sortBy = ComparatorCustomer.SortMode.BY_BIRTHDAY;
            } else if (sortStr.equals(LOGIN_TIME)) {

                sortBy = ComparatorCustomer.SortMode.BY_LAST_LOGIN;
            } else {

                sortBy = ComparatorCustomer.SortMode.BY_NAME;
            }
        }

        comparatorCustomer = new ComparatorCustomer();

        if (StringUtil.isNotNullOrEmpty(customerStr)) {
            showCustomers = JsonUtil.getGson().fromJson(customerStr,
                    new TypeToken<List<Customer>>() {
                    }.getType());

            // This sort uses the requested mode. initData sets sortBy on it again before
            // its own sort.
            comparatorCustomer.setSortBy(sortBy);
            Collections.sort(showCustomers, comparatorCustomer);

            isSource = true;
        }


        groupDetailAdapter = new ClientAdapter(getActivity());
        groupDetailAdapter.setExtraCount(1);
        groupDetailAdapter.setShowLevel(true);
        groupDetailAdapter.setSortBy(sortBy);
        initLetter();
        // Only the non-source path goes to the network at start. A passed-in list is shown as is
        // until the first refresh.
        if (!isSource) {

            loadData(false);
        } else {

            setAdapter(groupDetailAdapter);
            groupDetailAdapter.setData(showCustomers);
        }
        enableRefresh();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(true);
    }

    private void initLetter() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The letter bar and its overlay come from a separately inflated layout that is added to
        // the list's content view.
        View view = inflater.inflate(R.layout.fragment_client_list, null);

        llvRightLetter = (LetterListView) view.findViewById(R.id.llvRightLetter);
        tvLetterShow = (TextView) view.findViewById(R.id.tvLetterShow);
        llvRightLetter.setOnTouchingLetterChangeListerer(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s, int y) {

                // A negative index means no customer matches the letter, so the list does not
                // move, though the letter still appears in the overlay.
                if (CustomerUtil.getClientIndex(showCustomers, s) >= 0) {

                    setItemSelected(CustomerUtil.getClientIndex(showCustomers, s));
                }
                tvLetterShow.setText(s);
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

        if (groupDetailAdapter.getItem(position) != null) {
            Intent intent = new Intent(mContext, ClientDetailActivity_.class);
            // The detail screen receives the customer's user id under the literal key CLIENT_ID.
            intent.putExtra("CLIENT_ID", groupDetailAdapter.getItem(position).getUserId());
            startActivity(intent);
        }
    }

    @Override
    protected boolean onItemLongClick(View clickedItemView, final int position) {
        super.onItemLongClick(clickedItemView, position);

        if (groupId > 0) {

            DialogWrapper.confirm(mContext, "将该成员移出？", new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // Only which == 1 from the confirm dialog removes the member at the pressed
                    // position.
                    if (which == 1) {

                        removeFromGroup(groupDetailAdapter.getItem(position).getUserId());
                    }
                }
            }
            );
        }

        // Returns true in every case, so the long press is consumed even when no dialog is shown.
        return true;
    }

    @UiThread
    void initData() {

        if (getActivity() != null) {
            setAdapter(groupDetailAdapter);
            comparatorCustomer.setSortBy(sortBy);

            // In source mode the freshly loaded all-customers list is split by
            // CustomerUtil.divided. The entry at index groupId then replaces showCustomers.
            List<List<Customer>> groupsCustomer = CustomerUtil.divided(mContext, showCustomers);
            if (isSource) {

                showCustomers = groupsCustomer.get(groupId);
            }


            Collections.sort(showCustomers, comparatorCustomer);

            if (groupDetailAdapter != null) {

                groupDetailAdapter.setData(showCustomers);
            }
        }

    }

    @Background
    void loadData(boolean isRefresh) {

        showLoading(isRefresh);
        SalesApi api = new SalesApi();
        try {
            // Source mode fetches every customer (group 0 with "all") and leaves the split to
            // initData. Otherwise group 0 asks for "ungrouped", and any other id asks for that
            // group.
            if (isSource) {
                showCustomers = api.listCustomers(0, "all");
            } else {

                showCustomers = api.listCustomers(groupId, groupId == 0 ? "ungrouped" : null);
            }
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {

            // Being in finally, this clears the loading indicator whether the request succeeds or
            // throws.
            hideLoading();
        }
    }

    @Background
    void removeFromGroup(int customerId) {

        SalesApi api = new SalesApi();
        EditCustomerBody body = new EditCustomerBody();
        // Group 0 is the id loadData pairs with "ungrouped", so the customer leaves this group.
        body.setGroupId(0);
        try {
            api.editCustomer(customerId, body);
            DialogWrapper.toast(R.string.e_msg_remove_successfully);
            // GroupFragment reloads its group list on REFRESH_GROUP; this screen then reloads its
            // own members.
            EventBus.getDefault().post(new EventBusType(EventBusType.REFRESH_GROUP, null));
            loadData(true);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }
}
