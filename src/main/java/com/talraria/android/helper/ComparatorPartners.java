package com.talraria.android.helper;

import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.SalesAffiliates;

import java.util.Comparator;

/**
 * Orders SalesAffiliates for a sort, by the mode set through setSortMode. In NAME mode only the
 * first pinyin character counts: letter initials come first in A–Z order ignoring case, then
 * non-letter initials, then empty names. The time and count modes unbox their Long or Integer
 * values, so those values must be non-null, and they give descending order.
 */
public class ComparatorPartners implements Comparator {

    /**
     * NAME compares pinyin initials. JOIN_TIME, LAST_LOGIN_TIME and FRIENDS_NUM each put the
     * larger value first.
     */
    public enum SortMode {
        NAME, JOIN_TIME, LAST_LOGIN_TIME, FRIENDS_NUM;
    }

    /**
     * Read on every compare, so change it with setSortMode before sorting; it starts as NAME.
     */
    private SortMode sortMode = SortMode.NAME;

    public void setSortMode(SortMode mode) {
        this.sortMode = mode;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0;
        SalesAffiliates leftC = (SalesAffiliates) lhs;
        SalesAffiliates rightC = (SalesAffiliates) rhs;

        String preInfo = "";
        String nextInfo = "";
        switch (sortMode) {
            case NAME:
                preInfo = leftC.getNamePinyin();
                nextInfo = rightC.getNamePinyin();
                // Empty pinyin goes after non-empty pinyin; two empty values tie.
                if (StringUtil.isEmpty(preInfo) && !StringUtil.isEmpty(nextInfo)) {
                    result = 1;
                } else if (!StringUtil.isEmpty(preInfo) && StringUtil.isEmpty(nextInfo)) {
                    result = -1;
                } else if (StringUtil.isEmpty(preInfo) && StringUtil.isEmpty(nextInfo)) {
                    result = 0;
                } else {

                    String lc = String.valueOf(preInfo.charAt(0));
                    String rc = String.valueOf(nextInfo.charAt(0));
                    // Only the first character counts: letters A–Z come before others, and two
                    // non-letter initials are compared with each other.
                    if (lc.toUpperCase().compareTo("A") >= 0 && lc.toUpperCase().compareTo("Z") <= 0) {
                        if (rc.toUpperCase().compareTo("A") >= 0 && rc.toUpperCase().compareTo("Z") <= 0) {
                            Logger.i("left=" + preInfo + " right=" + nextInfo + " lc = " + lc + " rc = " + rc + " sort result = " + lc.compareToIgnoreCase(rc));
                            result = lc.compareToIgnoreCase(rc);
                        } else {
                            result = -1;
                        }
                    } else if (rc.toUpperCase().compareTo("A") >= 0 && rc.toUpperCase().compareTo("Z") <= 0) {
                        result = 1;
                    } else {
                        // Unlike the other name comparators here, two non-letter initials are
                        // ordered by their character, ignoring case, rather than tying.
                        result = lc.compareToIgnoreCase(rc);
                    }
                }
                break;
            case JOIN_TIME:
                // Newest join time first.
                result = leftC.getCreateTime() > rightC.getCreateTime() ? -1 : leftC.getCreateTime().longValue() == rightC.getCreateTime().longValue() ? 0 : 1;
                break;
            case LAST_LOGIN_TIME:
                result = leftC.getLastLoginTime() > rightC.getLastLoginTime() ? -1 : leftC.getLastLoginTime().longValue() == rightC.getLastLoginTime().longValue() ? 0 : 1;
                break;
            case FRIENDS_NUM:
                // More affiliates first; equality is checked on the int values, not on the boxed
                // objects.
                result = leftC.getAffiliateAffiliates() > rightC.getAffiliateAffiliates() ? -1 : leftC.getAffiliateAffiliates().intValue() == rightC.getAffiliateAffiliates().intValue() ? 0 : 1;
                break;
            // Any mode without its own case uses the join-time order.
            default:
                result = leftC.getCreateTime() > rightC.getCreateTime() ? -1 : leftC.getCreateTime().longValue() == rightC.getCreateTime().longValue() ? 0 : 1;
                break;
        }

        return result;
    }
}
