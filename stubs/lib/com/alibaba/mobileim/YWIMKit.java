// Stand-in for the Alibaba OpenIM SDK's YWIMKit: one user's services and the intents of the chat and conversation list screens.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.kit.conversation.ConversationListActivity;
import com.alibaba.mobileim.tribe.IYWTribeService;

import java.util.ArrayList;
import java.util.List;

public class YWIMKit {
    private final String userId;
    private final String appKey;
    /** The account logged in through this kit, or null. */
    volatile String loginUserId;

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            if (IMServer.checkLogin(param.userId, param.password)) {
                loginUserId = param.userId;
                IMServer.succeed(callback);
            } else {
                IMServer.fail(callback, 1, "帐号或密码错误");
            }
        }

        @Override
        public void logout(IWxCallback callback) {
            if (loginUserId != null) {
                IMServer.logout(loginUserId);
                loginUserId = null;
            }
            IMServer.succeed(callback);
        }
    };
    private final IYWContactService contactService = new ContactService(this);
    private final IYWTribeService tribeService = new TribeService(this);
    private final IYWConversationService conversationService = new IYWConversationService() {
        @Override
        public int getAllUnreadCount() {
            String owner = loginUserId;
            return owner == null ? 0 : IMServer.getAllUnreadCount(owner, appKey);
        }
    };

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public List<String> getLoginAccountList() {
        List<String> accounts = new ArrayList<>();
        if (loginUserId != null) {
            accounts.add(loginUserId);
        }
        return accounts;
    }

    public Intent getChattingActivityIntent(String peerId) {
        return getChattingActivityIntent(peerId, appKey);
    }

    public Intent getChattingActivityIntent(String peerId, String peerAppKey) {
        Intent intent = chatIntent();
        intent.putExtra(ChattingActivity.EXTRA_PEER, peerId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, peerAppKey == null || peerAppKey.isEmpty() ? appKey : peerAppKey);
        return intent;
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        Intent intent = chatIntent();
        intent.putExtra(ChattingActivity.EXTRA_TRIBE, tribeId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        return intent;
    }

    /** The list of the logged-in account's conversations. */
    public Intent getConversationActivityIntent() {
        Intent intent = new Intent(YWAPI.getApplication(), ConversationListActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_OWNER, loginUserId != null ? loginUserId : userId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        return intent;
    }

    private Intent chatIntent() {
        Intent intent = new Intent(YWAPI.getApplication(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_OWNER, loginUserId != null ? loginUserId : userId);
        return intent;
    }
}
