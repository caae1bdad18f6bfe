// Stand-in for the Alibaba OpenIM SDK's contact service: the logged-in user's blacklist and the avatar click listener.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;

public class ContactService implements IYWContactService {
    private static boolean blackListEnabled;
    private static IYWContactHeadClickListener headClickListener;
    private final YWIMKit kit;

    ContactService(YWIMKit kit) {
        this.kit = kit;
    }

    /** The listener the chat screen calls when an avatar is tapped, or null. */
    public static IYWContactHeadClickListener getHeadClickListener() {
        return headClickListener;
    }

    @Override
    public void enableBlackList() {
        blackListEnabled = true;
    }

    @Override
    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    @Override
    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        setBlack(userId, true, callback);
    }

    @Override
    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        setBlack(userId, false, callback);
    }

    @Override
    public boolean isBlackContact(String userId, String appKey) {
        String owner = kit.loginUserId;
        return blackListEnabled && owner != null && IMServer.isBlack(owner, userId);
    }

    private void setBlack(String userId, boolean black, IWxCallback callback) {
        String owner = kit.loginUserId;
        if (!blackListEnabled) {
            IMServer.fail(callback, 6, "黑名单未开启");
        } else if (owner == null) {
            IMServer.fail(callback, 1, "未登录");
        } else {
            IMServer.setBlack(owner, userId, black);
            IMServer.succeed(callback);
        }
    }
}
