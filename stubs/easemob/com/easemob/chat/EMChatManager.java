/*
 * Stand-in for the Easemob chat SDK's chat manager (the SDK and its chat server cannot be had).
 * Sign-in accepts any user name and password. Conversations are kept in this process only, in a
 * static store keyed by user name: a sent message is stored once and added both to the sender's
 * conversation and, counted as unread, to the receiver's, which the receiver sees once signed in.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    /** user name → (other user name → conversation) */
    private static final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(-1, "empty user name");
            return;
        }
        setCurrentUser(username);
        EMChat.getInstance().saveLastUser(username);
        callback.onSuccess();
    }

    /** There is no push binding in the stand-in, so unbindDeviceToken changes nothing. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        setCurrentUser(null);
        EMChat.getInstance().saveLastUser(null);
        callback.onSuccess();
    }

    synchronized void setCurrentUser(String username) {
        currentUser = username;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Makes the signed-in user's conversation table ready (the messages are already in memory). */
    public synchronized void loadAllConversations() {
        if (currentUser != null) {
            tableOf(currentUser);
        }
    }

    /**
     * Accepts the nick while someone is signed in (false otherwise). The SDK shows it in push
     * notifications; the stand-in has none, so it is not kept.
     */
    public synchronized boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    /** The signed-in user's conversations keyed by the other user's name; empty when signed out. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<>();
        if (currentUser != null) {
            all.putAll(tableOf(currentUser));
        }
        return all;
    }

    /** The signed-in user's conversation with username, created empty if there is none; null when signed out. */
    public synchronized EMConversation getConversation(String username) {
        return currentUser == null ? null : conversationOf(currentUser, username);
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        synchronized (this) {
            if (currentUser == null || !currentUser.equals(message.getFrom())) {
                callback.onError(-1, "not logged in");
                return;
            }
            message.setMsgTime(EMMessage.nextTime());
            conversationOf(message.getFrom(), message.getTo()).addMessage(message, false);
            if (!message.getFrom().equals(message.getTo())) {
                conversationOf(message.getTo(), message.getFrom()).addMessage(message, true);
            }
        }
        callback.onSuccess();
    }

    private static Map<String, EMConversation> tableOf(String user) {
        Map<String, EMConversation> table = store.get(user);
        if (table == null) {
            table = new HashMap<>();
            store.put(user, table);
        }
        return table;
    }

    private static EMConversation conversationOf(String owner, String other) {
        Map<String, EMConversation> table = tableOf(owner);
        EMConversation conversation = table.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            table.put(other, conversation);
        }
        return conversation;
    }
}
