// Stand-in for the Alibaba OpenIM SDK's IMUtility: a user's profile (name, avatar) by id.
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.contact.IYWContact;

public class IMUtility {
    public static IYWContact getContactProfileInfo(String userId, String appKey) {
        return IMServer.getProfile(userId, appKey);
    }
}
