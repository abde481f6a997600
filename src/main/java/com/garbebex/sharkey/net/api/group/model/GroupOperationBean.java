package com.garbebex.sharkey.net.api.group.model;

/**
 * What a user may do with a group.
 */
public class GroupOperationBean {

    public static class Operation {
    }
}
