/*
 * Shows the customer list for picking one while placing an order and hands the pick back to the
 * calling activity. initViews registers on the EventBus, reads the result code from the activity
 * intent, installs SelectClientAdapter, adds the letter index bar and the search header, and
 * starts loadData. loadData fetches customers through SalesApi on a background thread into the
 * volatile loadedCustomers. initData then publishes them to showCustomers on the UI thread, sorts
 * them by name and refreshes the adapter. Tapping a row returns that customer as JSON through
 * setResult, and a CREATE_ORDER_CLIENT event closes the screen.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.fragment.sales.client.ClientSearchForOrderFragment_;
import com.talraria.android.helper.ComparatorCustomer;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.common.LetterListView;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Customer;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ClientSelectedFragment extends ListFragment {

    /**
     * Intent extra naming the result code passed back with the chosen customer; it defaults to 0
     * when absent.
     */
    public static final String RESULT_CODE = "ClientSelectedFragment.RESULT_CODE";

    private List<Customer> showCustomers;
    /**
     * Volatile because loadData writes it on a background thread and initData reads it on the UI
     * thread.
     */
    private volatile List<Customer> loadedCustomers;
    private TextView tvLetterShow;
    private Context mContext;
    private ComparatorCustomer comparatorCustomer;
    private SelectClientAdapter selectClientAdapter;
    private int resultCode;
    private LetterListView llvRightLetter;

    @AfterViews
    void initViews() {
        // Registers only once, because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = getActivity();

        getToolbar().initDefaultLeft(getActivity());
        getToolbar().initCenterTitle(getString(R.string.txt_select_customer));

        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);

        selectClientAdapter = new SelectClientAdapter();
        setAdapter(selectClientAdapter);

        comparatorCustomer = new ComparatorCustomer();

        initLetter();
        addHeader();
        loadData();
        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * By EventBus naming, delivered on the main thread; only CREATE_ORDER_CLIENT reacts, by
     * closing this screen.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.CREATE_ORDER_CLIENT:
                finish();
                break;
            default:
                break;
        }
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            LoadingDialog.showDialog(getActivity());

            // Blocks this background thread. On ApiException the server message is toasted and the
            // list keeps its previous contents; finally hides the dialog in both cases.
            loadedCustomers = salesApi.listCustomers(null, "all");

            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @UiThread
    void initData() {
        // showCustomers becomes the same list object, so sorting it also reorders loadedCustomers.
        // If the activity is gone, sorting and refreshing are skipped.
        showCustomers = loadedCustomers;
        if (getActivity() != null) {
            comparatorCustomer.setSortBy(ComparatorCustomer.SortMode.BY_NAME);
            Collections.sort(showCustomers, comparatorCustomer);
            selectClientAdapter.notifyDataSetChanged();
        }
    }

    private void initLetter() {
        // The inflated layout is used only for its letter bar and letter overlay, which are laid
        // over this fragment's content view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_client_list, null);

        llvRightLetter = (LetterListView) view.findViewById(R.id.llvRightLetter);
        tvLetterShow = (TextView) view.findViewById(R.id.tvLetterShow);
        llvRightLetter.setOnTouchingLetterChangeListerer(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String str, int position) {
                // Jumps only when a customer under that letter exists (non-negative index);
                // otherwise only the overlay letter changes.
                if (CustomerUtil.getClientIndex(showCustomers, str) >= 0) {
                    setItemSelected(CustomerUtil.getClientIndex(showCustomers, str));
                }
                tvLetterShow.setText(str);
                tvLetterShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void unTouchLetter() {
                // Hides the big letter overlay once the finger leaves the bar.
                tvLetterShow.setVisibility(View.GONE);
            }
        });
        getContentView().addView(view);
        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));
    }

    private void addHeader() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_header_client_and_product_select, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });
        addPageHeader(view);
    }

    @UiThread
    void startSearchActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ClientSearchForOrderFragment_.class.getName());
            // Opens the search screen inside FragmentActivity, which is told by name which
            // fragment to host.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onItemClick(View view, int which) {
        super.onItemClick(view, which);
        // which is an adapter position that counts the header, and getItem accounts for that
        // shift.
        setReturnData(which);
    }

    private void setReturnData(int which) {
        Intent intent = new Intent();
        // Serialized to JSON under the key the caller reads; the result code comes from the intent
        // that opened this screen.
        intent.putExtra("ProductOrderFragment.CLIENT", JsonUtil.getGson().toJson(selectClientAdapter.getItem(which)));
        getActivity().setResult(resultCode, intent);
        finish();
    }

    class SelectClientAdapter extends RecycleViewAdapter<SelectClientAdapter.ViewHolder> {

        class ViewHolder extends RecyclerViewHolder {

            CircleImageView civClientAvatar;
            View SplitLine;
            TextView tvClientName;
            TextView tvClientStatus;
            TextView tvSortLetter;
            LinearLayout llClientItem;
            TextView tvClientCount;
            TextView tvGroupName;
            ImageView ivCustomerLevel;

            public ViewHolder(View view) {
                super(view);
                civClientAvatar = (CircleImageView) view.findViewById(R.id.civClientAvatar);
                SplitLine = view.findViewById(R.id.SplitLine);
                tvClientName = (TextView) view.findViewById(R.id.tvClientName);
                tvClientStatus = (TextView) view.findViewById(R.id.tvClientStatus);
                tvSortLetter = (TextView) view.findViewById(R.id.tvSortLetter);
                llClientItem = (LinearLayout) view.findViewById(R.id.llClientItem);
                tvClientCount = (TextView) view.findViewById(R.id.tvClientCount);
                tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
                ivCustomerLevel = (ImageView) view.findViewById(R.id.ivCustomerLevel);
            }
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_client, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public int getAdapterItemCount() {
            // Counts customers only; the header row is not included.
            return showCustomers != null ? showCustomers.size() : 0;
        }

        /**
         * With a header, positions shift by one. For example, with 5 customers, position 0 gives
         * null, 1 gives the first customer, 5 the last and 6 null. Without a header, 0 to 4 map
         * directly. Negative positions or a null list give null.
         */
        public Customer getItem(int position) {
            if (showCustomers != null && position >= 0) {
                if (showCustomers == null || position >= getItemCount()) {
                    return null;
                }
                // with a header, positions are shifted by one
                if (customHeaderView != null ? position > showCustomers.size() : position >= showCustomers.size()) {
                    return null;
                }
                if (customHeaderView != null && position <= 0) {
                    return null;
                }
                return showCustomers.get(customHeaderView != null ? position - 1 : position);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            Customer customer = getItem(position);
            if (customer != null) {
                // Both views are set on every bind because holders are recycled.
                viewHolder.tvClientCount.setVisibility(View.GONE);
                viewHolder.llClientItem.setVisibility(View.VISIBLE);

                boolean isDifferent = false;
                // The previous row decides whether a new letter heading starts. For the first
                // customer, getItem returns null (header row or position -1), so a heading is
                // always shown.
                Customer preCustomer = getItem(position - 1);
                String title;
                String nowHead;
                // Holds the previous row's head despite its name; "A" is used when there is no
                // previous row.
                String nextHead = "A";
                nowHead = CustomerUtil.getCustomPinyinName(customer);
                if (StringUtil.isEmpty(nowHead)) {
                    nowHead = "#";
                }

                if (preCustomer != null) {
                    nextHead = CustomerUtil.getCustomPinyinName(preCustomer);
                    if (StringUtil.isEmpty(nextHead)) {
                        nextHead = "#";
                    }
                    // Compares first letters ignoring case. For example, "li" after "Liu" gives no
                    // heading, while "Ma" after "Liu" shows a heading.
                    isDifferent = nowHead.substring(0, 1).toUpperCase().compareTo(
                            nextHead.substring(0, 1).toUpperCase()) != 0;
                } else {
                    isDifferent = true;
                }

                title = nowHead.substring(0, 1).toUpperCase();
                // names not starting with A-Z are grouped under "#"
                if (!StringUtil.isEmpty(title) && title.compareTo("A") < 0 || title.compareTo("Z") > 0) {
                    if (nextHead.substring(0, 1).toUpperCase().compareTo("A") >= 0
                            && nextHead.substring(0, 1).toUpperCase().compareTo("Z") <= 0) {
                        isDifferent = true;
                    } else {
                        isDifferent = false;
                    }
                    title = "#";
                }

                if (!isDifferent) {
                    viewHolder.SplitLine.setVisibility(View.VISIBLE);
                    viewHolder.tvSortLetter.setVisibility(View.GONE);
                } else {
                    viewHolder.SplitLine.setVisibility(View.GONE);
                    viewHolder.tvSortLetter.setVisibility(View.VISIBLE);
                    viewHolder.tvSortLetter.setText(title);
                }

                // Customers without an avatar URL get the default photo.
                String avatarUrl = customer.getAvatar();
                if (!StringUtil.isEmpty(avatarUrl)) {
                    ImageUtil.load(mContext, avatarUrl, viewHolder.civClientAvatar);
                } else {
                    ImageUtil.load(mContext, R.mipmap.default_photo, viewHolder.civClientAvatar);
                }

                viewHolder.tvClientName.setText(CustomerUtil.getCustomName(customer));
                // The customer's source value is turned into display text through
                // LocalCacheManager.
                viewHolder.tvClientStatus.setText(LocalCacheManager.getInstance().getSource(customer.getSource().toString()));

                viewHolder.tvGroupName.setText(customer.getGroupName());
                viewHolder.tvGroupName.setVisibility(StringUtil.isEmpty(customer.getGroupName()) ? View.GONE : View.VISIBLE);
                // The level icon is always hidden in this picker.
                viewHolder.ivCustomerLevel.setVisibility(View.GONE);
            }
        }
    }
}
