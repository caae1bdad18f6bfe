// Stand-in for the Alibaba OpenIM SDK's tribe service: tribe info and members, for the logged-in user.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.List;

class TribeService implements IYWTribeService {
    private final YWIMKit kit;

    TribeService(YWIMKit kit) {
        this.kit = kit;
    }

    @Override
    public void getTribeFromServer(IWxCallback callback, long tribeId) {
        if (checkRole(callback, tribeId, false)) {
            IMServer.succeed(callback, IMServer.getTribe(tribeId));
        }
    }

    @Override
    public void getMembersFromServer(IWxCallback callback, long tribeId) {
        if (checkRole(callback, tribeId, false)) {
            IMServer.succeed(callback, IMServer.getTribeMembers(tribeId));
        }
    }

    @Override
    public void exitFromTribe(IWxCallback callback, long tribeId) {
        if (!checkRole(callback, tribeId, false)) {
            return;
        }
        if (IMServer.getRole(tribeId, kit.loginUserId) == IMServer.ROLE_OWNER) {
            IMServer.fail(callback, 8, "群主不能退出群");
            return;
        }
        IMServer.removeTribeMember(tribeId, kit.loginUserId);
        IMServer.succeed(callback);
    }

    @Override
    public void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice) {
        if (checkRole(callback, tribeId, true)) {
            IMServer.setTribeInfo(tribeId, name, notice);
            IMServer.succeed(callback);
        }
    }

    @Override
    public void inviteMembers(long tribeId, List<IYWContact> contacts, IWxCallback callback) {
        if (checkRole(callback, tribeId, false)) {
            for (IYWContact contact : contacts) {
                IMServer.addTribeMember(tribeId, contact.getUserId());
            }
            IMServer.succeed(callback);
        }
    }

    @Override
    public void expelMember(long tribeId, IYWContact contact, IWxCallback callback) {
        if (!checkRole(callback, tribeId, true)) {
            return;
        }
        int role = IMServer.getRole(tribeId, contact.getUserId());
        if (role == 0 || role == IMServer.ROLE_OWNER) {
            IMServer.fail(callback, 9, "不能移除该成员");
            return;
        }
        IMServer.removeTribeMember(tribeId, contact.getUserId());
        IMServer.succeed(callback);
    }

    /** Answers onError and returns false unless the user is logged in and in the tribe (as owner, if asked). */
    private boolean checkRole(IWxCallback callback, long tribeId, boolean ownerOnly) {
        String user = kit.loginUserId;
        if (user == null) {
            IMServer.fail(callback, 1, "未登录");
            return false;
        }
        if (IMServer.getTribe(tribeId) == null) {
            IMServer.fail(callback, 5, "群不存在");
            return false;
        }
        int role = IMServer.getRole(tribeId, user);
        if (role == 0) {
            IMServer.fail(callback, 3, "不在群内");
            return false;
        }
        if (ownerOnly && role != IMServer.ROLE_OWNER) {
            IMServer.fail(callback, 7, "没有权限");
            return false;
        }
        return true;
    }
}
