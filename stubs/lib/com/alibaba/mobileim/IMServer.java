// Stand-in for the Alibaba OpenIM cloud service: accounts, sessions, blacklists, messages and tribes, in memory.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWAppContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide state shared by every kit. Accounts must be registered (registerAccount) before
 * they can log in; tribes are created with createTribe. reset() empties everything.
 */
public final class IMServer {
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_MEMBER = 4;

    private static final Map<String, String[]> accounts = new HashMap<>();
    private static final Set<String> online = new HashSet<>();
    private static final Map<String, Set<String>> blackLists = new HashMap<>();
    /** Threads by key, the one with the latest message last. */
    private static final LinkedHashMap<String, MessageThread> threads = new LinkedHashMap<>();
    /** How many messages of a thread each user has read, by user id + "#" + thread key. */
    private static final Map<String, Integer> readCounts = new HashMap<>();
    private static final Map<Long, Tribe> tribes = new HashMap<>();
    private static final List<Runnable> listeners = new ArrayList<>();

    private static class Tribe {
        String name;
        String notice;
        final Map<String, Integer> roles = new LinkedHashMap<>();
    }

    /** The messages between two users (tribeId 0) or of a tribe (users null). */
    private static class MessageThread {
        final String[] users;
        final long tribeId;
        final List<YWMessage> messages = new ArrayList<>();

        MessageThread(String[] users, long tribeId) {
            this.users = users;
            this.tribeId = tribeId;
        }
    }

    private IMServer() {
    }

    /** Registers (or replaces) an IM account; login succeeds only with this password. */
    public static synchronized void registerAccount(String userId, String password) {
        registerAccount(userId, password, null, null);
    }

    /** As above, with the profile name and avatar that contact look-ups return (either may be null). */
    public static synchronized void registerAccount(String userId, String password, String showName, String avatarPath) {
        accounts.put(userId, new String[]{password, showName, avatarPath});
    }

    /** Creates (or replaces) a tribe; the owner gets role 1, every other member a plain member's role. */
    public static synchronized void createTribe(long tribeId, String name, String notice, String ownerId, List<String> memberIds) {
        Tribe tribe = new Tribe();
        tribe.name = name;
        tribe.notice = notice;
        tribe.roles.put(ownerId, ROLE_OWNER);
        for (String id : memberIds) {
            if (!tribe.roles.containsKey(id)) {
                tribe.roles.put(id, ROLE_MEMBER);
            }
        }
        tribes.put(tribeId, tribe);
    }

    /** Forgets all accounts, sessions, blacklists, messages, tribes and the screens' message listeners. */
    public static synchronized void reset() {
        listeners.clear();
        accounts.clear();
        online.clear();
        blackLists.clear();
        threads.clear();
        readCounts.clear();
        tribes.clear();
    }

    /** The messages of a conversation, oldest first, as its owner sees them. */
    public static synchronized List<YWMessage> getMessages(YWConversation conversation) {
        MessageThread thread = threads.get(threadKey(conversation));
        return thread == null ? new ArrayList<YWMessage>() : new ArrayList<>(thread.messages);
    }

    /** The conversations of a user that hold messages (tribes only while a member), latest message first. */
    public static synchronized List<YWConversation> getConversations(String owner, String appKey) {
        List<YWConversation> conversations = new ArrayList<>();
        for (MessageThread thread : threads.values()) {
            if (thread.users == null) {
                if (getRole(thread.tribeId, owner) != 0) {
                    conversations.add(0, getTribeConversation(owner, thread.tribeId));
                }
            } else if (thread.users[0].equals(owner) || thread.users[1].equals(owner)) {
                String peer = thread.users[0].equals(owner) ? thread.users[1] : thread.users[0];
                conversations.add(0, getP2PConversation(owner, peer, appKey));
            }
        }
        return conversations;
    }

    /** Messages of others in the conversation that its owner has not seen in the chat screen. */
    public static synchronized int getUnreadCount(YWConversation conversation) {
        String key = threadKey(conversation);
        MessageThread thread = threads.get(key);
        if (thread == null) {
            return 0;
        }
        Integer read = readCounts.get(conversation.getOwnerId() + "#" + key);
        int unread = 0;
        for (int i = read == null ? 0 : read; i < thread.messages.size(); i++) {
            if (!conversation.getOwnerId().equals(thread.messages.get(i).getAuthorUserId())) {
                unread++;
            }
        }
        return unread;
    }

    /** The sum of getUnreadCount over the user's conversations. */
    public static synchronized int getAllUnreadCount(String owner, String appKey) {
        int unread = 0;
        for (YWConversation conversation : getConversations(owner, appKey)) {
            unread += getUnreadCount(conversation);
        }
        return unread;
    }

    /** Marks every message of the conversation so far as read by its owner. */
    public static synchronized void markRead(YWConversation conversation) {
        String key = threadKey(conversation);
        MessageThread thread = threads.get(key);
        readCounts.put(conversation.getOwnerId() + "#" + key, thread == null ? 0 : thread.messages.size());
    }

    /** Runs the listener on the main looper after every delivered message. */
    public static synchronized void addMessageListener(Runnable listener) {
        listeners.add(listener);
    }

    public static synchronized void removeMessageListener(Runnable listener) {
        listeners.remove(listener);
    }

    // ---- used by the stand-in's services ----

    static synchronized boolean checkLogin(String userId, String password) {
        String[] account = accounts.get(userId);
        if (account == null || account[0] == null || !account[0].equals(password)) {
            return false;
        }
        online.add(userId);
        return true;
    }

    static synchronized void logout(String userId) {
        online.remove(userId);
    }

    static synchronized boolean setBlack(String owner, String userId, boolean black) {
        Set<String> list = blackLists.get(owner);
        if (list == null) {
            list = new HashSet<>();
            blackLists.put(owner, list);
        }
        return black ? list.add(userId) : list.remove(userId);
    }

    static synchronized boolean isBlack(String owner, String userId) {
        Set<String> list = blackLists.get(owner);
        return list != null && list.contains(userId);
    }

    /** Returns null when the tribe is unknown. */
    static synchronized YWTribe getTribe(long tribeId) {
        Tribe tribe = tribes.get(tribeId);
        return tribe == null ? null : new YWTribe(tribeId, tribe.name, tribe.notice, tribe.roles.size());
    }

    static synchronized List<YWTribeMember> getTribeMembers(long tribeId) {
        Tribe tribe = tribes.get(tribeId);
        List<YWTribeMember> members = new ArrayList<>();
        if (tribe != null) {
            for (Map.Entry<String, Integer> entry : tribe.roles.entrySet()) {
                members.add(new YWTribeMember(entry.getKey(), YWAPI.getAppKey(), entry.getValue()));
            }
        }
        return members;
    }

    /** The role of userId in the tribe, or 0 when the tribe is unknown or the user is no member. */
    static synchronized int getRole(long tribeId, String userId) {
        Tribe tribe = tribes.get(tribeId);
        Integer role = tribe == null ? null : tribe.roles.get(userId);
        return role == null ? 0 : role;
    }

    static synchronized void setTribeInfo(long tribeId, String name, String notice) {
        Tribe tribe = tribes.get(tribeId);
        if (name != null && name.length() > 0) {
            tribe.name = name;
        }
        if (notice != null) {
            tribe.notice = notice;
        }
    }

    static synchronized void addTribeMember(long tribeId, String userId) {
        Map<String, Integer> roles = tribes.get(tribeId).roles;
        if (!roles.containsKey(userId)) {
            roles.put(userId, ROLE_MEMBER);
        }
    }

    static synchronized void removeTribeMember(long tribeId, String userId) {
        tribes.get(tribeId).roles.remove(userId);
    }

    /** The profile of an account; name and avatar stay null for accounts without one. */
    public static synchronized IYWContact getProfile(String userId, String appKey) {
        String[] account = accounts.get(userId);
        return new YWAppContact(userId, appKey, account == null ? null : account[1], account == null ? null : account[2]);
    }

    public static P2PConversation getP2PConversation(String owner, String peerId, String appKey) {
        return new P2PConversation(owner, new YWAppContact(peerId, appKey, null, null));
    }

    public static TribeConversation getTribeConversation(String owner, long tribeId) {
        YWTribe tribe = getTribe(tribeId);
        return new TribeConversation(owner, tribe != null ? tribe : new YWTribe(tribeId, null, null, 0));
    }

    /** Delivers a message from the conversation's owner and answers through the callback. */
    public static void send(YWConversation conversation, YWMessage message, IWxCallback callback) {
        String owner = conversation.getOwnerId();
        boolean tribe = conversation.getConversationType() == YWConversationType.Tribe;
        synchronized (IMServer.class) {
            if (!online.contains(owner)) {
                fail(callback, 1, "未登录");
                return;
            }
            if (message.isTribeMessage() != tribe) {
                fail(callback, 2, "消息类型与会话不符");
                return;
            }
            if (tribe && getRole(((TribeConversation) conversation).getTribeId(), owner) == 0) {
                fail(callback, 3, "不在群内");
                return;
            }
            if (!tribe && isBlack(conversation.getConversationId(), owner)) {
                fail(callback, 4, "对方已将你加入黑名单");
                return;
            }
            String key = threadKey(conversation);
            MessageThread thread = threads.remove(key);
            if (thread == null) {
                thread = tribe ? new MessageThread(null, ((TribeConversation) conversation).getTribeId())
                        : new MessageThread(new String[]{owner, conversation.getConversationId()}, 0);
            }
            threads.put(key, thread);
            message.setAuthorUserId(owner);
            thread.messages.add(message);
            for (Runnable listener : listeners) {
                post(listener);
            }
        }
        succeed(callback, message);
    }

    private static String threadKey(YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            return conversation.getConversationId();
        }
        String a = conversation.getOwnerId();
        String b = conversation.getConversationId();
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    // ---- callbacks arrive on the main looper, as the app's callbacks touch views ----

    static void succeed(final IWxCallback callback, final Object... result) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    static void fail(final IWxCallback callback, final int code, final String info) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, info);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
