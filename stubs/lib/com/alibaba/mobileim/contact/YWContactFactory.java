// Stand-in for the Alibaba OpenIM SDK's YWContactFactory: a contact from its ids.
package com.alibaba.mobileim.contact;

public class YWContactFactory {
    public static IYWContact createAPPContact(String userId, String appKey) {
        return new YWAppContact(userId, appKey, null, null);
    }
}
