package com.garbebex.sharkey.net.bean.group.response;

/**
 * A group's main page: its members' ranking.
 */
public class GroupMainData {

    public static class GroupMember {
    }
}
