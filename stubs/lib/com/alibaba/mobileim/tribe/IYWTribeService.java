// Stand-in for the Alibaba OpenIM SDK's IYWTribeService: tribe (group chat) info and members.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.List;

public interface IYWTribeService {
    void getTribeFromServer(IWxCallback callback, long tribeId);

    void getMembersFromServer(IWxCallback callback, long tribeId);

    void exitFromTribe(IWxCallback callback, long tribeId);

    void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice);

    void inviteMembers(long tribeId, List<IYWContact> contacts, IWxCallback callback);

    void expelMember(long tribeId, IYWContact contact, IWxCallback callback);
}
