package com.garbebex.sharkey.a.a;

/**
 * Whether the band's APDU channel is open, and which user opened it.
 */
public class ChannelRegistry {

    public enum ConnState {
        OPEN_STATE, CLOSE_STATE
    }

    private static volatile ConnState state = ConnState.CLOSE_STATE;
    private static volatile String connectedPackage;

    public static void markOpened(String channel) {
        connectedPackage = channel;
        state = ConnState.OPEN_STATE;
    }

    public static void markClosed() {
        connectedPackage = null;
        state = ConnState.CLOSE_STATE;
    }

    public static ConnState getConnState() {
        return state;
    }

    /**
     * @return the name of whoever opened the channel, or null while it is closed
     */
    public static String getConnectedPackage() {
        return connectedPackage;
    }
}
