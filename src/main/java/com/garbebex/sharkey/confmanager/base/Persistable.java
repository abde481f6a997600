package com.garbebex.sharkey.confmanager.base;

/**
 * A setting whose key depends on its own fields; buildKey sets it before each read or write.
 */
public interface Persistable {
    void buildKey();
}
