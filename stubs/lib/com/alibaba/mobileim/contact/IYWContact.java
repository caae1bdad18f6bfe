// Stand-in for the Alibaba OpenIM SDK's IYWContact: an IM user.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
