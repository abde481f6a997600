/*
 * Static holder for the chosen ServerConfig, read by AppContext.isTestEnv.
 */
package com.garbebex.sharkey.util.config;

/**
 * Holds the server configuration chosen at start.
 */
public final class ConfigHolder {
    /**
     * Volatile, so a config set on one thread is seen on others; null until setConfig runs.
     */
    private static volatile ServerConfig config;

    private ConfigHolder() {
    }

    public static void setConfig(ServerConfig serverConfig) {
        config = serverConfig;
    }

    public static ServerConfig getConfig() {
        return config;
    }
}
