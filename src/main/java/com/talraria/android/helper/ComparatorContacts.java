/*
 * Orders Contact objects by the first character of their sort key, for use with a sort. Letter
 * initials come first, in A–Z order and ignoring case. Non-letter initials follow them, and empty
 * keys come last. Two keys with the same initial, or two keys whose initials are both non-letters,
 * compare as equal.
 */
package com.talraria.android.helper;

import com.talraria.android.model.Contact;
import com.orhanobut.logger.Logger;

import java.util.Comparator;

public class ComparatorContacts implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 1;
        Contact leftModel = (Contact) lhs;
        Contact rightModel = (Contact) rhs;
        String left = leftModel.getSortKey();
        String right = rightModel.getSortKey();
        // An empty left key sorts after a non-empty one; a non-letter left initial sorts after a letter.
        if (StringUtil.isEmpty(left)) {
            result = StringUtil.isEmpty(right) ? 0 : 1;
        } else {
            if (StringUtil.isEmpty(right)) {
                result = -1;
            } else {
                // Only these single characters are compared; the rest of each key is ignored, so
                // "Wang" and "wu" tie.
                String lc = String.valueOf(left.charAt(0));
                String rc = String.valueOf(right.charAt(0));
                if (lc.toUpperCase().compareTo("A") >= 0 && lc.toUpperCase().compareTo("Z") <= 0) {
                    if (rc.toUpperCase().compareTo("A") >= 0 && rc.toUpperCase().compareTo("Z") <= 0) {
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
