// Stand-in for the Easemob easeui library, which no registry serves: EaseAtMessageHelper keeps
// the group members picked with "@" and finds them in message text.
package com.hyphenate.easeui.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {
    private static final String AT_ALL = "@all";
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    private final Set<String> toAtUserList = new LinkedHashSet<String>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public synchronized void addAtUser(String username) {
        toAtUserList.add(username);
    }

    public synchronized boolean containsAtUsername(String content) {
        if (content == null) {
            return false;
        }
        for (String username : toAtUserList) {
            if (content.contains("@" + username)) {
                return true;
            }
        }
        return containsAtAll(content);
    }

    public boolean containsAtAll(String content) {
        return content != null && content.toLowerCase().contains(AT_ALL);
    }

    public synchronized List<String> getAtMessageUsernames(String content) {
        List<String> usernames = new ArrayList<String>();
        for (String username : toAtUserList) {
            if (content != null && content.contains("@" + username)) {
                usernames.add(username);
            }
        }
        return usernames;
    }

    public JSONArray atListToJsonArray(List<String> atList) {
        JSONArray array = new JSONArray();
        for (String username : atList) {
            array.put(username);
        }
        return array;
    }
}
