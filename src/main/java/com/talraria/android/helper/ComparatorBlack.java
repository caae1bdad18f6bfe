/*
 * Orders UserBlack entries by the first character of their name pinyin, for use with a sort. Only
 * that one character is compared, case-insensitively. Names whose initial is a letter come first,
 * in A–Z order. Names with a non-letter initial come after them, and empty names come last.
 */
package com.talraria.android.helper;

import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.UserBlack;

import java.util.Comparator;

public class ComparatorBlack implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // An empty left pinyin sorts after a non-empty one, and a left initial outside A–Z sorts
        // after a letter one; two empty or two non-letter values tie.
        int result = 1;
        UserBlack leftModel = (UserBlack) lhs;
        UserBlack rightModel = (UserBlack) rhs;
        String left = leftModel.getNamePinyin();
        String right = rightModel.getNamePinyin();
        if (StringUtil.isEmpty(left)) {
            result = StringUtil.isEmpty(right) ? 0 : 1;
        } else {
            if (StringUtil.isEmpty(right)) {
                result = -1;
            } else {
                // Only the first character of each pinyin string is taken, so "li" and "Lu"
                // compare equal (both 'L').
                String lc = String.valueOf(left.charAt(0));
                String rc = String.valueOf(right.charAt(0));
                if (lc.toUpperCase().compareTo("A") >= 0 && lc.toUpperCase().compareTo("Z") <= 0) {
                    if (rc.toUpperCase().compareTo("A") >= 0 && rc.toUpperCase().compareTo("Z") <= 0) {
                        // A log line is written for each comparison of two letter initials, so
                        // sorting a long list writes many lines.
                        Logger.i("left=" + left + " right=" + right + " lc = " + lc + " rc = " + rc + " sort result = " + lc.compareToIgnoreCase(rc));
                        result = lc.compareToIgnoreCase(rc);
                    } else {
                        result = -1;
                    }
                } else if (!(rc.toUpperCase().compareTo("A") >= 0 && rc.toUpperCase().compareTo("Z") <= 0)) {
                    result = 0;
                }
            }
        }
        return result;
    }
}
