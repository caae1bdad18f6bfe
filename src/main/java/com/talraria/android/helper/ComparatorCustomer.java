/*
 * Orders Customer objects for a sort, using the mode chosen in setSortBy. The creation,
 * last-login, order and memo time modes each put larger (later) values first. The birthday mode
 * puts customers whose birth month comes soonest after the current month first. Any other mode,
 * BY_NAME by default, compares only the initial of the customer's pinyin name. In the order and
 * memo modes, a null time sorts last. In the birthday mode, a zero birth time sorts last.
 */
package com.talraria.android.helper;

import com.talraria.android.utils.CustomerUtil;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Customer;

import java.util.Comparator;

public class ComparatorCustomer implements Comparator {

    public enum SortMode {
        BY_NAME, BY_BIRTHDAY, BY_LAST_LOGIN, JOIN_TIME, ORDER_TIME, MEMO_TIME
    }

    /**
     * Used by every later call to compare, so set it before sorting; the starting mode is BY_NAME.
     */
    private SortMode sortBy = SortMode.BY_NAME;

    public void setSortBy(SortMode sortBy) {
        this.sortBy = sortBy;
    }

    public int compare(Object lhs, Object rhs) {
        int result = 0;
        Customer leftC = (Customer) lhs;
        Customer rightC = (Customer) rhs;
        if (sortBy == SortMode.JOIN_TIME) {
            // Newest creation time first. Both values are unboxed by ">", so neither may be null.
            result = leftC.getCustomerCreated() > rightC.getCustomerCreated() ? -1 : leftC.getCustomerCreated().longValue() == rightC.getCustomerCreated().longValue() ? 0 : 1;
        } else if (sortBy == SortMode.BY_BIRTHDAY) {
            // getMonth gives 1–12 in the default time zone, or -1 for a null birth time.
            int left = DateHelper.getMonth(leftC.getBirthTime());
            int right = DateHelper.getMonth(rightC.getBirthTime());
            int current = DateHelper.getMonth(System.currentTimeMillis());

            // A birth time of 0 sorts last. When both are 0 they map to the same month and tie.
            if (leftC.getBirthTime() == 0 && rightC.getBirthTime() != 0) {
                result = 1;
            } else if (leftC.getBirthTime() != 0 && rightC.getBirthTime() == 0) {
                result = -1;
            } else {
                // months until the next birthday, counted from the current month
                left = left - current < 0 ? left - current + 12 : left - current;
                right = right - current < 0 ? right - current + 12 : right - current;
                // Example: in month 10, a month-3 birthday is 3-10+12 = 5 months away and a
                // month-11 birthday is 1 away. The month-11 customer therefore sorts first. The
                // day of the month is not compared.
                result = left > right ? 1 : left == right ? 0 : -1;
            }

        } else if (sortBy == SortMode.BY_LAST_LOGIN) {
            // Most recent login first. Both login times must be non-null, because they are
            // unboxed.
            result = leftC.getLastLoginTime() > rightC.getLastLoginTime() ? -1 : leftC.getLastLoginTime().longValue() == rightC.getLastLoginTime().longValue() ? 0 : 1;
        } else if (sortBy == SortMode.ORDER_TIME) {
            // Customers without an order time go after those with one, and two missing times tie.
            // When both are present, the later one comes first.
            if (leftC.getOrderTime() == null && rightC.getOrderTime() != null) {
                result = 1;
            } else if (leftC.getOrderTime() != null && rightC.getOrderTime() == null) {
                result = -1;
            } else if (leftC.getOrderTime() == null && rightC.getOrderTime() == null) {
                result = 0;
            } else {
                result = leftC.getOrderTime() > rightC.getOrderTime() ? -1 : leftC.getOrderTime().longValue() == rightC.getOrderTime().longValue() ? 0 : 1;
            }
        } else if (sortBy == SortMode.MEMO_TIME) {
            // Same rule as for order time, applied to the memo time.
            if (leftC.getMemoTime() == null && rightC.getMemoTime() != null) {
                result = 1;
            } else if (leftC.getMemoTime() != null && rightC.getMemoTime() == null) {
                result = -1;
            } else if (leftC.getMemoTime() == null && rightC.getMemoTime() == null) {
                result = 0;
            } else {
                result = leftC.getMemoTime() > rightC.getMemoTime() ? -1 : leftC.getMemoTime().longValue() == rightC.getMemoTime().longValue() ? 0 : 1;
            }
        } else {
            // Handles BY_NAME and any other mode not matched above. The name string comes from
            // CustomerUtil.getCustomPinyinName.
            String left = CustomerUtil.getCustomPinyinName((Customer) lhs);
            String right = CustomerUtil.getCustomPinyinName((Customer) rhs);
            if (StringUtil.isEmpty(left) && !StringUtil.isEmpty(right)) {
                result = 1;
            } else if (!StringUtil.isEmpty(left) && StringUtil.isEmpty(right)) {
                result = -1;
            } else if (StringUtil.isEmpty(left) && StringUtil.isEmpty(right)) {
                result = 0;
            } else {

                String lc = String.valueOf(left.charAt(0));
                String rc = String.valueOf(right.charAt(0));
                // Letter initials sort A–Z ahead of non-letters; two non-letter initials tie.
                if (lc.toUpperCase().compareTo("A") >= 0 && lc.toUpperCase().compareTo("Z") <= 0) {
                    if (rc.toUpperCase().compareTo("A") >= 0 && rc.toUpperCase().compareTo("Z") <= 0) {
                        Logger.i("left=" + left + " right=" + right + " lc = " + lc + " rc = " + rc + " sort result = " + lc.compareToIgnoreCase(rc));
                        result = lc.compareToIgnoreCase(rc);
                    } else {
                        result = -1;
                    }
                } else if (rc.toUpperCase().compareTo("A") >= 0 && rc.toUpperCase().compareTo("Z") <= 0) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        }

        return result;

    }
}
