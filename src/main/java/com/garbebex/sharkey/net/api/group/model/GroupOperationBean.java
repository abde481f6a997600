package com.garbebex.sharkey.net.api.group.model;

/**
 * What a user may do with a group.
 */
public class GroupOperationBean {

    public static class Operation {
        public static final String JOIN = "groupJoin";
        public static final String QUIT = "groupQuit";

        private final String name;

        public Operation(String name) {
            this.name = name;
        }

        /** The server operation that carries it out. */
        public String getName() {
            return name;
        }
    }
}
