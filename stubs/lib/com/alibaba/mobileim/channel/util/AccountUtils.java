// Stand-in for the Alibaba OpenIM SDK's AccountUtils: user ids without their "appKey:" qualifier.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
    public static String getShortUserID(String longUserId) {
        if (longUserId == null) {
            return null;
        }
        return longUserId.substring(longUserId.indexOf(':') + 1);
    }
}
