/*
 * Turns three strings into one string and may throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Encoder {
    String encode(String data, String Logo, String data2) throws Throwable;
}
