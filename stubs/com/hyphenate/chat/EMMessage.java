// Stand-in for the Hyphenate (Easemob) chat SDK, which no registry serves: a text message with
// string or JSON attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String text;
    private final String to;
    private String from;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    /**
     * The sender stays null until EMChatManager.sendMessage fills it in, unlike the SDK, which
     * sets the current user as the sender when the message is created.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(content, username);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, org.json.JSONArray value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
