package com.garbebex.sharkey.net.api.group.model;

/**
 * The members of a group.
 */
public class GroupMembersBean {

    public static class Member {
    }
}
