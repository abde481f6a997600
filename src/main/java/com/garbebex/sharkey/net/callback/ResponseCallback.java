package com.garbebex.sharkey.net.callback;

/**
 * Receives the answer of an asynchronous request: the response, or the error that stopped it.
 */
public interface ResponseCallback<T> {
    void onResult(T response, Throwable error);
}
