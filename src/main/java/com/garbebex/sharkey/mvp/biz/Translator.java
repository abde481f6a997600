/*
 * Maps four strings to one string and may throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

public interface Translator {
    String translate(String result, String serviceId, String sessionKey, String sessionId) throws Throwable;
}
