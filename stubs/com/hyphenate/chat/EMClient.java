// Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves. There is no chat
// server: login accepts any non-empty user and password and answers on a thread of its own, and
// sent messages stay in local conversations held by the chat manager.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Answers on a thread of its own, as the SDK does. */
    public void login(final String username, final String password, final EMCallBack callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    callback.onError(202, "invalid user or password");
                    return;
                }
                currentUser = username;
                callback.onSuccess();
            }
        }, "EMClient-login");
        thread.setDaemon(true);
        thread.start();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public static class EMChatManager {
        private final Map<String, List<EMMessage>> conversations = new HashMap<String, List<EMMessage>>();

        public synchronized void sendMessage(EMMessage message) {
            message.setFrom(instance.currentUser);
            getConversation(message.getTo()).add(message);
        }

        public synchronized List<EMMessage> getConversation(String username) {
            List<EMMessage> messages = conversations.get(username);
            if (messages == null) {
                messages = new ArrayList<EMMessage>();
                conversations.put(username, messages);
            }
            return messages;
        }

        public void loadAllConversations() {
        }
    }

    public static class EMGroupManager {
        public void loadAllGroups() {
        }
    }
}
