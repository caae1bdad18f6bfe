// Stand-in for the fleetlabs library's StringUtil: only the empty check the app calls.
package com.fleetlabs.library.utils;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for null or "". The text is not trimmed; callers trim first. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
