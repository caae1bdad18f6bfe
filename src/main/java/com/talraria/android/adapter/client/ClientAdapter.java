/*
 * Backs a client list in a RecyclerView with three kinds of row: optional fixed group rows at the
 * top, then customers under section headers, then a trailing row with the contact count.
 * onBindViewHolder maps each position through getItem, which skips the group rows and an inherited
 * custom header view. It then picks the header text for the current sort mode by comparing each
 * customer with the one on the previous row. setData and setSortBy redraw the whole list, while
 * setHeaderCount and setExtraCount only change the row count used on the next redraw.
 */
package com.talraria.android.adapter.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.sales.client.ClientListFragment;
import com.talraria.android.helper.ComparatorCustomer;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.utils.CustomerUtil;
import com.cyvato.spfs.client.model.Customer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClientAdapter extends RecycleViewAdapter<ClientAdapter.ViewHolder>{

    /**
     * Selects which key groups rows under headers in onBindViewHolder; defaults to name order.
     */
    private ComparatorCustomer.SortMode sortBy = ComparatorCustomer.SortMode.BY_NAME;
    /**
     * Rows counted on top of the customers, including headerCount once that is set. With 10
     * customers, setHeaderCount(2) and setExtraCount(1) give 13 rows.
     */
    private int extraCount = 0;
    /**
     * Number of fixed group rows at positions 0 to headerCount-1, filled from
     * ClientListFragment.groupLogo and groupTitle.
     */
    private  int headerCount = 0;
    private Context context;
    private List<Customer> showCustomers;
    private boolean showLevel = false;

    public ClientAdapter(Context context) {
        this.context = context;
    }

    public ClientAdapter(Context context, List<Customer> showCustomers) {
        this.context = context;
        this.showCustomers = showCustomers;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next redraw.
     */
    public void setData(List<Customer> customers) {
        this.showCustomers = customers;
        notifyDataSetChanged();
    }

    public void setSortBy(ComparatorCustomer.SortMode sortBy) {
        this.sortBy = sortBy;
        notifyDataSetChanged();
    }

    /**
     * Overwrites extraCount with headerCount plus the given number, which undoes any stacking from
     * repeated setHeaderCount calls. Neither this nor setHeaderCount calls notifyDataSetChanged,
     * so a new count shows only after the next redraw.
     */
    public void setExtraCount(int extraCount) {
        this.extraCount = headerCount + extraCount;
    }

    /**
     * Adds to extraCount rather than replacing it, so the calls stack: calling setHeaderCount(2)
     * twice leaves headerCount at 2 but extraCount at 4. Either order with setExtraCount(1) gives
     * 3.
     */
    public void setHeaderCount(int count) {
        this.headerCount = count;
        extraCount += headerCount;
    }

    /**
     * Takes effect on the next bind only; no redraw is requested.
     */
    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so that the layout parameters of the row's root apply.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_client, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, leaving only the extra rows.
        int size = showCustomers != null ? showCustomers.size() : 0;
        return size + extraCount;
    }

    public Customer getItem(int i) {
        Customer customer = null;
        // Moves from adapter position to list index: with headerCount 2, position 5 becomes index
        // 3.
        i = i - headerCount;
        if (showCustomers != null && i >= 0 && i < showCustomers.size()) {
            if (showCustomers != null && i < getItemCount() && ((customHeaderView != null && i <= showCustomers.size()) || i < showCustomers.size())) {
                // With a custom header view set, the first index after the group rows belongs to
                // that header and yields null, and every later index shifts down by one, so index
                // 1 reads showCustomers[0].
                if (customHeaderView == null || i > 0) {
                    customer = showCustomers.get(customHeaderView != null ? i - 1 : i);
                }
            }
        }
        // Null means the position is not a customer: a group row, the custom header, a trailing
        // row, or any index out of range, negatives included.
        return customer;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Looked up before the group-row check; for group rows it is null and not used.
        final Customer currentCustomer = getItem(i);

        if (i<headerCount) {
            // Group rows index the fragment's static arrays directly by position, so each array
            // needs at least headerCount entries.
            ImageUtil.load(context, ClientListFragment.groupLogo[i],viewHolder.civClientAvatar);
            viewHolder.tvClientName.setText(ClientListFragment.groupTitle[i]);
            viewHolder.tvClientStatus.setVisibility(View.GONE);
            viewHolder.tvSortLetter.setVisibility(View.GONE);
            viewHolder.tvClientCount.setVisibility(View.GONE);
            viewHolder.tvGroupName.setVisibility(View.GONE);
            // The divider is hidden only above the first group row.
            viewHolder.SplitLine.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
            viewHolder.ivCustomerLevel.setVisibility(View.GONE);
            viewHolder.ivPhone.setVisibility(View.GONE);
            viewHolder.llClientItem.setVisibility(View.VISIBLE);
            // Returning here skips all customer handling, so fields hidden above stay hidden until
            // a customer bind shows them again.
            return;
        } else {
            // A recycled holder may still show a previous row, so the avatar and texts are cleared
            // before the row is filled.
            ImageUtil.load(context, "", viewHolder.civClientAvatar);
            viewHolder.tvClientName.setText("");
            viewHolder.tvClientStatus.setText("");
            viewHolder.tvSortLetter.setText("");

            viewHolder.tvClientStatus.setVisibility(View.VISIBLE);
            viewHolder.tvSortLetter.setVisibility(View.VISIBLE);
            viewHolder.ivCustomerLevel.setVisibility(View.VISIBLE);
        }
        if (currentCustomer != null) {
            boolean needShowTitle = false;
            String title = "";
            String currentSortName = "";
            viewHolder.tvClientCount.setVisibility(View.GONE);
            viewHolder.llClientItem.setVisibility(View.VISIBLE);
            // For the first customer this is null, because i - 1 falls in the group rows, on the
            // custom header or below zero. Every sort branch below therefore gives that customer a
            // header.
            final Customer preCustomer = getItem(i - 1);
            if (sortBy == ComparatorCustomer.SortMode.BY_NAME) {

                // Used only when there is no previous customer. Because it is a letter, a first
                // customer whose name starts with a non-letter still gets the '#' header.
                String preSortName = "A";
                currentSortName = CustomerUtil.getCustomPinyinName(currentCustomer);
                // Empty names sort under '#', which also keeps substring(0, 1) below from failing
                // on an empty string.
                if (StringUtil.isEmpty(currentSortName)) {
                    currentSortName = "#";
                }
                if (preCustomer != null) {
                    preSortName = CustomerUtil.getCustomPinyinName(preCustomer);
                    if (StringUtil.isEmpty(preSortName)) {
                        preSortName = "#";
                    }
                    // A header appears when the upper-cased first character changes. For example,
                    // after 'Li', 'Liu' gets no header and 'Ma' gets 'M'.
                    needShowTitle = currentSortName.substring(0, 1).toUpperCase()
                            .compareTo(preSortName.substring(0, 1).toUpperCase()) == 0 ? false : true;
                } else {
                    needShowTitle = true;
                }
                title = currentSortName.substring(0, 1).toUpperCase();
                // Any first character outside A to Z, including digits and non-Latin text, goes to
                // the '#' section. It gets a header only when the previous row started with a
                // letter, so a run of such names shares one '#' header.
                if ((!StringUtil.isEmpty(title) && title.compareTo("A") < 0) || title.compareTo("Z") > 0) {
                    needShowTitle = preSortName.substring(0, 1).toUpperCase().compareTo("A") >= 0 &&
                            preSortName.substring(0, 1).toUpperCase().compareTo("Z") <= 0;
                    title = "#";
                }
            } else if (sortBy == ComparatorCustomer.SortMode.BY_BIRTHDAY) {
                int currentCusBirthday;
                int preCusBirthday;
                currentCusBirthday = DateHelper.getMonth(currentCustomer.getBirthTime());
                needShowTitle = true;
                if (preCustomer != null) {
                    preCusBirthday = DateHelper.getMonth(preCustomer.getBirthTime());
                    // A birth time of 0 is treated as missing and grouped under '#'. The header is
                    // raised only at the step from a customer with a birthday to one without, and
                    // two customers with 0 compare equal and share it.
                    if (preCustomer.getBirthTime() != 0 && currentCustomer.getBirthTime() == 0) {
                        needShowTitle = true;
                        title = "#";
                    } else {
                        needShowTitle = currentCusBirthday != preCusBirthday;
                        // The title is the month number followed by the txt_month string.
                        title = currentCusBirthday + context.getString(R.string.txt_month);
                    }
                } else {
                    if (currentCustomer.getBirthTime() == 0) {
                        title = "#";
                    } else {
                        title = currentCusBirthday + context.getString(R.string.txt_month);
                    }
                }

            } else if (sortBy == ComparatorCustomer.SortMode.ORDER_TIME) {
                // The order-time, memo-time and last-login modes all use three buckets: within a
                // week, within a month, and older. Only a step from a newer bucket to an older one
                // between neighbouring rows raises a header; otherwise needShowTitle stays false.
                if (preCustomer != null) {
                    if (DateHelper.isLessWeek(preCustomer.getOrderTime())
                            && !DateHelper.isLessWeek(currentCustomer.getOrderTime())
                            && DateHelper.isLessMonth(currentCustomer.getOrderTime())
                            && preCustomer.getOrderTime() != 0
                            && currentCustomer.getOrderTime() != 0) {
                        needShowTitle = true;
                        title = context.getString(R.string.txt_last_a_month);
                    } else if ((DateHelper.isLessMonth(preCustomer.getOrderTime())
                            && !DateHelper.isLessMonth(currentCustomer.getOrderTime())
                            && preCustomer.getOrderTime() != 0
                            && currentCustomer.getOrderTime() != 0 )
                            || (preCustomer.getOrderTime() > 0l && currentCustomer.getOrderTime() < 1l)) {
                        // Reached either by leaving the month bucket or, through the last clause,
                        // when the previous row has a positive time and this one has 0 or less.
                        // Customers without a time therefore fall under the oldest header.
                        needShowTitle = true;
                        title = context.getString(R.string.txt_a_month_ago);
                    }
                } else {
                    // With no previous row, the customer's own bucket picks the title.
                    needShowTitle = true;
                    if (DateHelper.isLessWeek(currentCustomer.getOrderTime())) {
                        title = context.getString(R.string.txt_last_a_week);
                    } else if (DateHelper.isLessMonth(currentCustomer.getOrderTime())) {
                        title = context.getString(R.string.txt_last_a_month);
                    } else {
                        title = context.getString(R.string.txt_a_month_ago);
                    }
                }
            } else if (sortBy == ComparatorCustomer.SortMode.MEMO_TIME) {
                // Same bucket steps as the order-time mode, applied to the memo time.
                if (preCustomer != null) {
                    if (DateHelper.isLessWeek(preCustomer.getMemoTime())
                            && !DateHelper.isLessWeek(currentCustomer.getMemoTime())
                            && DateHelper.isLessMonth(currentCustomer.getMemoTime())
                            && preCustomer.getMemoTime() != 0
                            && currentCustomer.getMemoTime() != 0) {
                        needShowTitle = true;
                        title = context.getString(R.string.txt_last_a_month);
                    } else if ((DateHelper.isLessMonth(preCustomer.getMemoTime())
                            && !DateHelper.isLessMonth(currentCustomer.getMemoTime())
                            && preCustomer.getMemoTime() != 0
                            && currentCustomer.getMemoTime() != 0)
                            || preCustomer.getMemoTime() > 0l && currentCustomer.getMemoTime() < 1l) {
                        needShowTitle = true;
                        title = context.getString(R.string.txt_a_month_ago);
                    }
                } else {
                    needShowTitle = true;
                    if (DateHelper.isLessWeek(currentCustomer.getMemoTime())) {
                        title = context.getString(R.string.txt_last_a_week);
                    } else if (DateHelper.isLessMonth(currentCustomer.getMemoTime())) {
                        title = context.getString(R.string.txt_last_a_month);
                    } else {
                        title = context.getString(R.string.txt_a_month_ago);
                    }
                }
            } else if (sortBy == ComparatorCustomer.SortMode.BY_LAST_LOGIN) {
                // Same bucket steps as the order-time mode, applied to the last login time.
                if (preCustomer != null) {
                    if (DateHelper.isLessWeek(preCustomer.getLastLoginTime())
                            && !DateHelper.isLessWeek(currentCustomer.getLastLoginTime())
                            && DateHelper.isLessMonth(currentCustomer.getLastLoginTime())
                            && preCustomer.getLastLoginTime() != 0
                            && currentCustomer.getLastLoginTime() != 0) {
                        needShowTitle = true;
                        title = context.getString(R.string.txt_last_a_month);
                    } else if ((DateHelper.isLessMonth(preCustomer.getLastLoginTime())
                            && !DateHelper.isLessMonth(currentCustomer.getLastLoginTime())
                            && preCustomer.getLastLoginTime() != 0
                            && currentCustomer.getLastLoginTime() != 0)
                            || preCustomer.getLastLoginTime() > 0l && currentCustomer.getLastLoginTime() < 1l) {
                        needShowTitle = true;
                        title = context.getString(R.string.txt_a_month_ago);
                    }
                } else {
                    needShowTitle = true;
                    if (DateHelper.isLessWeek(currentCustomer.getLastLoginTime())) {
                        title = context.getString(R.string.txt_last_a_week);
                    } else if (DateHelper.isLessMonth(currentCustomer.getLastLoginTime())) {
                        title = context.getString(R.string.txt_last_a_month);
                    } else {
                        title = context.getString(R.string.txt_a_month_ago);
                    }
                }

            }
                // Exactly one of the divider and the section header is shown. A sort mode not
                // handled above leaves needShowTitle false, so such rows get only dividers.
                if (!needShowTitle) {
                    viewHolder.SplitLine.setVisibility(View.VISIBLE);
                    viewHolder.tvSortLetter.setVisibility(View.GONE);
                } else {
                    viewHolder.SplitLine.setVisibility(View.GONE);
                    viewHolder.tvSortLetter.setVisibility(View.VISIBLE);
                    viewHolder.tvSortLetter.setText(title);
                }
            // 再填充数据到控件上
            ImageHelper.load(currentCustomer.getAvatar(), viewHolder.civClientAvatar);
            viewHolder.tvClientName.setText(CustomerUtil.getCustomName(currentCustomer));
            // The source's string form is looked up in LocalCacheManager, and the result is shown.
            viewHolder.tvClientStatus.setText(LocalCacheManager.getInstance().getSource(currentCustomer.getSource().toString()));
            viewHolder.tvGroupName.setText(currentCustomer.getGroupName());
            // The group label is shown only when the customer has a group name.
            viewHolder.tvGroupName.setVisibility(!StringUtil.isEmpty(currentCustomer.getGroupName()) ? View.VISIBLE : View.GONE);
            if (showLevel) {
                if (currentCustomer.getIsSales()) {
                    viewHolder.ivCustomerLevel.setVisibility(View.VISIBLE);
                    viewHolder.ivCustomerLevel.setVisibility(View.GONE);
                } else {
                    viewHolder.ivCustomerLevel.setVisibility(View.GONE);
                }
            } else {
                viewHolder.ivCustomerLevel.setVisibility(View.GONE);
            }
            viewHolder.ivPhone.setVisibility(View.VISIBLE);
            // Set on every bind so the listener captures this row's customer, not the one a
            // recycled holder showed before.
            viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tel = currentCustomer.getMobile();
                    // Numbers longer than 11 characters keep only their last 11; a 14-character
                    // number drops its first 3.
                    if (tel.length() > 11) {
                        tel = tel.substring(tel.length() - 11, tel.length());
                    }
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + tel));
                    context.startActivity(intent);
                }
            });
            viewHolder.ivCustomerLevel.setVisibility(View.GONE);
        } else if (showCustomers == null
                || (i >= showCustomers.size() && getItemCount() > 0)) {
            // Trailing row, reached when the raw position i is at or past the list size. With 10
            // customers, 2 group rows and one extra row, position 12 lands here, shows 10 followed
            // by txt_contact and hides the customer part. With a null or empty list the count is
            // hidden as well.
            int count = showCustomers == null ? 0 : showCustomers.size();
            viewHolder.tvClientCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            viewHolder.llClientItem.setVisibility(View.GONE);
            viewHolder.tvClientCount.setText(count + context.getString(R.string.txt_contact));
        }
    }

    /**
     * Holds each row's child views, looked up once when the row is created so that binds need no
     * findViewById.
     */
    class ViewHolder extends RecyclerViewHolder {
        View SplitLine;
        CircleImageView civClientAvatar;
        TextView tvClientName;
        TextView tvClientStatus;
        TextView tvSortLetter;
        LinearLayout llClientItem;
        TextView tvClientCount;
        TextView tvGroupName;
        ImageView ivCustomerLevel;
        ImageView ivPhone;

        public ViewHolder(View view) {
            super(view);
            civClientAvatar = (CircleImageView) view.findViewById(R.id.civClientAvatar);
            SplitLine = (View) view.findViewById(R.id.SplitLine);
            tvClientName = (TextView) view.findViewById(R.id.tvClientName);
            tvClientStatus = (TextView) view.findViewById(R.id.tvClientStatus);
            tvSortLetter = (TextView) view.findViewById(R.id.tvSortLetter);
            llClientItem = (LinearLayout) view.findViewById(R.id.llClientItem);
            tvClientCount = (TextView) view.findViewById(R.id.tvClientCount);
            tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
            ivCustomerLevel = (ImageView) view.findViewById(R.id.ivCustomerLevel);
            ivPhone = (ImageView) view.findViewById(R.id.ivPhone);
        }
    }
}
