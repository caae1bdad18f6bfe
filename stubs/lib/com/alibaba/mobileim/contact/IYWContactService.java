// Stand-in for the Alibaba OpenIM SDK's IYWContactService: blacklist and avatar clicks.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWContactService {
    void enableBlackList();

    void setContactHeadClickListener(IYWContactHeadClickListener listener);

    void addBlackContact(String userId, String appKey, IWxCallback callback);

    void removeBlackContact(String userId, String appKey, IWxCallback callback);

    boolean isBlackContact(String userId, String appKey);
}
