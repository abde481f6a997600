/*
 * Turns five strings into one string and may throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Signer {
    String sign(String value, String hexValue, String seKey, String signature, String version) throws Throwable;
}
