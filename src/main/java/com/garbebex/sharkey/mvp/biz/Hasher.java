/*
 * Produces two string digests, the second also taking a key; both may throw Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Hasher {
    String digest(String Value, String integer) throws Throwable;
    String digestWithSalt(String signedValue, String Key, String integer) throws Throwable;
}
