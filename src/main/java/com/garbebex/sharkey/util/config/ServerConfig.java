package com.garbebex.sharkey.util.config;

/**
 * One server environment: where the app talks to, how it is labelled, and its exec type
 * (1001 test, 1002 release).
 */
public interface ServerConfig {
    String getServerUrl();

    String getLabel();

    int getExecType();
}
